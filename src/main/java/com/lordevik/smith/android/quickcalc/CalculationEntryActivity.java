/*
 * Shows the hydraulics inputs (bit size, mud weight, flow rate) and the computed outputs, all
 * backed by one HydraulicsCalcModel held by the application object. On create it binds the views,
 * loads the unit flags from shared preferences into the model and writes the unit labels. A
 * recalculation runs when an input loses focus, on Next or Done in flow rate, and after an OK
 * return from the jet-size or unit-selection screen. Each run copies field text into the model,
 * recalculates and writes the outputs back. The child screens are started for a result, and on OK
 * this activity reads the model again rather than the returned intent.
 */
package com.lordevik.smith.android.quickcalc;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CalculationEntryActivity extends Activity {   

	/**
	 * Preference file and keys for the unit choices: setUnitsOnModelFromSharedPrefs reads each key
	 * as an int, where 1 means metric and any other value, or a missing key (default 0), means
	 * imperial.
	 */
	static protected final String PREFS_NAME = "HydraulicsCalcUnitPrefs";
	static protected final String BIT_SIZE = "BitSize";
	static protected final String JET_SIZE = "JetSize";
	static protected final String TA = "TA";  
	static protected final String MW = "MW";
	static protected final String FLOW_RATE = "FlowRate";
	static protected final String DELTA_PBIT = "DeltaPBit";
	static protected final String JET_HHP = "JetHHP";
	static protected final String JET_IF = "JetIF";
	static protected final String JET_VELOCITY = "JetVelocity";

	/**
	 * Second preference file, for jet-size entry; this class writes only the four size keys, after
	 * a unit change.
	 */
	static protected final String JETS_ENTRY_PREFS_NAME = "HydraulicsCalcJetSizeEntryPrefs";
	static protected final String JET1_QTY = "JET1_QTY";
	static protected final String JET1_SIZE = "JET1_SIZE";
	static protected final String JET2_QTY = "JET2_QTY";
	static protected final String JET2_SIZE = "JET2_SIZE";
	static protected final String JET3_QTY = "JET3_QTY";
	static protected final String JET3_SIZE = "JET3_SIZE";
	static protected final String CJET_QTY = "CJET_QTY";
	static protected final String CJET_SIZE = "CJET_SIZE";

	static protected final String CONV_BIT_SIZE = "ConvBitSize";
	static protected final String CONV_FLOW_RATE ="ConvFlowRate";
	static protected final String CONV_TFA = "ConvTfa";
	static protected final String CONV_MW = "ConvMw";
	static protected final String RESET_JET_SIZE ="ResetJetSize";

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult, so the two
	 * must stay distinct.
	 */
	static final int JET_ENTRY_SCREEN = 0;
	static final int UNIT_SELECTION_SCREEN = 1;

	// decimal format instances for displaying numeric field values as strings to the user; the
	// point is "." in every locale, since the text is read back with new BigDecimal
	static protected final DecimalFormat DF1 = new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US));
	/**
	 * Patterns of '#' drop trailing zeros: DF1 keeps up to three fraction digits (12.500 gives
	 * "12.5"), DF2 keeps one (350.27 gives "350.3"), and DF3 keeps none (12.7 gives "13").
	 */
	static protected final DecimalFormat DF2 = new DecimalFormat("###.#", DecimalFormatSymbols.getInstance(Locale.US));
	static protected final DecimalFormat DF3 = new DecimalFormat("###", DecimalFormatSymbols.getInstance(Locale.US));

	/**
	 * The same instance comes from HydraulicsApplication, so values set in other activities are
	 * visible here without passing them through intents.
	 */
	private HydraulicsCalcModel _hydraulicsCalcModel;

	private EditText _editBitSize;
	private EditText _editMW;
	private EditText _editFlowRate;

	private TextView _tvTAValue;
	private TextView _tvJetSizeValue;
	private TextView _tvDeltaPBitValue;
	private TextView _tvJetHHPValue;
	private TextView _tvJetHSIValue;
	private TextView _tvJetIFValue;
	private TextView _tvJetVelocityValue;
	private TextView _tvCenterFlowValue;

	private TextView _tvBitSizeUnit;
	private TextView _tvJetSizeUnit;
	private TextView _tvTAUnit;
	private TextView _tvMWUnit;
	private TextView _tvFlowRateUnit;
	private TextView _tvDeltaPBitUnit;
	private TextView _tvJetHHPUnit;
	private TextView _tvJetHSIUnit;
	private TextView _tvJetIFUnit;
	private TextView _tvJetVelocityUnit;
	private TextView _tvCenterFlowUnit;

	private InputMethodManager _inputManager;
	private ScrollView _svMainLayout;

	/**
	 * initInstanceMembers must run before the setText calls below, because the view fields are
	 * null until it binds them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calc_entry);

		_inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		initInstanceMembers();

		_tvJetSizeValue.setText(_hydraulicsCalcModel.getJetSizes());
		// The TFA text matters beyond display: setCalcModelInput parses _tvTAValue back into the
		// model on every recalculation.
		_tvTAValue.setText(_hydraulicsCalcModel.getTfa().toString());

		_editBitSize.requestFocus();
	}

	/**
	 * Each row handler focuses its field, puts the cursor after the last character and forces the
	 * soft keyboard up. The (View) signature fits an XML onClick handler, and nothing in this
	 * class calls them.
	 */
	public void trBitSize_Click(View v){
		_editBitSize.requestFocus();
		_editBitSize.setSelection(_editBitSize.getText().length());
		_inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void trMudWeight_Click(View v){
		_editMW.requestFocus();
		_editMW.setSelection(_editMW.getText().length());
		_inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void trFlowRate_Click(View v){
		_editFlowRate.requestFocus();
		_editFlowRate.setSelection(_editFlowRate.getText().length());
		_inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Opens jet-size entry. The result is handled in onActivityResult under JET_ENTRY_SCREEN.
	 */
	public void tvJetSizeValue_Click(View v) {
		Intent jetSizeEntryIntent = new Intent(v.getContext(), JetSizeEntryActivity.class);
		startActivityForResult(jetSizeEntryIntent, JET_ENTRY_SCREEN);
	} 

	/**
	 * Only text that is exactly "0" is cleared, so typing replaces it. Text such as "0.0" or "00"
	 * is kept.
	 */
	public void editInputParm_Click(View v){
		if (v instanceof EditText){
			EditText myEditText = (EditText)v;
			if (myEditText.getText().toString().equals("0"))
				myEditText.setText("");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {		
		// On OK the jet-size and TFA text is reset from the model before calculateResults, because
		// that method reads TFA from the label and would otherwise push the old value back into
		// the model.
		if (requestCode == JET_ENTRY_SCREEN){
			if (resultCode == Activity.RESULT_OK){
				//reset display strings for jet size and TFA
				_tvJetSizeValue.setText(_hydraulicsCalcModel.getJetSizes());
				_tvTAValue.setText(_hydraulicsCalcModel.getTfa().toString());

				calculateResults();

				_editMW.requestFocus();
				// toggleSoftInput with zero flags flips the keyboard's current state rather than
				// forcing it shown.
				_inputManager.toggleSoftInput(0, 0);

			}
			else if (resultCode == Activity.RESULT_CANCELED){
				_inputManager.toggleSoftInput(0, 0);
			}
		}       
		else if (requestCode == UNIT_SELECTION_SCREEN){
			if (resultCode == Activity.RESULT_OK){
				data.getExtras();

				//reset string values for display

				_editBitSize.setText(_hydraulicsCalcModel.getBitSize().compareTo(BigDecimal.ZERO) > 0 ? DF1.format(_hydraulicsCalcModel.getBitSize()) : "");
				// A value of zero or less is shown as an empty field. setCalcModelInput skips
				// empty fields, so the model keeps that value on the next run.
				_editMW.setText(_hydraulicsCalcModel.getMudWeight().compareTo(BigDecimal.ZERO) > 0 ? DF1.format(_hydraulicsCalcModel.getMudWeight()) : "");
				_editFlowRate.setText(_hydraulicsCalcModel.getFlowRate().compareTo(BigDecimal.ZERO) > 0 ?  DF2.format(_hydraulicsCalcModel.getFlowRate()) : "");
				_tvJetSizeValue.setText(_hydraulicsCalcModel.getJetSizes());
				_tvTAValue.setText(DF1.format(_hydraulicsCalcModel.getTfa()));

				// The saved jet sizes are rewritten in the newly chosen unit's format: one decimal
				// for millimetres (DF2) and whole numbers of 1/32 in. otherwise (DF3).
				SharedPreferences settings = getSharedPreferences(JETS_ENTRY_PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();

				if(_hydraulicsCalcModel.isJetSizeMetric()) {  
					editor.putString(JET1_SIZE, DF2.format(_hydraulicsCalcModel.getJet1Size()));
					editor.putString(JET2_SIZE, DF2.format(_hydraulicsCalcModel.getJet2Size()));
					editor.putString(JET3_SIZE, DF2.format(_hydraulicsCalcModel.getJet3Size()));
					editor.putString(CJET_SIZE, DF2.format(_hydraulicsCalcModel.getJetCSize()));
				}
				else if(!_hydraulicsCalcModel.isJetSizeMetric()) {
					editor.putString(JET1_SIZE,DF3.format(_hydraulicsCalcModel.getJet1Size()));
					editor.putString(JET2_SIZE,DF3.format(_hydraulicsCalcModel.getJet2Size()));
					editor.putString(JET3_SIZE,DF3.format(_hydraulicsCalcModel.getJet3Size()));
					editor.putString(CJET_SIZE,DF3.format(_hydraulicsCalcModel.getJetCSize()));
				}
				// commit writes synchronously, so the preferences are stored before the
				// recalculation that follows.
				editor.commit();

				calculateResults();

				_editBitSize.requestFocus();
				_inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);

			}
			else if (resultCode == Activity.RESULT_CANCELED){
				_inputManager.toggleSoftInput(0, 0);
			}			
		}     
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.app_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Clear and Exit both reset the model and fields, and Exit then closes the activity.
		// Change Unit first pushes the typed field values into the model, so values not yet
		// committed by a focus change are included when the fields are rebuilt from the model
		// after the unit screen returns.
		switch (item.getItemId()) {	
		case R.id.menuEmail:
			sendEmail();
			return true;
		case R.id.menuAbout:
			startActivity(new Intent(getBaseContext(),AboutActivity.class));
			return true;
		case R.id.menuClear:
			resetInputParms();
			return true;
		case R.id.menuExit:
			resetInputParms();
			finish();
			return true;
		case R.id.menuChangeUnit:
			setCalcModelInput();
			_inputManager.hideSoftInputFromWindow(_svMainLayout.getWindowToken(), 0);
            Intent unitSelectionIntent = new Intent(this.getBaseContext(), UnitSelectionActivity.class);
			startActivityForResult(unitSelectionIntent, UNIT_SELECTION_SCREEN);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}		
	}

	/**
	 * Binds every view, fetches the shared model, attaches listeners, then loads the unit flags
	 * and labels. The cast requires the app's Application class to be HydraulicsApplication, or it
	 * throws ClassCastException.
	 */
	private void initInstanceMembers(){
		_editBitSize = (EditText)findViewById(R.id.editBitSize);
		_editMW	= (EditText)findViewById(R.id.editMW);
		_editFlowRate = (EditText)findViewById(R.id.editFlowRate);
		_tvTAValue = (TextView)findViewById(R.id.tvTAValue);
		_tvJetSizeValue = (TextView)findViewById(R.id.tvJetSizeValue);
		_tvDeltaPBitValue = (TextView)findViewById(R.id.tvDeltaPBitValue);
		_tvJetHHPValue = (TextView)findViewById(R.id.tvJetHHPValue);
		_tvJetHSIValue = (TextView)findViewById(R.id.tvJetHSIValue);
		_tvJetIFValue = (TextView)findViewById(R.id.tvJetIFValue);
		_tvJetVelocityValue = (TextView)findViewById(R.id.tvJetVelocityValue);
		_tvCenterFlowValue = (TextView)findViewById(R.id.tvCenterFlowValue);

		_tvBitSizeUnit = (TextView)findViewById(R.id.tvBitSizeUnit);
		_tvJetSizeUnit = (TextView)findViewById(R.id.tvJetSizeUnit);
		_tvTAUnit = (TextView)findViewById(R.id.tvTAUnit);
		_tvMWUnit = (TextView)findViewById(R.id.tvMWUnit);
		_tvFlowRateUnit = (TextView)findViewById(R.id.tvFlowRateUnit);
		_tvDeltaPBitUnit = (TextView)findViewById(R.id.tvDeltaPBitUnit);
		_tvJetHHPUnit = (TextView)findViewById(R.id.tvJetHHPUnit);
		_tvJetHSIUnit = (TextView)findViewById(R.id.tvJetHSIUnit);
		_tvJetIFUnit = (TextView)findViewById(R.id.tvJetIFUnit);
		_tvJetVelocityUnit = (TextView)findViewById(R.id.tvJetVelocityUnit);
		_tvCenterFlowUnit = (TextView)findViewById(R.id.tvCenterFlowUnit);

		_svMainLayout = (ScrollView)findViewById(R.id.mainLayout);

		HydraulicsApplication app = (HydraulicsApplication)getApplicationContext();
		_hydraulicsCalcModel =  app.getHydraulicsCalcModel();

		// Each of the three inputs recalculates when it loses focus. Editor actions are handled
		// only on bit size (Next opens jet entry) and on flow rate (Next or Done recalculates).
		_editBitSize.setOnFocusChangeListener(new MyViewFocusListener());
		_editMW.setOnFocusChangeListener(new MyViewFocusListener());
		_editFlowRate.setOnFocusChangeListener(new MyViewFocusListener());
		_editBitSize.setOnEditorActionListener(new BitSizeEditorActionListener());
		_editFlowRate.setOnEditorActionListener(new FlowRateEditorActionListener());

		// The flags must be loaded into the model before setUnitLabels, which reads them to choose
		// each label.
		setUnitsOnModelFromSharedPrefs();
		setUnitLabels();
	}

	/**
	 * Sets units flags on the HydraulicsCalcModel based on values saved in shared prefs
	 */
	private void setUnitsOnModelFromSharedPrefs(){
		SharedPreferences settings = getSharedPreferences(CalculationEntryActivity.PREFS_NAME, CalculationEntryActivity.MODE_PRIVATE);

		// There is no key for jet HSI, so this method never sets its flag.
		_hydraulicsCalcModel.setBitSizeMetric(settings.getInt(CalculationEntryActivity.BIT_SIZE, 0) == 1 ? true : false);
		_hydraulicsCalcModel.setJetSizeMetric(settings.getInt(CalculationEntryActivity.JET_SIZE, 0) == 1 ? true : false);
		_hydraulicsCalcModel.setTfaMetric(settings.getInt(CalculationEntryActivity.TA, 0) == 1 ? true : false);
		_hydraulicsCalcModel.setMudWeightMetric(settings.getInt(CalculationEntryActivity.MW, 0) == 1 ? true : false);
		_hydraulicsCalcModel.setFlowRateMetric(settings.getInt(CalculationEntryActivity.FLOW_RATE, 0) == 1 ? true : false);
		_hydraulicsCalcModel.setDeltaPBitMetric(settings.getInt(CalculationEntryActivity.DELTA_PBIT, 0) == 1 ? true : false);
		_hydraulicsCalcModel.setJetHHPMetric(settings.getInt(CalculationEntryActivity.JET_HHP, 0) == 1 ? true : false);
		_hydraulicsCalcModel.setJetIFMetric(settings.getInt(CalculationEntryActivity.JET_IF, 0) == 1 ? true : false);
		_hydraulicsCalcModel.setJetVelocityMetric(settings.getInt(CalculationEntryActivity.JET_VELOCITY, 0) == 1 ? true : false);
	}

	/**
	 * The order matters: labels follow the current flags, setCalcModelInput fills the model and
	 * recalculates, and only then are the outputs read back and the cursors moved.
	 */
	private void calculateResults(){
		setUnitLabels();
		setCalcModelInput();
		setCalcEntryResult();	
		resetCursorPosition();
	}

	private void setUnitLabels(){
		if(_hydraulicsCalcModel.isBitSizeMetric()) {
			_tvBitSizeUnit.setText("mm");
		}
		else {
			_tvBitSizeUnit.setText("in.");
		}

		if(_hydraulicsCalcModel.isJetSizeMetric()) {
			_tvJetSizeUnit.setText("mm");
		}
		else {
			_tvJetSizeUnit.setText("1/32 in.");
		}

		if(_hydraulicsCalcModel.isTfaMetric()) {
			// Span range 2–3 covers only the "2" of "mm2", raising it and setting it to 12 px so
			// it reads as a squared sign.
			_tvTAUnit.setText("mm2",TextView.BufferType.SPANNABLE);
			Spannable span = (Spannable)_tvTAUnit.getText();
			span.setSpan(new SuperscriptSpan(), 2,3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new AbsoluteSizeSpan(12), 2,3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		else {
			_tvTAUnit.setText("in2",TextView.BufferType.SPANNABLE);
			Spannable span = (Spannable)_tvTAUnit.getText();
			span.setSpan(new SuperscriptSpan(), 2,3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new AbsoluteSizeSpan(12), 2,3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);		
		}

		if(_hydraulicsCalcModel.isMudWeightMetric()) {
			_tvMWUnit.setText("SG");
		}
		else {
			_tvMWUnit.setText("ppg");
		}

		if(_hydraulicsCalcModel.isFlowRateMetric()) {
			_tvFlowRateUnit.setText("lpm");
		}
		else {
			_tvFlowRateUnit.setText("gpm");
		}

		if(_hydraulicsCalcModel.isDeltaPBitMetric()) {
			_tvDeltaPBitUnit.setText("kPA");
		}
		else {
			_tvDeltaPBitUnit.setText("psi");
		}

		if(_hydraulicsCalcModel.isJetHHPMetric()) {
			_tvJetHHPUnit.setText("kW");
		}
		else {
			_tvJetHHPUnit.setText("hp");
		}

		if(_hydraulicsCalcModel.isJetHSIMetric()) {
			_tvJetHSIUnit.setText("hp/in2", TextView.BufferType.SPANNABLE);
			Spannable span = (Spannable)_tvJetHSIUnit.getText();
			// Range 5–6 is the "2" in "hp/in2", which is superscripted the same way as the area
			// unit.
			span.setSpan(new SuperscriptSpan(), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new AbsoluteSizeSpan(12), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		else {
			_tvJetHSIUnit.setText("hp/in2", TextView.BufferType.SPANNABLE);
			Spannable span = (Spannable)_tvJetHSIUnit.getText();
			span.setSpan(new SuperscriptSpan(), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new AbsoluteSizeSpan(12), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		if(_hydraulicsCalcModel.isJetIFMetric()) {
			_tvJetIFUnit.setText("daN");
		}
		else {
			_tvJetIFUnit.setText("lb");
		}

		if(_hydraulicsCalcModel.isJetVelocityMetric()) {
			_tvJetVelocityUnit.setText("m/s");
		}
		else {
			_tvJetVelocityUnit.setText("ft/s");
		}

		// Centre flow is always labelled as a percentage, with no unit flag.
		_tvCenterFlowUnit.setText("%");		
	}

	/**
	 * Fields without a digit, such as an empty one or a lone ".", leave the model value unchanged.
	 * The decimal inputs let through only digits and one ".", so any other text parses.
	 */
	private void setCalcModelInput(){
		//populate the model with current field values in the UI

		if (_editBitSize.getText().toString().matches(".*\\d.*"))
			_hydraulicsCalcModel.setBitSize(new BigDecimal(_editBitSize.getText().toString()));

		// TFA comes from a TextView, not an edit field, so its text is whatever onCreate or
		// onActivityResult last wrote there.
		if (_tvTAValue.getText().toString().matches(".*\\d.*"))
			_hydraulicsCalcModel.setTfa(new BigDecimal(_tvTAValue.getText().toString()));

		if (_editMW.getText().toString().matches(".*\\d.*"))
			_hydraulicsCalcModel.setMudWeight(new BigDecimal(_editMW.getText().toString()));

		if (_editFlowRate.getText().toString().matches(".*\\d.*"))
			_hydraulicsCalcModel.setFlowRate(new BigDecimal(_editFlowRate.getText().toString()));

		// recalculate runs even when no field held a digit, so the outputs are refreshed from the
		// values the model already has.
		_hydraulicsCalcModel.recalculate();
	}

	private void setCalcEntryResult(){
		//populate the UI fields with the current model values

		_tvDeltaPBitValue.setText(_hydraulicsCalcModel.getDeltaPBit().toString());
		_tvJetHHPValue.setText(_hydraulicsCalcModel.getJetHHP().toString());
		_tvJetHSIValue.setText(_hydraulicsCalcModel.getJetHSI().toString());
		_tvJetIFValue.setText(_hydraulicsCalcModel.getJetIF().toString());
		_tvJetVelocityValue.setText(_hydraulicsCalcModel.getJetVelocity().toString());
		_tvCenterFlowValue.setText(_hydraulicsCalcModel.getCenterFlow().toString());
	}

	private void resetCursorPosition(){
		//move cursor to the end of the input parm
		_editBitSize.setSelection(_editBitSize.getText().length());
		_editMW.setSelection(_editMW.getText().length());
		_editFlowRate.setSelection(_editFlowRate.getText().length());
	}

	private void resetInputParms() {
		//clear everything
		_hydraulicsCalcModel.clear();

		_editBitSize.setText("");
		_tvTAValue.setText("");
		_editMW.setText("");
		_editFlowRate.setText("");

		_tvJetSizeValue.setText("");
		_tvDeltaPBitValue.setText("");
		_tvJetHHPValue.setText("");
		_tvJetHSIValue.setText("");
		_tvJetIFValue.setText("");
		_tvJetVelocityValue.setText("");
		_tvCenterFlowValue.setText("");

		_editBitSize.requestFocus();  
		_inputManager.toggleSoftInput(0, 0);
	}

	/**
	 * The model's HTML summary is converted to styled text for the message body. If no app can
	 * take ACTION_SEND, the chooser start throws ActivityNotFoundException and a toast is shown
	 * instead.
	 */
	private void sendEmail() {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/html");
		i.putExtra(Intent.EXTRA_SUBJECT, "Quick Calc Hydraulics Results");
		i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(_hydraulicsCalcModel.toStringAsHtml()));
		try {
			startActivity(Intent.createChooser(i, "Send Email.."));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "No email clients installed", Toast.LENGTH_SHORT).show();
		}
	}

	public class MyViewFocusListener implements View.OnFocusChangeListener{
		/**
		 * Only focus loss triggers a recalculation, so focusing a field leaves the outputs as they
		 * are.
		 */
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus == false) {
				calculateResults();
			}
		}
	}

	public class BitSizeEditorActionListener implements TextView.OnEditorActionListener {
		/**
		 * Next on bit size opens jet entry instead of moving focus. Returning true for every
		 * action consumes all of them, so no other action falls through to default handling.
		 */
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_NEXT){
				Intent jetSizeEntryIntent = new Intent(v.getContext(), JetSizeEntryActivity.class);
				startActivityForResult(jetSizeEntryIntent, JET_ENTRY_SCREEN);
			}
			return true;
		}
	}

	public class FlowRateEditorActionListener implements TextView.OnEditorActionListener {
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Next and Done both recalculate and toggle the keyboard. Because true is returned,
			// Next does not move focus on to another field.
			if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE){
				calculateResults();
				_inputManager.toggleSoftInput(0,0);
			}
			return true;
		}
	}
}
