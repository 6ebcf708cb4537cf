/*
 * Tests the unit screen reached from the calculation screen's Change Unit menu item. The screen
 * presets its spinners from stored unit choices. On OK it stores every choice and returns
 * RESULT_OK, and the calculation screen then shows its inputs, jet sizes and results in the chosen
 * units. setUp seeds both the jet preferences and the shared model with three 12/32 jets and types
 * imperial inputs, so conversions can be checked against known imperial values.
 */
package com.lordevik.smith.android.quickcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UnitSelectionActivityTest {

	/**
	 * Spinners for the four inputs whose values the tests expect to be converted: bit size, jet
	 * size, mud weight and flow rate.
	 */
	private static final int[] CONVERTED = { R.id.spinBitSize, R.id.spinJetSize, R.id.spinMW, R.id.spinFlowRate };

	private final Context app = RuntimeEnvironment.getApplication();
	private final HydraulicsCalcModel model = ((HydraulicsApplication) app).getHydraulicsCalcModel();
	private CalculationEntryActivity calc;

	@Before
	public void setUp() {
		// three 12/32 jets chosen on the jet screen
		app.getSharedPreferences(JetSizeEntryActivity.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(JetSizeEntryActivity.JET1_QTY, "3").putString(JetSizeEntryActivity.JET1_SIZE, "12").commit();
		model.setJet1Qty(3);
		model.setJet1Size(new BigDecimal("12"));
		model.calcTfa();
		calc = Robolectric.buildActivity(CalculationEntryActivity.class).setup().get();
		edit(R.id.editBitSize).setText("8.5");
		edit(R.id.editMW).setText("10");
		// Imperial inputs; okConvertsTheValuesToTheChosenUnitsAndBack presses Done to record the
		// imperial results first.
		edit(R.id.editFlowRate).setText("500");
	}

	private EditText edit(int id) {
		return (EditText) calc.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) calc.findViewById(id)).getText().toString();
	}

	private SharedPreferences unitPrefs() {
		return app.getSharedPreferences(UnitSelectionActivity.PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** Opens the unit screen from the calculation screen's menu item Change Unit. */
	private UnitSelectionActivity openUnits() {
		Menu menu = new PopupMenu(calc, calc.findViewById(R.id.mainLayout)).getMenu();
		calc.onCreateOptionsMenu(menu);
		assertTrue(calc.onOptionsItemSelected(menu.findItem(R.id.menuChangeUnit)));
		Intent intent = shadowOf(calc).peekNextStartedActivityForResult().intent;
		UnitSelectionActivity units = Robolectric.buildActivity(UnitSelectionActivity.class, intent).setup().get();
		// Runs work queued on the main thread while the screen was set up, so the test's own picks
		// come after it.
		shadowOf(Looper.getMainLooper()).idle();
		return units;
	}

	/** Robolectric's setSelection tells the listener at once, as a user's pick does. */
	private static void choose(Activity units, int position, int... spinnerIds) {
		// Position 1 is the metric entry and 0 the imperial one in each list.
		for (int id : spinnerIds) ((Spinner) units.findViewById(id)).setSelection(position);
	}

	/** Presses OK on the unit screen and hands its result back to the calculation screen. */
	private void ok(UnitSelectionActivity units) {
		units.findViewById(R.id.btnOk).performClick();
		ShadowActivity shadow = shadowOf(units);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		// receiveResult hands the unit screen's result to the calculation screen, as the system
		// would after finish.
		shadowOf(calc).receiveResult(shadowOf(calc).getNextStartedActivityForResult().intent,
				shadow.getResultCode(), shadow.getResultIntent());
	}

	private void assertImperialInputs() {
		assertEquals("8.5", text(R.id.editBitSize));
		assertEquals("10", text(R.id.editMW));
		assertEquals("500", text(R.id.editFlowRate));
		assertEquals("12 12 12 ", text(R.id.tvJetSizeValue));
	}

	@Test
	public void okConvertsTheValuesToTheChosenUnitsAndBack() {
		edit(R.id.editFlowRate).onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Imperial drop at 500 gpm: 1264 × (500 / 400)² = 1975.
		String imperialDeltaP = text(R.id.tvDeltaPBitValue);

		UnitSelectionActivity units = openUnits();
		choose(units, 1, CONVERTED);
		ok(units);

		assertEquals(1, unitPrefs().getInt(UnitSelectionActivity.BIT_SIZE, 0));
		assertEquals(1, unitPrefs().getInt(UnitSelectionActivity.FLOW_RATE, 0));
		// Reading 0 despite a default of 1 shows that TA was written as 0: OK stores every choice,
		// not only the changed ones.
		assertEquals(0, unitPrefs().getInt(UnitSelectionActivity.TA, 1));
		// 8.5 in. × 25.4 = 215.9 mm; 10 ppg is shown as 1.2 SG; 500 gpm × 3.785 ≈ 1892.7 lpm;
		// 12/32 in. = 9.525 mm, shown as 9.5.
		assertEquals("215.9", text(R.id.editBitSize));
		assertEquals("1.2", text(R.id.editMW));
		assertEquals("1892.7", text(R.id.editFlowRate));
		assertEquals("9.5 9.5 9.5 ", text(R.id.tvJetSizeValue));
		assertEquals("mm", text(R.id.tvBitSizeUnit));
		assertEquals("mm", text(R.id.tvJetSizeUnit));
		assertEquals("SG", text(R.id.tvMWUnit));
		assertEquals("lpm", text(R.id.tvFlowRateUnit));
		assertEquals("0.33", text(R.id.tvTAValue));
		// 1.2 SG is heavier than 10 ppg, so the pressure drop is recalculated higher
		assertEquals("1989", text(R.id.tvDeltaPBitValue));
		assertEquals("1975", imperialDeltaP);
		// The stored jet size is rewritten in mm, so the jet screen finds it in its metric list.
		assertEquals("9.5", app.getSharedPreferences(JetSizeEntryActivity.PREFS_NAME, Context.MODE_PRIVATE)
				.getString(JetSizeEntryActivity.JET1_SIZE, null));

		units = openUnits();
		choose(units, 0, CONVERTED);
		ok(units);

		assertImperialInputs();
		assertEquals("in.", text(R.id.tvBitSizeUnit));
		// Going back to imperial restores the size 12 and the typed inputs exactly.
		assertEquals("12", app.getSharedPreferences(JetSizeEntryActivity.PREFS_NAME, Context.MODE_PRIVATE)
				.getString(JetSizeEntryActivity.JET1_SIZE, null));
	}

	@Test
	public void choosingAUnitAndBackBeforeOkLeavesTheValues() {
		UnitSelectionActivity units = openUnits();
		choose(units, 1, R.id.spinTA);
		choose(units, 1, CONVERTED);
		choose(units, 0, R.id.spinTA);
		choose(units, 0, CONVERTED);
		// Picks that end where they began leave the inputs and the three-decimal TFA text
		// unchanged.
		ok(units);

		assertImperialInputs();
		assertEquals("0.331", text(R.id.tvTAValue));
	}

	/** A sandbox of its own, so the calculation screen's number formats are made in this locale. */
	@Test
	@Config(qualifiers = "de-rDE", instrumentedPackages = "com.lordevik.smith.android.quickcalc")
	public void aCommaLocaleStillShowsAndReadsPlainNumbers() {
		UnitSelectionActivity units = openUnits();
		choose(units, 1, R.id.spinBitSize);
		ok(units);

		assertEquals("215.9", text(R.id.editBitSize));
		assertEquals("0.331", text(R.id.tvTAValue));
	}

	@Test
	public void reopeningPresetsTheStoredMetricChoices() {
		// Only mud weight and jet velocity are stored as metric; the other choices have no key.
		unitPrefs().edit().putInt(UnitSelectionActivity.MW, 1).putInt(UnitSelectionActivity.JET_VELOCITY, 1).commit();
		UnitSelectionActivity units = openUnits();

		assertEquals("SG", ((Spinner) units.findViewById(R.id.spinMW)).getSelectedItem());
		assertEquals("m/s", ((Spinner) units.findViewById(R.id.spinJetVelocity)).getSelectedItem());
		// A choice with no stored key starts on the imperial entry.
		assertEquals("in.", ((Spinner) units.findViewById(R.id.spinBitSize)).getSelectedItem());
	}

	@Test
	public void cancelLeavesUnitsValuesAndStoredChoicesAlone() {
		UnitSelectionActivity units = openUnits();
		choose(units, 1, CONVERTED);
		units.findViewById(R.id.btnCancel).performClick();

		assertEquals(Activity.RESULT_CANCELED, shadowOf(units).getResultCode());
		// No choice was stored, and the model keeps its imperial flags and values; the bit size is
		// held at three decimals, as 8.500.
		assertFalse(unitPrefs().contains(UnitSelectionActivity.BIT_SIZE));
		assertFalse(model.isBitSizeMetric());
		assertFalse(model.isFlowRateMetric());
		assertEquals(new BigDecimal("8.500"), model.getBitSize());
		assertEquals(new BigDecimal("500"), model.getFlowRate());
		assertEquals(new BigDecimal("12"), model.getJet1Size());
	}
}
