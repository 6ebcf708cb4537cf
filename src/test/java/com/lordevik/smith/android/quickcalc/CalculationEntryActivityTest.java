/*
 * Drives the calculation screen in Robolectric against the application's shared
 * HydraulicsCalcModel. setUp seeds that model with three 12/32 jets before the screen is built.
 * Each test types into the input fields and then either triggers the calculation by a focus change
 * or an editor action, or picks an options menu item. It then checks the shown text, the model,
 * the started intents or a toast.
 */
package com.lordevik.smith.android.quickcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalculationEntryActivityTest {

	private HydraulicsCalcModel model;
	private CalculationEntryActivity activity;

	@Before
	public void setUp() {
		// The model comes from the application object, so the values set here are the ones the
		// activity reads when it is built below.
		model = ((HydraulicsApplication) RuntimeEnvironment.getApplication()).getHydraulicsCalcModel();
		// three 12/32 jets, as the jet screen leaves them in the application's model
		model.setJet1Qty(3);
		model.setJet1Size(new BigDecimal("12"));
		// TFA is computed before the screen is built: three jets of 12/32 in. (0.375 in.) give 3 ×
		// 0.1104 in² ≈ 0.331, the value asserted at start.
		model.calcTfa();
		activity = Robolectric.buildActivity(CalculationEntryActivity.class).setup().get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private EditText edit(int id) {
		return (EditText) activity.findViewById(id);
	}

	private void typeInputs() {
		edit(R.id.editBitSize).setText("8.5");
		edit(R.id.editMW).setText("10");
		edit(R.id.editFlowRate).setText("400");
	}

	private void menu(int itemId) {
		// PopupMenu only supplies a real Menu instance; the activity fills it through
		// onCreateOptionsMenu, and both calls must return true for the item to count as handled.
		Menu menu = new PopupMenu(activity, activity.findViewById(R.id.mainLayout)).getMenu();
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertTrue(activity.onOptionsItemSelected(menu.findItem(itemId)));
	}

	@Test
	public void leavingAFieldOrDoneOnFlowRateCalculates() {
		assertEquals("12 12 12 ", text(R.id.tvJetSizeValue));
		assertEquals("0.331", text(R.id.tvTAValue));
		typeInputs();
		// Moving focus off the bit size field is enough to run the calculation; no button is
		// pressed.
		edit(R.id.editMW).requestFocus(); // bit size loses focus

		assertEquals("1264", text(R.id.tvDeltaPBitValue));
		assertEquals("295", text(R.id.tvJetHHPValue));
		// The HSI is the jet horsepower over the bit's face area: 295 / (π/4 × 8.5²) = 295 / 56.75
		// ≈ 5.20.
		assertEquals("5.20", text(R.id.tvJetHSIValue));
		assertEquals("803", text(R.id.tvJetIFValue));
		assertEquals("388", text(R.id.tvJetVelocityValue));
		assertEquals("0.0", text(R.id.tvCenterFlowValue));
		assertEquals("in.", text(R.id.tvBitSizeUnit));
		assertEquals("1/32 in.", text(R.id.tvJetSizeUnit));
		assertEquals("in2", text(R.id.tvTAUnit));
		assertEquals("ppg", text(R.id.tvMWUnit));
		assertEquals("gpm", text(R.id.tvFlowRateUnit));
		assertEquals("psi", text(R.id.tvDeltaPBitUnit));
		assertEquals("%", text(R.id.tvCenterFlowUnit));

		edit(R.id.editFlowRate).setText("200");
		// Halving the flow rate quarters the pressure drop, 1264 / 4 = 316, which also shows that
		// Done on the flow rate field recalculates.
		edit(R.id.editFlowRate).onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("316", text(R.id.tvDeltaPBitValue));
	}

	@Test
	public void aFieldWithoutADigitIsLeftOutOfTheCalculation() {
		// A lone "." has no digit, so the field is read as zero instead of failing to parse.
		edit(R.id.editBitSize).setText(".");
		edit(R.id.editMW).requestFocus(); // bit size loses focus

		assertEquals(0, model.getBitSize().signum());
		assertEquals("0", text(R.id.tvDeltaPBitValue));
	}

	@Test
	public void rowTapFocusesItsFieldAndTapOnALoneZeroEmptiesIt() {
		EditText mw = edit(R.id.editMW);
		((View) mw.getParent()).performClick();
		assertTrue(mw.hasFocus());

		EditText bitSize = edit(R.id.editBitSize);
		bitSize.setText("0");
		bitSize.performClick();
		assertEquals("", bitSize.getText().toString());
	}

	@Test
	public void nextOnBitSizeAndTapOnJetSizeOpenJetScreen() {
		edit(R.id.editBitSize).onEditorAction(EditorInfo.IME_ACTION_NEXT);
		// The jet screen is started for a result so the chosen jets come back to this screen.
		assertEquals(JetSizeEntryActivity.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

		activity.findViewById(R.id.tvJetSizeValue).performClick();
		assertEquals(JetSizeEntryActivity.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void clearEmptiesInputsResultsAndModel() {
		typeInputs();
		// Results are computed first so Clear has filled fields and model values to wipe.
		edit(R.id.editFlowRate).onEditorAction(EditorInfo.IME_ACTION_DONE);
		menu(R.id.menuClear);

		for (int id : new int[] { R.id.editBitSize, R.id.editMW, R.id.editFlowRate, R.id.tvJetSizeValue,
				R.id.tvTAValue, R.id.tvDeltaPBitValue, R.id.tvJetHHPValue, R.id.tvJetVelocityValue }) {
			assertEquals("", text(id));
		}
		assertEquals(0, model.getJet1Qty());
		assertEquals(0, model.getDeltaPBit().signum());
		assertEquals(0, model.getBitSize().signum());
	}

	@Test
	public void exitClearsTheModelAndFinishes() {
		typeInputs();
		edit(R.id.editFlowRate).onEditorAction(EditorInfo.IME_ACTION_DONE);
		menu(R.id.menuExit);

		assertTrue(activity.isFinishing());
		// Exit clears the model as well as finishing, so jet sizes come back empty and the flow
		// rate zero.
		assertEquals("", model.getJetSizes());
		assertEquals(0, model.getFlowRate().signum());
	}

	@Test
	public void emailSendsTheResultsOrToastsWithoutAClient() {
		typeInputs();
		edit(R.id.editFlowRate).onEditorAction(EditorInfo.IME_ACTION_DONE);
		menu(R.id.menuEmail);

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String body = send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		// The mail body shows the bit size with three decimals, 8.5 as 8.500, while flow rate and
		// pressure drop have none.
		assertTrue(body, body.contains("Bit Size: 8.500 in."));
		assertTrue(body, body.contains("Flow Rate: 400 gpm"));
		assertTrue(body, body.contains("Delta P-Bit: 1264 psi"));

		// With activity checking on, nothing installed can take the chooser, so starting it fails
		// and the screen shows the toast instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		menu(R.id.menuEmail);
		assertEquals("No email clients installed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutOpensTheAboutScreen() {
		menu(R.id.menuAbout);
		Intent about = shadowOf(activity).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

		AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		// The about layout's root is the content view's first child, and the root's first child
		// holds the about text.
		ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(screen.getString(R.string.about_text), ((TextView) root.getChildAt(0)).getText().toString());
	}
}
