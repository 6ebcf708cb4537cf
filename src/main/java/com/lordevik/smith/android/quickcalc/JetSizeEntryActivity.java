/*
 * Lets the user pick quantity, size and diffuser state for three jet groups and a center jet,
 * editing the HydraulicsCalcModel that the application object holds. onCreate binds the views and
 * picks metric or English size lists, attaches the size adapters, loads the saved quantities and
 * sizes into the model, and then selects the spinners from the model. OK saves the spinner text to
 * preferences, copies every control into the model, runs calcTfa and returns RESULT_OK. Cancel
 * only returns RESULT_CANCELED. Diffuser states are not saved here; their toggles show whatever
 * the model already holds.
 */
package com.lordevik.smith.android.quickcalc;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.ToggleButton;

import java.math.BigDecimal;

public class JetSizeEntryActivity extends Activity  {
	/**
	 * This preferences file is separate from the splash screen's. Every key below holds a string:
	 * the spinner's own text is stored, then parsed back into an int or a BigDecimal on load.
	 */
	protected static final String PREFS_NAME = "HydraulicsCalcJetSizeEntryPrefs";
	protected static final String JET1_QTY = "JET1_QTY";
	protected static final String JET2_QTY = "JET2_QTY";
	protected static final String JET3_QTY = "JET3_QTY";
	protected static final String CJET_QTY = "CJET_QTY";
	protected static final String JET1_SIZE = "JET1_SIZE";
	protected static final String JET2_SIZE = "JET2_SIZE";
	protected static final String JET3_SIZE = "JET3_SIZE";
	protected static final String CJET_SIZE = "CJET_SIZE";

	// Various UI Controls
	private Spinner _spinnerJets1Qty;
    private Spinner _spinnerJets1Size;
    private ToggleButton _toggleJets1Diffuser;
    private Spinner _spinnerJets2Qty;
    private Spinner _spinnerJets2Size;
    private ToggleButton _toggleJets2Diffuser;
    private Spinner _spinnerJets3Qty;
    private Spinner _spinnerJets3Size;
    private ToggleButton _toggleJets3Diffuser;
    private Spinner _spinnerJetsCenterQty;
    private Spinner _spinnerJetsCenterSize;
    private ToggleButton _toggleJetsCenterDiffuser;
	
    /**
     * These arrays are used only to find the spinner positions for the model's values. They must
     * list the same items as the adapters, so both are chosen by the same isJetSizeMetric test.
     */
    private CharSequence[] _jetsQtyArray; 
	private CharSequence[] _jetsSizeArray; 
	private CharSequence[] _centerJetsQtyArray; 
	private CharSequence[] _centerJetsSizeArray; 

	/**
	 * The model belongs to the application object, so changes made here are still there after this
	 * activity finishes.
	 */
	private HydraulicsCalcModel _hydraulicsCalcModel;

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        	
    	// Must come before initMembers, because findViewById searches only the content view that
    	// has been set.
    	setContentView(R.layout.jet_size_entry);
        		
		initMembers();

		// Adapters must be attached before presetControlsFromModel calls setSelection. The model
		// must also be loaded first, because presetting reads from it.
		initSizeSpinners();

		initModelFromSharedPrefs();
		
