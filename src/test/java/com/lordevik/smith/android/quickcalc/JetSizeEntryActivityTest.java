/*
 * Checks the jet screen as reached from the calculation screen by a tap on the jet size value. The
 * screen loads the jets stored in its SharedPreferences into spinners. OK writes the picks back to
 * those preferences and to the shared model, returns RESULT_OK, and the test hands that result to
 * the calculation screen. Cancel returns RESULT_CANCELED and leaves stored jets and model as they
 * were. A resource check ties the inch and metric size lists together.
 */
package com.lordevik.smith.android.quickcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class JetSizeEntryActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The same model object the activities use, taken from the application.
	 */
	private final HydraulicsCalcModel model = ((HydraulicsApplication) app).getHydraulicsCalcModel();

	private SharedPreferences jetPrefs() {
		return app.getSharedPreferences(JetSizeEntryActivity.PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** Opens the jet screen as the calculation screen does, by a tap on the jet size value. */
	private JetSizeEntryActivity openFrom(CalculationEntryActivity calc) {
		calc.findViewById(R.id.tvJetSizeValue).performClick();
		// peek leaves the started intent queued, so a test can take it again later to deliver the
		// result.
		Intent intent = shadowOf(calc).peekNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(JetSizeEntryActivity.class, intent).setup().get();
	}

	/**
	 * Selects by shown text rather than by position, since the lists differ between units; an item
	 * not in the list fails the test.
	 */
	private static void select(Activity activity, int spinnerId, String item) {
		Spinner spinner = (Spinner) activity.findViewById(spinnerId);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (item.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
				return;
			}
		}
		throw new AssertionError(item + " is not in the list");
	}

	private static String selected(Activity activity, int spinnerId) {
		return (String) ((Spinner) activity.findViewById(spinnerId)).getSelectedItem();
	}

	@Test
	public void okStoresTheJetsAndTheCalculationScreenShowsThem() {
		// Inputs are typed before the jet screen opens so the returned result is recalculated
		// against them.
		CalculationEntryActivity calc = Robolectric.buildActivity(CalculationEntryActivity.class).setup().get();
		((EditText) calc.findViewById(R.id.editBitSize)).setText("8.5");
		((EditText) calc.findViewById(R.id.editMW)).setText("10");
		((EditText) calc.findViewById(R.id.editFlowRate)).setText("400");
		JetSizeEntryActivity jets = openFrom(calc);
		select(jets, R.id.spinnerJets1Qty, "3");
		select(jets, R.id.spinnerJets1Size, "12");
		select(jets, R.id.spinnerJetsCenterQty, "1");
		select(jets, R.id.spinnerJetsCenterSize, "10");
		((ToggleButton) jets.findViewById(R.id.toggleJetsCenterDiffuser)).setChecked(true);
		jets.findViewById(R.id.btnOk).performClick();

		ShadowActivity shadow = shadowOf(jets);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals("3", jetPrefs().getString(JetSizeEntryActivity.JET1_QTY, null));
		assertEquals("12", jetPrefs().getString(JetSizeEntryActivity.JET1_SIZE, null));
		assertEquals("1", jetPrefs().getString(JetSizeEntryActivity.CJET_QTY, null));
		assertEquals("10", jetPrefs().getString(JetSizeEntryActivity.CJET_SIZE, null));
		// Three 12s plus a diffused center 10 give 0.442 in², four 12/32 areas (4 × 0.1104), so
		// the diffused 10 counts as a 12.
		assertEquals(new BigDecimal("0.442"), model.getTfa());

		// receiveResult hands the jet screen's result to the calculation screen, as the system
		// would after finish.
		shadowOf(calc).receiveResult(shadowOf(calc).getNextStartedActivityForResult().intent,
				shadow.getResultCode(), shadow.getResultIntent());
		// The center jet is written with a C before its size and a D for its diffuser.
		assertEquals("12 12 12 C10D ", ((TextView) calc.findViewById(R.id.tvJetSizeValue)).getText().toString());
		assertEquals("0.442", ((TextView) calc.findViewById(R.id.tvTAValue)).getText().toString());
		// The larger area lowers the drop to 1264 × (0.331 / 0.442)² ≈ 709 psi; the center jet is
		// one of four equal areas, 25.0 percent.
		assertEquals("709", ((TextView) calc.findViewById(R.id.tvDeltaPBitValue)).getText().toString());
		assertEquals("25.0", ((TextView) calc.findViewById(R.id.tvCenterFlowValue)).getText().toString());
	}

	@Test
	public void reopeningSelectsTheStoredJetsInTheCurrentUnit() {
		// Jet sizes are stored as the text of the list item, so "19.1" must match an entry in the
		// list being shown.
		jetPrefs().edit().putString(JetSizeEntryActivity.JET2_QTY, "2").putString(JetSizeEntryActivity.JET2_SIZE, "19.1")
				.putString(JetSizeEntryActivity.CJET_QTY, "1").putString(JetSizeEntryActivity.CJET_SIZE, "23").commit();
		// A stored JET_SIZE of 1 makes the jet screen show metric sizes.
		app.getSharedPreferences(CalculationEntryActivity.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putInt(CalculationEntryActivity.JET_SIZE, 1).commit();

		JetSizeEntryActivity jets = openFrom(Robolectric.buildActivity(CalculationEntryActivity.class).setup().get());
		assertEquals("2", selected(jets, R.id.spinnerJets2Qty));
		assertEquals("19.1", selected(jets, R.id.spinnerJets2Size));
		assertEquals("1", selected(jets, R.id.spinnerJetsCenterQty));
		assertEquals("23", selected(jets, R.id.spinnerJetsCenterSize));
		// Jet set 1 has no stored quantity, so its spinner stays on "0".
		assertEquals("0", selected(jets, R.id.spinnerJets1Qty));
	}

	@Test
	public void cancelLeavesModelAndStoredJetsAlone() {
		// Stored jets are 2 × 14; the picks below change only the spinners.
		jetPrefs().edit().putString(JetSizeEntryActivity.JET1_QTY, "2").putString(JetSizeEntryActivity.JET1_SIZE, "14").commit();
		JetSizeEntryActivity jets = openFrom(Robolectric.buildActivity(CalculationEntryActivity.class).setup().get());
		select(jets, R.id.spinnerJets1Qty, "5");
		select(jets, R.id.spinnerJets1Size, "20");
		jets.findViewById(R.id.btnCancel).performClick();

		assertEquals(Activity.RESULT_CANCELED, shadowOf(jets).getResultCode());
		assertEquals("2", jetPrefs().getString(JetSizeEntryActivity.JET1_QTY, null));
		assertEquals("14", jetPrefs().getString(JetSizeEntryActivity.JET1_SIZE, null));
		// The model still holds the stored 2 × 14 without a diffuser, not the picked 5 × 20.
		assertEquals(2, model.getJet1Qty());
		assertEquals(new BigDecimal("14"), model.getJet1Size());
		assertFalse(model.getJet1Diffuse());
	}

	/** A size converted to mm and stored as the calculation screen stores it must be in the metric list. */
	@Test
	public void everySizeConvertedToMmIsInTheMetricLists() {
		Resources res = app.getResources();
		CharSequence[] sizes = res.getTextArray(R.array.JetsSizeArray);
		CharSequence[] metric = res.getTextArray(R.array.MetricJetsSizeArray);
		assertEquals(sizes.length, metric.length);
		for (int i = 0; i < sizes.length; i++) {
			// One 1/32 in. is 25.4 / 32 = 0.79375 mm; for example 12 × 0.79375 = 9.525, which
			// rounds half up to 9.5.
			BigDecimal mm = new BigDecimal(sizes[i].toString()).multiply(new BigDecimal("0.79375")).setScale(1, RoundingMode.HALF_UP);
			assertEquals(CalculationEntryActivity.DF2.format(mm), metric[i].toString());
		}
		// Center jets offer the same metric sizes as the other jets.
		assertEquals(Arrays.asList(metric), Arrays.asList(res.getTextArray(R.array.MetricCenterJetsSizeArray)));
	}
}
