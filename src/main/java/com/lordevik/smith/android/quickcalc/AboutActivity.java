package com.lordevik.smith.android.quickcalc;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows what the app computes; opened from the calculation screen's menu.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