		presetControlsFromModel();
	}

	/**
     * Initialize the member variables.
     */
    private void initMembers() {
    	_spinnerJets1Qty = (Spinner) findViewById(R.id.spinnerJets1Qty);
    	_spinnerJets1Size = (Spinner) findViewById(R.id.spinnerJets1Size);
    	_toggleJets1Diffuser = (ToggleButton) findViewById(R.id.toggleJets1Diffuser);
    	_spinnerJets2Qty = (Spinner) findViewById(R.id.spinnerJets2Qty);
    	_spinnerJets2Size = (Spinner) findViewById(R.id.spinnerJets2Size);
    	_toggleJets2Diffuser = (ToggleButton) findViewById(R.id.toggleJets2Diffuser);
    	_spinnerJets3Qty = (Spinner) findViewById(R.id.spinnerJets3Qty);
    	_spinnerJets3Size = (Spinner) findViewById(R.id.spinnerJets3Size);
    	_toggleJets3Diffuser = (ToggleButton) findViewById(R.id.toggleJets3Diffuser);
    	_spinnerJetsCenterQty = (Spinner) findViewById(R.id.spinnerJetsCenterQty);
    	_spinnerJetsCenterSize = (Spinner) findViewById(R.id.spinnerJetsCenterSize);
    	_toggleJetsCenterDiffuser = (ToggleButton) findViewById(R.id.toggleJetsCenterDiffuser);

    	HydraulicsApplication app = (HydraulicsApplication) getApplicationContext();
        _hydraulicsCalcModel = app.getHydraulicsCalcModel();
			
		// Get our resources (arrays off of strings)
		Resources res = getResources(); 
		_jetsQtyArray = res.getTextArray(R.array.JetsQtyArray); 
		_centerJetsQtyArray = res.getTextArray(R.array.CenterJetsQtyArray); 
		// This test must agree with the one in initSizeSpinners. Otherwise positions found in
		// these arrays would point into a different list than the spinner shows.
		if (_hydraulicsCalcModel.isJetSizeMetric()){
			_jetsSizeArray = res.getTextArray(R.array.MetricJetsSizeArray); 
			_centerJetsSizeArray = res.getTextArray(R.array.MetricCenterJetsSizeArray); 
		} else {
			_jetsSizeArray = res.getTextArray(R.array.JetsSizeArray); 
			_centerJetsSizeArray = res.getTextArray(R.array.CenterJetsSizeArray); 
		}
	}

	/**
	 * Only the size spinners get adapters here. The three outer groups share one list, and the
	 * center jet has its own.
	 */
	private void initSizeSpinners() {

		// We want to set up the proper spinners based on metric or English values
		ArrayAdapter<CharSequence> jetSizeAdapter;
		ArrayAdapter<CharSequence> cjetSizeAdapter;
		
		if (_hydraulicsCalcModel.isJetSizeMetric()) {
			jetSizeAdapter = ArrayAdapter.createFromResource(
		            this, R.array.MetricJetsSizeArray, android.R.layout.simple_spinner_item);
			jetSizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			cjetSizeAdapter = ArrayAdapter.createFromResource(
		            this, R.array.MetricCenterJetsSizeArray, android.R.layout.simple_spinner_item);
			cjetSizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		} else {
			jetSizeAdapter = ArrayAdapter.createFromResource(
		            this, R.array.JetsSizeArray, android.R.layout.simple_spinner_item);
			jetSizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			cjetSizeAdapter = ArrayAdapter.createFromResource(
		            this, R.array.CenterJetsSizeArray, android.R.layout.simple_spinner_item);
			cjetSizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}			

		// Add the new adapters to the spinners
		_spinnerJets1Size.setAdapter(jetSizeAdapter);
		// One adapter instance serves all three spinners, and each spinner keeps its own selected
		// position.
		_spinnerJets2Size.setAdapter(jetSizeAdapter);
		_spinnerJets3Size.setAdapter(jetSizeAdapter);
		_spinnerJetsCenterSize.setAdapter(cjetSizeAdapter);
	}
    	
	private void initModelFromSharedPrefs() {
    	// Recall jet values from previous invocation.  These will be
    	// default values if the application is just being started for
    	// the first time.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// On first run each key is missing, so "0" is parsed, giving quantity 0 and size 0. A
		// stored string that is not numeric would make parseInt or the BigDecimal constructor
		// throw, and onCreate would fail.
		_hydraulicsCalcModel.setJet1Qty(Integer.parseInt(settings.getString(JET1_QTY, "0")));
		_hydraulicsCalcModel.setJet1Size(new BigDecimal(settings.getString(JET1_SIZE, "0")));
		_hydraulicsCalcModel.setJet2Qty(Integer.parseInt(settings.getString(JET2_QTY, "0")));
		_hydraulicsCalcModel.setJet2Size(new BigDecimal(settings.getString(JET2_SIZE, "0")));
		_hydraulicsCalcModel.setJet3Qty(Integer.parseInt(settings.getString(JET3_QTY, "0")));
		_hydraulicsCalcModel.setJet3Size(new BigDecimal(settings.getString(JET3_SIZE, "0")));
		_hydraulicsCalcModel.setJetCQty(Integer.parseInt(settings.getString(CJET_QTY, "0")));
		_hydraulicsCalcModel.setJetCSize(new BigDecimal(settings.getString(CJET_SIZE, "0")));
	}
    
	private void presetControlsFromModel() {

		// Will be called after we initialize the controls from SharedPrefs
		_spinnerJets1Qty.setSelection(getIndexOf(Integer.valueOf(_hydraulicsCalcModel.getJet1Qty()).toString(), _jetsQtyArray));
		// Matching is on exact text, so BigDecimal's scale matters. A saved "0.50" becomes "0.50"
		// again and will not match an array entry of "0.5". A value that is not found selects
		// position 0.
		_spinnerJets1Size.setSelection(getIndexOf(_hydraulicsCalcModel.getJet1Size().toString(), _jetsSizeArray));
		_spinnerJets2Qty.setSelection(getIndexOf(Integer.valueOf(_hydraulicsCalcModel.getJet2Qty()).toString(), _jetsQtyArray));
		_spinnerJets2Size.setSelection(getIndexOf(_hydraulicsCalcModel.getJet2Size().toString(), _jetsSizeArray));
		_spinnerJets3Qty.setSelection(getIndexOf(Integer.valueOf(_hydraulicsCalcModel.getJet3Qty()).toString(), _jetsQtyArray));
		_spinnerJets3Size.setSelection(getIndexOf(_hydraulicsCalcModel.getJet3Size().toString(), _jetsSizeArray));
		_spinnerJetsCenterQty.setSelection(getIndexOf(Integer.valueOf(_hydraulicsCalcModel.getJetCQty()).toString(), _centerJetsQtyArray));
		_spinnerJetsCenterSize.setSelection(getIndexOf(_hydraulicsCalcModel.getJetCSize().toString(), _centerJetsSizeArray));
		// The diffusers are not in preferences, so these toggles reflect the model's current state
		// rather than anything loaded above.
		_toggleJets1Diffuser.setChecked(_hydraulicsCalcModel.getJet1Diffuse());
		_toggleJets2Diffuser.setChecked(_hydraulicsCalcModel.getJet2Diffuse());
		_toggleJets3Diffuser.setChecked(_hydraulicsCalcModel.getJet3Diffuse());
		_toggleJetsCenterDiffuser.setChecked(_hydraulicsCalcModel.getJetCDiffuse());
    }

	/**
	 * Returns the position of the first item whose text equals toLookFor exactly. It falls back to
	 * 0 when the array is null or nothing matches. For example, "3" in {"0","1","2","3"} gives 3,
	 * while "7" gives 0.
	 */
	private int getIndexOf(String toLookFor, CharSequence[] toLookIn) {
		// Search through the array for the index of the specified CharSequence
		int index = 0;
		if (toLookIn != null){
			for (int i = 0; i < toLookIn.length; i++){
				if (toLookFor.equals(toLookIn[i].toString())){
					index = i;
					break;
				}
			}
		}
		return index;
	}

	/**
	 * Saving and copying both read only the spinners, so their order does not matter. calcTfa must
	 * come after populateCalcModel so the total flow area uses the values just chosen.
	 */
	public void btnOk_Click(View v) {
		// Persist values
		persistToSharedPrefs();
		
		// Get values into model
		populateCalcModel();
		
		// Calculate the total flow area
		_hydraulicsCalcModel.calcTfa();
		
		// Return values
        Bundle bundle = new Bundle();
		// The caller receives status "OK" as an extra, alongside RESULT_OK.
		bundle.putString("status", "OK");
		Intent mIntent = new Intent();
		mIntent.putExtras(bundle);
		setResult(RESULT_OK, mIntent);
		finish();
	}
	
	/**
	 * Preferences are left untouched. The model, however, already holds the saved values loaded in
	 * onCreate, so cancelling does not restore whatever it held before this screen opened.
	 */
	public void btnCancel_Click(View v) {
		// Return default values (Cancelled)
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Each selected item is cast to String and parsed. A null selection, such as an empty spinner,
	 * skips that field, and the model keeps its previous value. Diffuser flags are always written.
	 */
	private void populateCalcModel() {
		// Move form values back into the model
		if (_spinnerJets1Qty.getSelectedItem() != null)
			_hydraulicsCalcModel.setJet1Qty(Integer.parseInt((String)_spinnerJets1Qty.getSelectedItem()));
		if (_spinnerJets1Size.getSelectedItem() != null)
			_hydraulicsCalcModel.setJet1Size(new BigDecimal((String)_spinnerJets1Size.getSelectedItem()));
		_hydraulicsCalcModel.setJet1Diffuse(_toggleJets1Diffuser.isChecked());

		if (_spinnerJets2Qty.getSelectedItem() != null) 
			_hydraulicsCalcModel.setJet2Qty(Integer.parseInt((String)_spinnerJets2Qty.getSelectedItem()));
		if (_spinnerJets2Size.getSelectedItem() != null)
			_hydraulicsCalcModel.setJet2Size(new BigDecimal((String)_spinnerJets2Size.getSelectedItem()));
		_hydraulicsCalcModel.setJet2Diffuse(_toggleJets2Diffuser.isChecked());

		if (_spinnerJets3Qty.getSelectedItem() != null) 
			_hydraulicsCalcModel.setJet3Qty(Integer.parseInt((String)_spinnerJets3Qty.getSelectedItem()));
		if (_spinnerJets3Size.getSelectedItem() != null)
			_hydraulicsCalcModel.setJet3Size(new BigDecimal((String)_spinnerJets3Size.getSelectedItem()));
		_hydraulicsCalcModel.setJet3Diffuse(_toggleJets3Diffuser.isChecked());

		if (_spinnerJetsCenterQty.getSelectedItem() != null) 
			_hydraulicsCalcModel.setJetCQty(Integer.parseInt((String)_spinnerJetsCenterQty.getSelectedItem()));
		if (_spinnerJetsCenterSize.getSelectedItem() != null)
			_hydraulicsCalcModel.setJetCSize(new BigDecimal((String)_spinnerJetsCenterSize.getSelectedItem()));
		_hydraulicsCalcModel.setJetCDiffuse(_toggleJetsCenterDiffuser.isChecked());
	}

	/**
	 * Stores the selected text exactly as shown, so initModelFromSharedPrefs must be able to parse
	 * every entry in the spinner lists. commit writes synchronously before returning.
	 */
	private void persistToSharedPrefs() {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		// Save the spinner values to SharedPreferences
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(JET1_QTY, (String)_spinnerJets1Qty.getSelectedItem());
        editor.putString(JET1_SIZE, (String)_spinnerJets1Size.getSelectedItem());
        editor.putString(JET2_QTY, (String)_spinnerJets2Qty.getSelectedItem());
        editor.putString(JET2_SIZE, (String)_spinnerJets2Size.getSelectedItem());
        editor.putString(JET3_QTY, (String)_spinnerJets3Qty.getSelectedItem());
        editor.putString(JET3_SIZE, (String)_spinnerJets3Size.getSelectedItem());
        editor.putString(CJET_QTY, (String)_spinnerJetsCenterQty.getSelectedItem());
        editor.putString(CJET_SIZE, (String)_spinnerJetsCenterSize.getSelectedItem());
		
        // Commit the edits!
        editor.commit();
	}


}
