package com.lordevik.smith.android.quickcalc;

import android.app.Application;

/**
 * HydraulicsApplication is the Application class....maintains a HydraulicsCalcModel object for use by the app. 
 */
public class HydraulicsApplication extends Application {
	
	/**
	 * One model per process, shared by every activity that takes it from here.
	 */
	private HydraulicsCalcModel hydraulicsCalcModel;
		
	public HydraulicsApplication() {
		this.hydraulicsCalcModel = new HydraulicsCalcModel();
	}

	public HydraulicsCalcModel getHydraulicsCalcModel() {
		return hydraulicsCalcModel;
	}
}
