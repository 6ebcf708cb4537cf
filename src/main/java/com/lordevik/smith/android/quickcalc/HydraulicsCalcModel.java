/*
 * Holds the inputs and results of a bit's jet hydraulics calculation, each value kept as a
 * BigDecimal that its setter rounds to a fixed scale. Callers set the unit flags, jet groups, bit
 * size, mud weight and flow rate, then call recalculate. recalculate first rebuilds total flow
 * area and center flow from the jets through calcTfa and jetSizeToTFA. It then converts the inputs
 * to inch-pound units and writes pressure drop, horsepower, HSI, impact force and velocity back
 * through the setters. getJetSizes and toStringAsHtml turn the stored values into display text.
 * Set each unit flag before its value, because several setters choose their rounding scale from
 * the flag as it is at the call.
 */
package com.lordevik.smith.android.quickcalc;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class HydraulicsCalcModel {

	/**
	 * Forty significant digits, half-up, for the unit-conversion divisions; the setters round
	 * every result again, so this only bounds the error in intermediate values.
	 */
	protected static final MathContext MC = new MathContext(40, RoundingMode.HALF_UP);
	
	/**
	 * Overwritten from the jet groups on every getJetSizes call, so it never keeps text that a
	 * caller set.
	 */
	private String _jetSizes;
	private BigDecimal _bitSize;
	/**
	 * Total flow area in in² or mm², per isTfaMetric; calcTfa replaces it at the start of each
	 * recalculate.
	 */
	private BigDecimal _tfa;
	private BigDecimal _mudWeight;
	private BigDecimal _flowRate;
	private BigDecimal _deltaPBit;
	private BigDecimal _jetHHP;
	private BigDecimal _jetHSI;
	private BigDecimal _jetIF;
	private BigDecimal _jetVelocity;
	/**
	 * When a group's flag is set, calcTfa negates that group's size so that jetSizeToTFA counts it
	 * as a larger equivalent jet.
	 */
	private boolean _jet1Diffuse;
	private boolean _jet2Diffuse;
	private boolean _jet3Diffuse;
	private boolean _jetCDiffuse;

	/**
	 * Center jets' percentage of total flow area, written by calcTfa and clear.
	 */
	private BigDecimal _centerFlow;
	/**
	 * Groups 1 to 3 and center group C each pair a count with one size shared by every jet in the
	 * group; sizes are metric when isJetSizeMetric is set.
	 */
	private int _jet1Qty;
	private BigDecimal _jet1Size;
	private int _jet2Qty;
	private BigDecimal _jet2Size;
	private int _jet3Qty;
	private BigDecimal _jet3Size;
	private int _jetCQty;
	private BigDecimal _jetCSize;
	
	public int getJet1Qty() {
		return _jet1Qty;
	}
	
	public void setJet1Qty(int _jet1Qty) {
		this._jet1Qty = _jet1Qty;
	}
	
	public BigDecimal getJet1Size() {
		return _jet1Size;
	}
	
	public void setJet1Size(BigDecimal _jet1Size) {
		this._jet1Size = _jet1Size;
	}

	public boolean getJet1Diffuse() {
		return _jet1Diffuse;
	}

	public void setJet1Diffuse(boolean diffuse) {
		this._jet1Diffuse = diffuse;
	}
	
	public int getJet2Qty() {
		return _jet2Qty;
	}
	
	public void setJet2Qty(int _jet2Qty) {
		this._jet2Qty = _jet2Qty;
	}
	
	public BigDecimal getJet2Size() {
		return _jet2Size;
	}
	
	public void setJet2Size(BigDecimal _jet2Size) {
		this._jet2Size = _jet2Size;
	}
	
	public boolean getJet2Diffuse() {
		return _jet2Diffuse;
	}

	public void setJet2Diffuse(boolean diffuse) {
		this._jet2Diffuse = diffuse;
	}
	
	public int getJet3Qty() {
		return _jet3Qty;
	}
	
	public void setJet3Qty(int _jet3Qty) {
		this._jet3Qty = _jet3Qty;
	}
	
	public BigDecimal getJet3Size() {
		return _jet3Size;
	}
	
	public void setJet3Size(BigDecimal _jet3Size) {
		this._jet3Size = _jet3Size;
	}
	
	public boolean getJet3Diffuse() {
		return _jet3Diffuse;
	}

	public void setJet3Diffuse(boolean diffuse) {
		this._jet3Diffuse = diffuse;
	}
	
	public int getJetCQty() {
		return _jetCQty;
	}
	
	public void setJetCQty(int _jetCQty) {
		this._jetCQty = _jetCQty;
	}
	
	public BigDecimal getJetCSize() {
		return _jetCSize;
	}
	
	public void setJetCSize(BigDecimal _jetCSize) {
		this._jetCSize = _jetCSize;
	}
	
	public boolean getJetCDiffuse() {
		return _jetCDiffuse;
	}

	public void setJetCDiffuse(boolean diffuse) {
		this._jetCDiffuse = diffuse;
	}
	
	/**
	 * Builds one token per jet, group by group in the order 1, 2, 3, C, with center jets prefixed
	 * C, diffused jets suffixed D, and a space after each token. For example, two diffused size 12
	 * jets and one size 10 center jet give "12D 12D C10 ", with a trailing space. toPlainString
	 * keeps the sizes out of exponent form. A null size in a group with a positive count throws
	 * NullPointerException.
	 */
	public String getJetSizes() {
		StringBuilder sb = new StringBuilder();
		
		for (int i = 0; i < getJet1Qty(); i++) { 
			sb.append(getJet1Size().toPlainString()); 
			if (getJet1Diffuse()) { sb.append("D"); };
			sb.append(" "); 
		}
		for (int i = 0; i < getJet2Qty(); i++) { 
			sb.append(getJet2Size().toPlainString()); 
			if (getJet2Diffuse()) { sb.append("D"); };
			sb.append(" "); 
		}
		for (int i = 0; i < getJet3Qty(); i++) { 
			sb.append(getJet3Size().toPlainString()); 
			if (getJet3Diffuse()) { sb.append("D"); };
			sb.append(" "); 
		}
		for (int i = 0; i < getJetCQty(); i++) { 
			sb.append("C"); 
			sb.append(getJetCSize().toPlainString()); 
			if (getJetCDiffuse()) { sb.append("D"); };
			sb.append(" "); 
		}
		
		_jetSizes = sb.toString();
		
		return _jetSizes;
	}
	
	/**
	 * Only clear calls this, because getJetSizes rebuilds the text from the groups anyway.
	 */
	private void setJetSizes(String jetSizes) {
		_jetSizes = jetSizes;
	}
	
	public BigDecimal getBitSize() {
		return _bitSize;
	}

	/**
	 * The scale follows the flag at the time of the call, so changing the flag later does not
	 * re-round a value already stored; 8.5 becomes 8.500 in inches.
	 */
	public void setBitSize(BigDecimal bitSize) {
		// leaves 3 decimal places if in english and 1 if metric
		this._bitSize = (!isBitSizeMetric()) ? roundNumber(bitSize, 3) : roundNumber(bitSize, 1);
	}
	
	public BigDecimal getTfa() {
		return _tfa;
	}
	
	/**
	 * calcTfa passes mm² here when the flag is set, so a metric area is cut to 0.1 mm² before
	 * recalculate reads it back.
	 */
	public void setTfa(BigDecimal tfa) {
		// leaves 3 decimal places if in english and 1 if metric
		_tfa = !isTfaMetric() ? roundNumber(tfa, 3) : roundNumber(tfa, 1);
	}
	
	public BigDecimal getMudWeight() {
		return _mudWeight;
	}
	
	public void setMudWeight(BigDecimal mudWeight) {
		// leaves 3 decimal places in english, and 3 in metric
		this._mudWeight = roundNumber(mudWeight, 3);
	}
	
	public BigDecimal getFlowRate() {
		return _flowRate;
	}
	
	public void setFlowRate(BigDecimal flowRate) {
		// leaves 0 decimal places in english and 2 in metric
		_flowRate = !isFlowRateMetric() ? roundNumber(flowRate, 0) : roundNumber(flowRate, 2);
	}
	
	public BigDecimal getDeltaPBit() {
		return _deltaPBit;
	}
	
	/**
	 * recalculate passes the unrounded psi or kPa here and computes the later outputs from its own
	 * unrounded value, so this rounding affects only what is shown.
	 */
	public void setDeltaPBit(BigDecimal deltaPBit) {
		// leaves 0 decimal places
		_deltaPBit = roundNumber(deltaPBit, 0);
	}
	
	public BigDecimal getJetHHP() {
		return _jetHHP;
	}
	
	public void setJetHHP(BigDecimal jetHHP) {
		// leaves 0 decimal places
		_jetHHP = roundNumber(jetHHP, 0);
	}
	
	public BigDecimal getJetHSI() {
		return _jetHSI;
	}
	
	/**
	 * Always hp per in², because recalculate passes it without any metric conversion.
	 */
	public void setJetHSI(BigDecimal jetHSI) {
		// leaves 2 decimal places
		_jetHSI = roundNumber(jetHSI, 2);
	}

	public BigDecimal getJetIF() {
		return _jetIF;
	}
	
	public void setJetIF(BigDecimal ifJ) {
		// leaves 0 decimal places
		_jetIF = roundNumber(ifJ, 0);
	}

	public BigDecimal getJetVelocity() {
		return _jetVelocity;
	}

	public void setJetVelocity(BigDecimal velocity) {
		// leaves 0 decimal places
		_jetVelocity = roundNumber(velocity, 0);
	}

	public BigDecimal getCenterFlow() {
		return _centerFlow;
	}

	public void setCenterFlow(BigDecimal centerFlow) {
		// leaves 1 decimal place
		_centerFlow = roundNumber(centerFlow, 1);
	}
	
	/**
	 * The unit flags start false, so clear rounds the zero defaults with the inch-pound scales.
	 */
	public HydraulicsCalcModel() {
		clear();
	}

	/**
	 * Resets each value and jet group to zero through its setter, so each default gets its usual
	 * scale; the unit flags are left unchanged.
	 */
	public void clear() {			
		setJetSizes("");
		setBitSize(new BigDecimal("0"));
		setTfa(new BigDecimal("0"));
		setMudWeight(new BigDecimal("0"));
		setFlowRate(new BigDecimal("0"));
		setDeltaPBit(new BigDecimal("0"));
		setJetHHP(new BigDecimal("0"));
		setJetHSI(new BigDecimal("0"));
		setJetIF(new BigDecimal("0"));
		setJetVelocity(new BigDecimal("0"));
		setCenterFlow(new BigDecimal("0"));
		setJet1Qty(0);
		setJet1Size(new BigDecimal("0"));
		setJet1Diffuse(false);
		setJet2Qty(0);
		setJet2Size(new BigDecimal("0"));
		setJet2Diffuse(false);
		setJet3Qty(0);
		setJet3Size(new BigDecimal("0"));
		setJet3Diffuse(false);
		setJetCQty(0);
		setJetCSize(new BigDecimal("0"));
		setJetCDiffuse(false);
	}
	
	/**
	 * Runs calcTfa first, so a TFA set by hand is always replaced by the area summed from the jet
	 * fields. Outputs are written only when mud weight times flow squared and the TFA term are
	 * both above zero. Otherwise the previous results stay as they were, as the HSI does while the
	 * bit size is zero.
	 */
	public void recalculate() {
		// Perform calculation
		calcTfa();

		// Discharge coefficient; it appears squared in the pressure drop and once in the impact
		// force.
		BigDecimal aDischargeCoef = new BigDecimal(".98");
		
		// Each input is converted to ppg, gpm, in² or in, the units the formulas below assume; the
		// stored fields keep their own units.
		BigDecimal lMudWeight;
		if (isMudWeightMetric()) {
			lMudWeight = getMudWeight().multiply(BigDecimal.valueOf(8.34351145038167)); // SG to ppg
		} else {
			lMudWeight = getMudWeight();
		}

		BigDecimal lFlowRate;
		if (isFlowRateMetric()) {
			lFlowRate = getFlowRate().divide(new BigDecimal("3.78541"), MC); // convert to gpm
		} else {
			lFlowRate = getFlowRate();
		}
		
		// A metric TFA was already rounded to 0.1 mm² by setTfa, so the converted area carries
		// that rounding.
		BigDecimal lTfa;
		if (isTfaMetric()) {
			lTfa = getTfa().divide(BigDecimal.valueOf(645.16), MC); // mm2 / 645.16 = in2
		} else {
			lTfa = getTfa();
		}

		BigDecimal lBitSize;
		if (isBitSizeMetric()) {
			lBitSize = getBitSize().divide(BigDecimal.valueOf(25.4), MC); // mm / 25.4 = in
		} else {
			lBitSize = getBitSize();
		}
		
		double mwDbl;
		double rdpDbl;

		// Delta P Bit
		BigDecimal prePower = BigDecimal.ONE.multiply(lMudWeight).multiply(lFlowRate.pow(2));
		BigDecimal powerStuff = BigDecimal.valueOf(12032).multiply(aDischargeCoef).multiply(aDischargeCoef).multiply(lTfa.pow(2)); 
		if ((prePower.compareTo(BigDecimal.ZERO) > 0) && (powerStuff.compareTo(BigDecimal.ZERO) > 0)) {
			// With 10 ppg, 400 gpm and 0.5 in², prePower is 1,600,000 and powerStuff is 12032 ×
			// 0.9604 × 0.25 ≈ 2888.88, so rDP ≈ 553.85 psi, which is stored as 554.
			BigDecimal rDP = prePower.divide(powerStuff, MC);
			if (isDeltaPBitMetric()) {
				setDeltaPBit(rDP.multiply(BigDecimal.valueOf(6.8947573))); // psi * 6.8947573 = kpa
			} else {
				setDeltaPBit(rDP);
			}
			
			// Impact Force
			mwDbl = lMudWeight.doubleValue();
			rdpDbl = rDP.doubleValue();
			double sqrtMudWeightRdp = Math.sqrt(mwDbl * rdpDbl);
			BigDecimal decSqrt = new BigDecimal(sqrtMudWeightRdp, new MathContext(20));

			BigDecimal rIF = BigDecimal.valueOf(0.01823).multiply(aDischargeCoef).multiply(lFlowRate).multiply(decSqrt);
			if (isJetIFMetric()) {
				setJetIF(rIF.multiply(new BigDecimal(".4448"))); // lbs to daN
			} else {
				setJetIF(rIF);
			}

			// Jet Hydraulic Horsepower
			BigDecimal rHHP = lFlowRate.multiply(rDP).divide(new BigDecimal("1714"), 6, RoundingMode.HALF_UP); 
			if (isJetHHPMetric()) {
				setJetHHP(rHHP.multiply(new BigDecimal(".746043"))); // convert hp to kW
			} else {
				setJetHHP(rHHP);
			}

			// Jet HSI
			if (lBitSize.compareTo(BigDecimal.ZERO) > 0) {
				// Divides the horsepower, taken before any kW conversion, by the bit face area pi
				// × d × d / 4. An 8.5 in bit gives about 56.75 in², so 129.25 / 56.75 ≈ 2.28.
				BigDecimal rHSI = rHHP.divide(new BigDecimal("3.14159").multiply(lBitSize).multiply(lBitSize.divide(new BigDecimal("4"), 6, RoundingMode.HALF_UP)), 6, RoundingMode.HALF_UP);
				setJetHSI(rHSI);
			}
			
			// Jet Velocity
			BigDecimal rVel = lFlowRate.divide(new BigDecimal("3.1169").multiply(lTfa), 6, RoundingMode.HALF_UP);
			if (isJetVelocityMetric()) {
				setJetVelocity(rVel.multiply(new BigDecimal(".3048"))); // Convert from fps to mps
			} else {
				setJetVelocity(rVel);
			}
		}		
	}
	
	/**
	 * Calculate total flow area
	 */
	public void calcTfa() {
		// tempFloatM sums the total area in in², and tempFloatC sums the center group's area
		// alone.
		BigDecimal tempFloatM = new BigDecimal("0");
		BigDecimal tempFloatC = new BigDecimal("0");
		BigDecimal tempFloatD;
		
		// A group contributes only when both its count and its size are above zero; otherwise it
		// adds nothing.
		if (getJet1Qty() > 0) {
			if (getJet1Size().compareTo(new BigDecimal("0")) > 0) {
				tempFloatD = getJet1Size();
				// The negative sign marks the jet as diffused for jetSizeToTFA. It is applied
				// before the metric division, and the division keeps the sign.
				if (getJet1Diffuse()) { tempFloatD = tempFloatD.multiply(new BigDecimal("-1")); };
				// Metric sizes are divided by 0.79375 before jetSizeToTFA compares them with its
				// diffuse thresholds of 12 and 19.
				if (isJetSizeMetric()) { tempFloatD = tempFloatD.divide(new BigDecimal("0.79375"), 40, RoundingMode.HALF_UP); } 
				
				for (int i = 0; i < getJet1Qty(); i++) {
					tempFloatM = tempFloatM.add(jetSizeToTFA(tempFloatD));
				}
			}
		}
		
		if (getJet2Qty() > 0) {
			if (getJet2Size().compareTo(new BigDecimal("0")) > 0) {
				tempFloatD = getJet2Size();
				if (getJet2Diffuse()) { tempFloatD = tempFloatD.multiply(new BigDecimal("-1")); }
				if (isJetSizeMetric()) { tempFloatD = tempFloatD.divide(new BigDecimal("0.79375"), 40, RoundingMode.HALF_UP); }
				
				for (int i = 0; i < getJet2Qty(); i++) {
					tempFloatM = tempFloatM.add(jetSizeToTFA(tempFloatD));
				}
			}
		}
		
		if (getJet3Qty() > 0) {
			if (getJet3Size().compareTo(new BigDecimal("0")) > 0) {
				tempFloatD = getJet3Size();
				if (getJet3Diffuse()) { tempFloatD = tempFloatD.multiply(new BigDecimal("-1")); }
				if (isJetSizeMetric()) { tempFloatD = tempFloatD.divide(new BigDecimal("0.79375"), 40, RoundingMode.HALF_UP); }
				
				for (int i = 0; i < getJet3Qty(); i++) {
					tempFloatM = tempFloatM.add(jetSizeToTFA(tempFloatD));
				}
			}
		}

		if (getJetCQty() > 0) {
			if (getJetCSize().compareTo(new BigDecimal("0")) > 0) {
				tempFloatD = getJetCSize();
				if (getJetCDiffuse()) { tempFloatD = tempFloatD.multiply(new BigDecimal("-1")); }
				if (isJetSizeMetric()) { tempFloatD = tempFloatD.divide(new BigDecimal("0.79375"), 40, RoundingMode.HALF_UP); }
				
				for (int i = 0; i < getJetCQty(); i++) {
					tempFloatC = tempFloatC.add(jetSizeToTFA(tempFloatD));
				}
				// The center area joins the total only after its own sum is complete, so
				// tempFloatC can later be taken as a share of that total.
				tempFloatM = tempFloatM.add(tempFloatC); 
			}
		}

		BigDecimal temp2 = new BigDecimal("0");
		// tempFloatC above zero means tempFloatM is above zero too, so the divisor below cannot be
		// zero.
		if (tempFloatC.compareTo(temp2) > 0) {
			// Center flow is the center jets' share of the total area as a percent. For example,
			// 0.1 of 0.4 gives 250 / 10 = 25, which setCenterFlow keeps as 25.0. With no center
			// jet it stays 0.
			temp2 = tempFloatC.divide(tempFloatM, 40, RoundingMode.HALF_UP).multiply(new BigDecimal("1000"));
			setCenterFlow(temp2.divide(new BigDecimal("10"), 40, RoundingMode.HALF_UP));
		} else {
			setCenterFlow(tempFloatC);
		}
				
		// The area is always summed in in². The stored form depends on the flag, and recalculate's
		// division by 645.16 undoes this multiplication apart from setTfa's rounding.
		if (!isTfaMetric()) {
			setTfa(tempFloatM);
		} else {
			setTfa(tempFloatM.multiply(new BigDecimal("645.16"))); // in2 * 645.16 = mm2
		}		
	}

	/**
	 * Returns one jet's area in in² as pi/4 × (size/32)²; a size of 12 gives 144 × 0.000767 ≈
	 * 0.1104. A negative size marks a diffused jet, and its magnitude is raised by 2 up to 12, by
	 * 3 up to 19 and by 4 above, so a diffused 12 counts as a 14 (≈ 0.1503).
	 */
	private BigDecimal jetSizeToTFA(BigDecimal jetSize) {
		BigDecimal c = new BigDecimal("3.1415926").divide(new BigDecimal("4").multiply(new BigDecimal("32").multiply(new BigDecimal("32"))), 40, RoundingMode.HALF_UP); // Pi / (4 * (32*32))
		BigDecimal eqJetSize = jetSize.abs();

		// diffused jets (negative sizes) count as larger equivalent sizes
		if (jetSize.compareTo(new BigDecimal("0.0")) == -1) {	
			if (eqJetSize.compareTo(new BigDecimal("12")) == -1 || eqJetSize.compareTo(new BigDecimal("12")) == 0) {
				eqJetSize = eqJetSize.add(new BigDecimal("2"));
			} else if (eqJetSize.compareTo(new BigDecimal("19")) == -1 || eqJetSize.compareTo(new BigDecimal("19")) == 0) {
				eqJetSize = eqJetSize.add(new BigDecimal("3"));
			} else {
				eqJetSize = eqJetSize.add(new BigDecimal("4"));
			}
		}

		BigDecimal result = c.multiply(eqJetSize).multiply(eqJetSize);
		return result;
	}
	
	/**
	 * Builds an HTML fragment of inputs, then results, with <br> after each line and each unit
	 * label chosen by the matching flag. It shows the stored rounded values, and it calls
	 * getJetSizes, which rebuilds the jet text. HSI and center flow have fixed unit labels.
	 */
	public String toStringAsHtml() {
		StringBuilder sb = new StringBuilder();
	
		// Bit Size
		if (this.isBitSizeMetric()) {
			sb.append("Bit Size: ").append(this.getBitSize()).append(" mm.").append("<br>");
		} else {
			sb.append("Bit Size: ").append(this.getBitSize()).append(" in.").append("<br>");
		}
		
		// Jet Sizes
		if (this.isJetSizeMetric()) {
			sb.append("Jet Size: ").append(this.getJetSizes()).append(" mm.").append("<br>");
		} else {
			sb.append("Jet Size: ").append(this.getJetSizes()).append(" in.").append("<br>");
		}
		
		// T.A.
		if (this.isTfaMetric()) {
			sb.append("T.A: ").append(this.getTfa()).append(" mm<sup>2</sup>").append("<br>");
		} else {
			sb.append("T.A: ").append(this.getTfa()).append(" in<sup>2</sup>").append("<br>");
		}

		// MW
		if (this.isMudWeightMetric()) {
			sb.append("M.W.: ").append(this.getMudWeight()).append(" SG").append("<br>");
		} else {
			sb.append("M.W.: ").append(this.getMudWeight()).append(" ppg").append("<br>");
		}
		
		// Flow Rate
		if (this.isFlowRateMetric()) {
			sb.append("Flow Rate: ").append(this.getFlowRate()).append(" lpm").append("<br>");
		} else {
			sb.append("Flow Rate: ").append(this.getFlowRate()).append(" gpm").append("<br>");
		}
		
		// 2 line spaces
		sb.append("<br><br>");
		
		// Delta P-BIT
		if (this.isDeltaPBitMetric()) {
			sb.append("Delta P-Bit: ").append(this.getDeltaPBit()).append(" kPA").append("<br>");
		} else {
			sb.append("Delta P-Bit: ").append(this.getDeltaPBit()).append(" psi").append("<br>");
		}
		
		// Hyd HP
		if (this.isJetHHPMetric()) {
			sb.append("Jet H.H.P.: ").append(this.getJetHHP()).append(" kW").append("<br>");
		} else {
			sb.append("Jet H.H.P.: ").append(this.getJetHHP()).append(" hp").append("<br>");
		}
		
		// Hyd HSI
		sb.append("Jet H.S.I.: ").append(this.getJetHSI()).append(" hp/in<sup>2</sup>").append("<br>");
		
		// IF
		if (this.isJetIFMetric()) {
			sb.append("Jet I.F.: ").append(this.getJetIF()).append(" daN").append("<br>");
		} else {
			sb.append("Jet I.F.: ").append(this.getJetIF()).append(" lb").append("<br>");
		}
		
		// Jet Velocity
		if (this.isJetVelocityMetric()) {
			sb.append("Jet Velocity: ").append(this.getJetVelocity()).append(" m/s").append("<br>");
		} else {
			sb.append("Jet Velocity: ").append(this.getJetVelocity()).append(" ft/s").append("<br>");
		}
		
		// Center Flow
		sb.append("Center Flow: ").append(this.getCenterFlow()).append(" %").append("<br>");

		// Signature
		sb.append("<br><br>").append("- Acme Drilling").append("<br>");
		sb.append("An Acme Company").append("<br>");
		
		return sb.toString();
	}

    public boolean isBitSizeMetric() {
		return _isBitSizeMetric;
	}

	public void setBitSizeMetric(boolean _isBitSizeMetric) {
		this._isBitSizeMetric = _isBitSizeMetric;
	}

	public boolean isJetSizeMetric() {
		return _isJetSizeMetric;
	}

	public void setJetSizeMetric(boolean _isJetSizeMetric) {
		this._isJetSizeMetric = _isJetSizeMetric;
	}

	public boolean isTfaMetric() {
		return _isTfaMetric;
	}

	public void setTfaMetric(boolean _isTfaMetric) {
		this._isTfaMetric = _isTfaMetric;
	}

	public boolean isMudWeightMetric() {
		return _isMudWeightMetric;
	}

	public void setMudWeightMetric(boolean _isMudWeightMetric) {
		this._isMudWeightMetric = _isMudWeightMetric;
	}

	public boolean isFlowRateMetric() {
		return _isFlowRateMetric;
	}

	public void setFlowRateMetric(boolean _isFlowRateMetric) {
		this._isFlowRateMetric = _isFlowRateMetric;
	}

	public boolean isDeltaPBitMetric() {
		return _isDeltaPBitMetric;
	}

	public void setDeltaPBitMetric(boolean _isDeltaPBitMetric) {
		this._isDeltaPBitMetric = _isDeltaPBitMetric;
	}

	public boolean isJetHHPMetric() {
		return _isJetHHPMetric;
	}

	public void setJetHHPMetric(boolean _isJetHHPMetric) {
		this._isJetHHPMetric = _isJetHHPMetric;
	}

	public boolean isJetHSIMetric() {
		return _isJetHSIMetric;
	}

	public void setJetHSIMetric(boolean _isJetHSIMetric) {
		this._isJetHSIMetric = _isJetHSIMetric;
	}

	public boolean isJetIFMetric() {
		return _isJetIFMetric;
	}

	public void setJetIFMetric(boolean _isJetIFMetric) {
		this._isJetIFMetric = _isJetIFMetric;
	}

	public boolean isJetVelocityMetric() {
		return _isJetVelocityMetric;
	}

	public void setJetVelocityMetric(boolean _isJetVelocityMetric) {
		this._isJetVelocityMetric = _isJetVelocityMetric;
	}



	/**
	 * These flags default to false, meaning inch-pound units. Changing one converts no stored
	 * value; it only affects later rounding, conversions and labels.
	 */
	private boolean _isJetSizeMetric;
	private boolean _isTfaMetric;
	private boolean _isMudWeightMetric;
	private boolean _isFlowRateMetric;
	private boolean _isDeltaPBitMetric;
	private boolean _isJetHHPMetric;
	private boolean _isJetHSIMetric;
	private boolean _isJetIFMetric;
	private boolean _isJetVelocityMetric;
	private boolean _isBitSizeMetric;

	/**
	 * Rounds half-up and always returns exactly that scale, so 2.345 at 2 places gives 2.35 and
	 * zero at 3 places prints as 0.000. A null value throws NullPointerException.
	 */
	private BigDecimal roundNumber(BigDecimal value, int decimalPlaces){

		return( value.setScale( decimalPlaces, BigDecimal.ROUND_HALF_UP ) );

	}
	
}
