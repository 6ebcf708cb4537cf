/*
 * Lets the user pick, for nine hydraulics quantities, between two units per spinner, where
 * position 1 means metric and position 0 means the other unit. On creation it copies the five
 * input values and their unit flags from the application's shared model, loads the saved unit
 * flags into that model, and moves spinners to match. Changing one of the five input spinners
 * converts the local copy of that value. Only OK saves every spinner position, reloads the model's
 * flags from that save, writes the converted values back and triggers a recalculation; Cancel
 * leaves the model's values untouched.
 */
package com.lordevik.smith.android.quickcalc;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class UnitSelectionActivity extends Activity {
	
	//Preferences
	protected static final String PREFS_NAME = "HydraulicsCalcUnitPrefs"; 
	/**
	 * Preference keys, each holding a spinner's selected position; initModelFromSharedPrefs reads
	 * a stored 1 as metric and anything else, or a missing key, as non-metric.
	 */
	protected static final String BIT_SIZE = "BitSize"; 
	protected static final String JET_SIZE = "JetSize"; 
	protected static final String TA = "TA"; 
	protected static final String MW = "MW"; 
	protected static final String FLOW_RATE = "FlowRate"; 
	protected static final String DELTA_PBIT = "DeltaPBit"; 
	protected static final String JET_HHP = "JetHHP"; 
	protected static final String JET_IF = "JetIF"; 
	protected static final String JET_VELOCITY = "JetVelocity"; 
	
	protected static final String JETS_ENTRY_PREFS_NAME = "HydraulicsCalcJetSizeEntryPrefs"; 
	protected static final String JET1_SIZE = "JET1_SIZE"; 
	protected static final String JET1_QTY = "JET1_QTY"; 
	protected static final String JET2_SIZE = "JET2_SIZE"; 
	protected static final String JET2_QTY = "JET2_QTY"; 
	protected static final String JET3_SIZE = "JET3_SIZE"; 
	protected static final String JET3_QTY = "JET3_QTY"; 
	protected static final String CJET_SIZE = "CJET_SIZE"; 
	protected static final String CJET_QTY = "CJET_QTY";
	protected static final String RESET_JET_SIZE = "ResetJetSize"; 
	protected static final String CONV_BIT_SIZE = "ConvBitSize"; 
	protected static final String CONV_TFA = "ConvTfa"; 
	protected static final String CONV_MW = "ConvMw"; 
	protected static final String CONV_FLOW_RATE = "ConvFlowRate"; 
	
	/**
	 * Patterns with at most three, one and zero fraction digits, dropping trailing zeros, so 8.500
	 * formats as 8.5 with DF1.
	 */
	protected static final DecimalFormat DF1 = new DecimalFormat("###.###");
	protected static final DecimalFormat DF2 = new DecimalFormat("###.#");
	protected static final DecimalFormat DF3 = new DecimalFormat("###");
	/**
	 * Keeps 40 significant digits through each multiply or divide, so rounding happens only in the
	 * later setScale call.
	 */
	protected static final MathContext MC1 = new MathContext(40, RoundingMode.HALF_UP);
	
    /**
     * Shared with the rest of the app through the application object, so values written here are
     * seen by whoever reads the model after this screen finishes.
     */
    private HydraulicsCalcModel _hydraulicsCalcModel;

	private Spinner _spinBitSize;
	private Spinner _spinJetSize;
	private Spinner _spinTA;
	private Spinner _spinMW;
	private Spinner _spinFlowRate;
	private Spinner _spinDeltaPBit;
	private Spinner _spinJetHHP;
	private Spinner _spinJetIF;
	private Spinner _spinJetVelocity;

	
	/**
	 * Working copies of the model's values, converted in place as spinners change and written back
	 * only on OK.
	 */
	private BigDecimal _bitSize;
	private BigDecimal _jetSize1;
	private BigDecimal _jetSize2;
	private BigDecimal _jetSize3;
	private BigDecimal _jetSizeCentral;
	private BigDecimal _tfa;
	private BigDecimal _mudWeight;
	private BigDecimal _flowRate;
	// The unit each value above is in now, metric or not; it follows the spinner, while the
	// model's flag changes only on OK.
	private boolean _bitSizeMetric;
	private boolean _jetSizeMetric;
	private boolean _tfaMetric;
	private boolean _mudWeightMetric;
	private boolean _flowRateMetric;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the spinners and model must be fetched before listeners are attached, and
		// the model's flags must be loaded from preferences before presetSpinners reads them to
		// choose selections.
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.unit_selection);
	    initMembers();
	    initSpinnerEvents();
	    initModelFromSharedPrefs();
	    presetSpinners();
	}	
	
	/**
	 * Flags go into the model first, then the values converted to the same units, so recalculate
	 * sees each value paired with its matching unit flag.
	 */
	public void btnOk_Click (View v){
		saveUnitSettings();
		_hydraulicsCalcModel.setBitSize(_bitSize);
		_hydraulicsCalcModel.setJet1Size(_jetSize1);
		_hydraulicsCalcModel.setJet2Size(_jetSize2);
		_hydraulicsCalcModel.setJet3Size(_jetSize3);
		_hydraulicsCalcModel.setJetCSize(_jetSizeCentral);
		_hydraulicsCalcModel.setTfa(_tfa);
		_hydraulicsCalcModel.setMudWeight(_mudWeight);
		_hydraulicsCalcModel.setFlowRate(_flowRate);
		_hydraulicsCalcModel.recalculate();
		Bundle bundle = new Bundle();
		bundle.putString("status", "OK");
		Intent mIntent = new Intent();
		mIntent.putExtras(bundle);
		setResult(RESULT_OK, mIntent);
		finish();
	}

	/**
	 * No model value was changed on this screen, and the model flags still hold what onCreate
	 * loaded from preferences, so nothing needs undoing.
	 */
	public void btnCancel_Click (View v){
		setResult(RESULT_CANCELED);
		finish();				
	}
	
	/**
	 * Must run after setContentView, since the spinner lookups need the inflated layout.
	 */
	private void initMembers(){
        HydraulicsApplication app = (HydraulicsApplication) getApplicationContext(); 
    	_hydraulicsCalcModel = app.getHydraulicsCalcModel();
		
		_spinBitSize = (Spinner) findViewById(R.id.spinBitSize);
		_spinJetSize = (Spinner) findViewById(R.id.spinJetSize);
		_spinTA = (Spinner) findViewById(R.id.spinTA);
		_spinMW = (Spinner) findViewById(R.id.spinMW);
		_spinFlowRate = (Spinner) findViewById(R.id.spinFlowRate);
		_spinDeltaPBit = (Spinner) findViewById(R.id.spinDeltaPBit);
		_spinJetHHP = (Spinner) findViewById(R.id.spinJetHHP);
		_spinJetIF = (Spinner) findViewById(R.id.spinJetIF);
		_spinJetVelocity = (Spinner) findViewById(R.id.spinJetVelocity);
		
		_bitSize = _hydraulicsCalcModel.getBitSize();
		_jetSize1 = _hydraulicsCalcModel.getJet1Size();
		_jetSize2 = _hydraulicsCalcModel.getJet2Size();
		_jetSize3 = _hydraulicsCalcModel.getJet3Size();
		_jetSizeCentral = _hydraulicsCalcModel.getJetCSize();
		_tfa = _hydraulicsCalcModel.getTfa();
		_mudWeight = _hydraulicsCalcModel.getMudWeight();
		_flowRate = _hydraulicsCalcModel.getFlowRate();
		// These capture the model's flags before initModelFromSharedPrefs overwrites them, so they
		// describe the units the copied values were actually in.
		_bitSizeMetric = _hydraulicsCalcModel.isBitSizeMetric();
		_jetSizeMetric = _hydraulicsCalcModel.isJetSizeMetric();
		_tfaMetric = _hydraulicsCalcModel.isTfaMetric();
		_mudWeightMetric = _hydraulicsCalcModel.isMudWeightMetric();
		_flowRateMetric = _hydraulicsCalcModel.isFlowRateMetric();
	}
	
	private void initSpinnerEvents(){
		
		initBitSizeSpinEvent();
		initJetSizeSpinEvent();
		initTfaSpinEvent();
		initMudWeightSpinEvent();
		initFlowRateSpinEvent();
	}
	
	private void initBitSizeSpinEvent(){

		_spinBitSize.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() 

		{
			// The listener also fires for selections made in code, such as in presetSpinners; if
			// the position matches the current flag, no conversion happens and only the flag is
			// set again.
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// Converts only when the chosen unit differs from the unit the value is in now;
				// zero counts as no value and is left as is.
				if (_bitSize.compareTo(new BigDecimal(0)) > 0 ) { //value present on screen
					// With factor 25.4 and one decimal: 8.5 becomes 215.9 on switching to metric,
					// and 215.9 returns to 8.5.
					if (pos == 0 && _bitSizeMetric) {
						_bitSize = _bitSize.divide(BigDecimal.valueOf(25.4), MC1).setScale(1, BigDecimal.ROUND_HALF_UP);
					} else if (pos == 1 && !_bitSizeMetric) {
						_bitSize = _bitSize.multiply(BigDecimal.valueOf(25.4), MC1).setScale(1, BigDecimal.ROUND_HALF_UP);
					}
				}
				_bitSizeMetric = pos == 1;
			}
			
			public void onNothingSelected(AdapterView<?> parent) 
			{ 
				/* do nothing*/ 
			}
		});
	
	}
	
	private void initJetSizeSpinEvent(){

		_spinJetSize.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() 

		{ 
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// Unlike the other listeners there is no zero check, but zero stays zero either
				// way; all four jets convert together. Example: 12 multiplied by 0.79375 is 9.525,
				// rounded to 9.5; 9.5 divided by 0.79375 is 11.97, rounded back to 12.
				if (pos == 0 && _jetSizeMetric){
					//converting to 32nds
					_jetSize1 = _jetSize1.divide(BigDecimal.valueOf(0.79375), MC1).setScale(0, BigDecimal.ROUND_HALF_UP);
					_jetSize2 = _jetSize2.divide(BigDecimal.valueOf(0.79375), MC1).setScale(0, BigDecimal.ROUND_HALF_UP);
					_jetSize3 = _jetSize3.divide(BigDecimal.valueOf(0.79375), MC1).setScale(0, BigDecimal.ROUND_HALF_UP);
					_jetSizeCentral = _jetSizeCentral.divide(BigDecimal.valueOf(0.79375), MC1).setScale(0, BigDecimal.ROUND_HALF_UP);
				} else if (pos == 1 && !_jetSizeMetric){
					// converting to mm
					_jetSize1 = _jetSize1.multiply(BigDecimal.valueOf(0.79375), MC1).setScale(1, BigDecimal.ROUND_HALF_UP);
					_jetSize2 = _jetSize2.multiply(BigDecimal.valueOf(0.79375), MC1).setScale(1, BigDecimal.ROUND_HALF_UP);
					_jetSize3 = _jetSize3.multiply(BigDecimal.valueOf(0.79375), MC1).setScale(1, BigDecimal.ROUND_HALF_UP);
					_jetSizeCentral = _jetSizeCentral.multiply(BigDecimal.valueOf(0.79375), MC1).setScale(1, BigDecimal.ROUND_HALF_UP);
				}
				// Set after converting, so the next selection compares against the unit just
				// applied.
				_jetSizeMetric = pos == 1;
			}
			
			public void onNothingSelected(AdapterView<?> parent) 
			{ 
				/* do nothing*/ 
			}
		});
	
	}
	
	private void initTfaSpinEvent(){

		_spinTA.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() 

		{ 
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				if (_tfa.compareTo(new BigDecimal(0)) > 0 ) { //value present on screen
					// With factor 645.16 and one decimal: 0.5 becomes 322.58, rounded to 322.6,
					// and back gives 0.50003, rounded to 0.5; a value like 0.442 becomes 285.2 and
					// returns as 0.4.
					if (pos == 0 && _tfaMetric) {
						_tfa = _tfa.divide(BigDecimal.valueOf(645.16), MC1).setScale(1, BigDecimal.ROUND_HALF_UP);
					} else if (pos == 1 && !_tfaMetric) {
						_tfa = _tfa.multiply(BigDecimal.valueOf(645.16), MC1).setScale(1, BigDecimal.ROUND_HALF_UP);
					}
				}
				_tfaMetric = pos == 1;
			}
			
			public void onNothingSelected(AdapterView<?> parent) 
			{ 
				/* do nothing*/ 
			}
		});
	
	}
	
	private void initMudWeightSpinEvent(){

		_spinMW.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() 

		{ 
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				if (_mudWeight.compareTo(new BigDecimal(0)) > 0 ) { //value present on screen
					// The direction is reversed from the other fields: metric divides by the
					// factor. Example: 10 divided by 8.3435 is 1.1985, rounded to 1.2; switching
					// back gives 1.2 times 8.3435, which is 10.01, rounded to 10.0.
					if (pos == 0 && _mudWeightMetric) {
						_mudWeight = _mudWeight.multiply(BigDecimal.valueOf(8.34351145038167), MC1).setScale(1, BigDecimal.ROUND_HALF_UP);
					} else if (pos == 1 && !_mudWeightMetric) {
						_mudWeight = _mudWeight.divide(BigDecimal.valueOf(8.34351145038167), MC1).setScale(1, BigDecimal.ROUND_HALF_UP);
					}
				}
				_mudWeightMetric = pos == 1;
			}
			
			public void onNothingSelected(AdapterView<?> parent) 
			{ 
				/* do nothing*/ 
			}
		});
	
	}

	private void initFlowRateSpinEvent(){

		_spinFlowRate.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() 

		{ 
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				if (_flowRate.compareTo(new BigDecimal(0)) > 0 ) { //value present on screen
					// Example: 500 times 3.78541 is 1892.705, rounded to 1892.7; dividing 1892.7
					// by 3.78541 gives 499.998, rounded to 500.0.
					if (pos == 0 && _flowRateMetric) {
						_flowRate = _flowRate.divide(BigDecimal.valueOf(3.78541), MC1).setScale(1, BigDecimal.ROUND_HALF_UP);
					} else if (pos == 1 && !_flowRateMetric) {
						_flowRate = _flowRate.multiply(BigDecimal.valueOf(3.78541), MC1).setScale(1, BigDecimal.ROUND_HALF_UP);
					}
				}
				_flowRateMetric = pos == 1;
			}
			
			public void onNothingSelected(AdapterView<?> parent) 
			{ 
				/* do nothing*/ 
			}
		});
	
	}


	/**
	 * Writing first and then reading back makes the stored positions, not the listeners' local
	 * flags, the source of the model's unit flags.
	 */
	private void saveUnitSettings(){
		persistToSharedPrefs();
		/* reassigns the values from preferences to the model. */
		initModelFromSharedPrefs(); 
	}
	
	private void persistToSharedPrefs(){
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// All nine positions are saved, including the four output spinners that have no listener
		// and convert nothing here.
		editor.putInt(BIT_SIZE, _spinBitSize.getSelectedItemPosition());
		editor.putInt(JET_SIZE, _spinJetSize.getSelectedItemPosition());
		editor.putInt(TA, _spinTA.getSelectedItemPosition());
		editor.putInt(MW, _spinMW.getSelectedItemPosition());
		editor.putInt(FLOW_RATE, _spinFlowRate.getSelectedItemPosition());
		editor.putInt(DELTA_PBIT, _spinDeltaPBit.getSelectedItemPosition());
		editor.putInt(JET_HHP, _spinJetHHP.getSelectedItemPosition());
		editor.putInt(JET_IF, _spinJetIF.getSelectedItemPosition());
		editor.putInt(JET_VELOCITY, _spinJetVelocity.getSelectedItemPosition());
		// commit writes synchronously, so initModelFromSharedPrefs, called right after, reads the
		// new positions.
		editor.commit();
	}
	
	private void initModelFromSharedPrefs(){

		// A missing key defaults to 0, so on first run every quantity is non-metric.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    	//Restore preferences
		_hydraulicsCalcModel.setBitSizeMetric((settings.getInt(BIT_SIZE, 0) == 1) ? true : false);
		_hydraulicsCalcModel.setJetSizeMetric((settings.getInt(JET_SIZE, 0) == 1) ? true : false);
		_hydraulicsCalcModel.setTfaMetric((settings.getInt(TA, 0) == 1) ? true : false);
		_hydraulicsCalcModel.setMudWeightMetric((settings.getInt(MW, 0) == 1) ? true : false);
		_hydraulicsCalcModel.setFlowRateMetric((settings.getInt(FLOW_RATE, 0) == 1) ? true : false);
		_hydraulicsCalcModel.setDeltaPBitMetric((settings.getInt(DELTA_PBIT, 0) == 1) ? true : false);
		_hydraulicsCalcModel.setJetHHPMetric(((settings.getInt(JET_HHP, 0) == 1) ? true : false));
		_hydraulicsCalcModel.setJetIFMetric(((settings.getInt(JET_IF, 0) == 1) ? true : false));
		_hydraulicsCalcModel.setJetVelocityMetric(((settings.getInt(JET_VELOCITY, 0) == 1) ? true : false));
	}
	
	/**
	 * Only moves spinners to position 1; the others keep the spinner's initial position 0, which
	 * already means non-metric.
	 */
	private void presetSpinners(){
		if (_hydraulicsCalcModel.isBitSizeMetric()) {
			_spinBitSize.setSelection(1);
		}
		if (_hydraulicsCalcModel.isJetSizeMetric()) {
			_spinJetSize.setSelection(1);
		}
		if (_hydraulicsCalcModel.isTfaMetric()) {
			_spinTA.setSelection(1);
		}
		if (_hydraulicsCalcModel.isMudWeightMetric()) {
			_spinMW.setSelection(1);
		}
		if (_hydraulicsCalcModel.isFlowRateMetric()) {
			_spinFlowRate.setSelection(1);
		}
		// The last four quantities only have their unit chosen here; their values are computed by
		// the model on recalculate.
		if (_hydraulicsCalcModel.isDeltaPBitMetric()) {
			_spinDeltaPBit.setSelection(1);
		}
		if (_hydraulicsCalcModel.isJetHHPMetric()){
			_spinJetHHP.setSelection(1);
		}		
		if (_hydraulicsCalcModel.isJetIFMetric()){
			_spinJetIF.setSelection(1);
		}		
		if (_hydraulicsCalcModel.isJetVelocityMetric()){
			_spinJetVelocity.setSelection(1);
		}		
	}
}
