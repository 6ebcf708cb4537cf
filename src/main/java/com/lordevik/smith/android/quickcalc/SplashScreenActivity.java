package com.lordevik.smith.android.quickcalc;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows one of three images in turn for splashDelay ms, then opens CalculationEntryActivity.
 * Tapping the image opens its link instead.
 */
public class SplashScreenActivity extends Activity {
	protected static final String PREFS_NAME = "HydraulicsCalcPrefs";
	protected static final String SPLASH_TYPE = "splashType";
	protected boolean _active = true;
	protected int _splashTime = 2000; // time to display the splash screen in ms
	protected int _splashClicked = 0; // flag to track if splash was touched
	
	protected Splash splash = new Splash("http://www.bitmaker.example/onyxIIm", R.drawable.onyx_bit, 0);
	private long splashDelay = 2000;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		
		setSplashScreenImg();

		// thread for displaying the SplashScreen
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				finish();
				// run this activity only if the splash was not clicked
				Intent mainIntent = new Intent().setClass(SplashScreenActivity.this, CalculationEntryActivity.class);
				
				if (_splashClicked == 0) startActivity(mainIntent);
			}
		};

		timer = new Timer();
		timer.schedule(task, splashDelay);
	}

	@Override
	protected void onDestroy() {
		// Leaving the splash early, by back for one, must not still open the main screen.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			_active = false;
		}
		return true;
	}

	private void setSplashScreenImg() {
		ImageView iv = (ImageView) findViewById(R.id.imgSplash);
		// Must run before splash.image is read, because it replaces the constructor's values.
		setSplashFromRotation();
		iv.setImageResource(splash.image);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_splashClicked = 1;
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(splash.url));
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Rotates the image across launches. Stored type 2, which is also the default when nothing is
	 * saved, shows the case 2 image and stores 0. Stored 0 then stores 1, and 1 stores 2, so the
	 * order cycles 2, 0, 1. Any other stored value behaves like 2.
	 */
	private void setSplashFromRotation() {
        // Restore preferences
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		int iSplashType = settings.getInt(SPLASH_TYPE, 2);

		switch (iSplashType) {
		case 0:
			splash.url = "http://www.bitmaker.example/kalderam";
			splash.image = R.drawable.kaldera_bit;
			splash.type = 1;
			break;
		case 1:
			splash.url = "http://www.bitmaker.example/spearm";
			splash.image = R.drawable.spear_bit;
			splash.type = 2;
			break;
		case 2:
			splash.url = "http://www.bitmaker.example/onyxIIm";
			splash.image = R.drawable.onyx_bit;
			splash.type = 0;
			break;
		default:
			// In case we persisted some bogus type value we will reset it here
			splash.url = "http://www.bitmaker.example/onyxIIm";
			splash.image = R.drawable.onyx_bit;
			splash.type = 0;
			break;
		}
		
        // Update splash type for next time
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(SPLASH_TYPE, splash.type);
        // Commit the edits!
        editor.commit();
	}

	private class Splash {
		String url;
		int image;
		int type;

		Splash(String url, int image, int type) {
			this.url = url;
			this.image = image;
			this.type = type;
		}
	}
}
