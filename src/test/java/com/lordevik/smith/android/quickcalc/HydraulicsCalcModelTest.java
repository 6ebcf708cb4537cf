/*
 * Exercises HydraulicsCalcModel directly, without Android. Jet quantities and sizes feed calcTfa,
 * and the other inputs with recalculate produce the pressure drop, horsepower, HSI, impact force
 * and velocity. The tests pin the diffuser size steps, metric conversion, the center jets' share
 * of the flow, and which results keep their old values while an input is zero.
 */
package com.lordevik.smith.android.quickcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.Test;

public class HydraulicsCalcModelTest {

	private static HydraulicsCalcModel threeJets(String size) {
		HydraulicsCalcModel model = new HydraulicsCalcModel();
		model.setJet1Qty(3);
		model.setJet1Size(new BigDecimal(size));
		return model;
	}

	private static BigDecimal tfaOf(String size, boolean diffuse) {
		HydraulicsCalcModel model = threeJets(size);
		model.setJet1Diffuse(diffuse);
		model.calcTfa();
		return model.getTfa();
	}

	@Test
	public void diffusedJetsCountAsLargerSizes() {
		// A diffused jet is counted at a larger size, so three diffused 12s give the same TFA as
		// three plain 14s.
		assertEquals(tfaOf("14", false), tfaOf("12", true));
		assertEquals(tfaOf("16", false), tfaOf("13", true));
		assertEquals(tfaOf("22", false), tfaOf("19", true));
		assertEquals(tfaOf("24", false), tfaOf("20", true));
	}

	@Test
	public void metricInputsAndOutputsConvert() {
		HydraulicsCalcModel model = new HydraulicsCalcModel();
		model.setBitSizeMetric(true);
		model.setJetSizeMetric(true);
		model.setTfaMetric(true);
		model.setMudWeightMetric(true);
		model.setFlowRateMetric(true);
		model.setDeltaPBitMetric(true);
		model.setJetHHPMetric(true);
		model.setJetIFMetric(true);
		model.setJetVelocityMetric(true);
		model.setJet1Qty(3);
		// These metric inputs are the imperial case in other units: 9.525 mm = 0.375 in. × 25.4,
		// 215.9 mm = 8.5 in., 1514.16 lpm = 400 gpm.
		model.setJet1Size(new BigDecimal("9.525")); // 12/32 in.
		model.setBitSize(new BigDecimal("215.9"));
		model.setMudWeight(new BigDecimal("1.2"));
		model.setFlowRate(new BigDecimal("1514.16"));
		model.recalculate();

		// 0.3313 in² × 645.16 mm² per in² ≈ 213.8 mm².
		assertEquals(new BigDecimal("213.8"), model.getTfa());
		assertEquals(new BigDecimal("8704"), model.getDeltaPBit());
		assertEquals(new BigDecimal("220"), model.getJetHHP());
		assertEquals(new BigDecimal("5.19"), model.getJetHSI());
		assertEquals(new BigDecimal("357"), model.getJetIF());
		// 388 ft/s × 0.3048 ≈ 118 m/s.
		assertEquals(new BigDecimal("118"), model.getJetVelocity());
		String html = model.toStringAsHtml();
		assertTrue(html, html.contains("Flow Rate: 1514.16 lpm<br>"));
	}

	@Test
	public void centerFlowIsTheCenterJetsShareInPercent() {
		HydraulicsCalcModel model = threeJets("12");
		model.calcTfa();
		assertEquals(new BigDecimal("0.0"), model.getCenterFlow());

		model.setJetCQty(1);
		model.setJetCSize(new BigDecimal("12"));
		model.calcTfa();
		// One center 12 among four jets of equal area carries a quarter of the flow, 25.0 percent.
		assertEquals(new BigDecimal("25.0"), model.getCenterFlow());
		assertEquals("12 12 12 C12 ", model.getJetSizes());

		model.setJetCQty(2);
		model.calcTfa();
		// Five 12/32 jets give 5 × 0.1104 ≈ 0.552 in², and two of the five are center jets, 40.0
		// percent.
		assertEquals(new BigDecimal("0.552"), model.getTfa());
		assertEquals(new BigDecimal("40.0"), model.getCenterFlow());
	}

	@Test
	public void resultsStayAsTheyWereWhileAnInputIsZero() {
		HydraulicsCalcModel model = threeJets("12");
		model.setBitSize(new BigDecimal("8.5"));
		model.setMudWeight(new BigDecimal("10"));
		model.setFlowRate(new BigDecimal("400"));
		model.recalculate();
		assertEquals(new BigDecimal("1264"), model.getDeltaPBit());

		// Zero mud weight, then zero flow rate, then zero jet quantity each leave the results from
		// the first run in place.
		model.setMudWeight(BigDecimal.ZERO);
		model.recalculate();
		model.setMudWeight(new BigDecimal("10"));
		model.setFlowRate(BigDecimal.ZERO);
		model.recalculate();
		model.setFlowRate(new BigDecimal("200"));
		model.setJet1Qty(0);
		model.recalculate();

		assertEquals(new BigDecimal("1264"), model.getDeltaPBit());
		assertEquals(new BigDecimal("295"), model.getJetHHP());
		assertEquals(new BigDecimal("388"), model.getJetVelocity());

		// without a bit size only the HSI, which divides by the bit's area, stays as it was
		model.setJet1Qty(3);
		model.setBitSize(BigDecimal.ZERO);
		// With jets back and flow at 200, the pressure drop is recalculated to 316, a quarter of
		// 1264.
		model.recalculate();
		assertEquals(new BigDecimal("316"), model.getDeltaPBit());
		assertEquals(new BigDecimal("5.20"), model.getJetHSI());
	}
}
