/*
 * Launches the splash screen in Robolectric and checks its image and what follows it. A timer on
 * another thread finishes the screen and starts the calculation screen. Successive launches step
 * through the images, and a tap on the image opens a link in place of the calculation screen.
 * Because the timer runs off the test thread, the tests poll for finish instead of advancing a
 * looper.
 */
package com.lordevik.smith.android.quickcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Launches the manifest's launcher as the app starts it; run alone, this class is the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

	private static SplashScreenActivity launch() {
		return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
	}

	private static int shownImage(SplashScreenActivity activity) {
		ImageView iv = (ImageView) activity.findViewById(R.id.imgSplash);
		// Reads which drawable resource the ImageView was given.
		return shadowOf(iv.getDrawable()).getCreatedFromResId();
	}

	/** Waits for the splash timer, which fires on its own thread 2 s after onCreate. */
	private static void awaitTimer(SplashScreenActivity activity) throws InterruptedException {
		// Polls every 50 ms for at most 100 rounds, about 5 s, well past the 2 s timer; the assert
		// then fails if the timer never fired.
		for (int i = 0; i < 100 && !activity.isFinishing(); i++) Thread.sleep(50);
		assertTrue(activity.isFinishing());
		Thread.sleep(100); // the timer starts the next activity right after finish()
	}

	@Test
	public void launchShowsFirstImageThenHandsOnToCalculationScreen() throws Exception {
		SplashScreenActivity activity = launch();
		assertEquals(R.drawable.onyx_bit, shownImage(activity));

		awaitTimer(activity);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CalculationEntryActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void launchesRotateTheImage() throws Exception {
		// Three images are used in turn, so the fourth launch shows the first again.
		int[] expected = { R.drawable.onyx_bit, R.drawable.kaldera_bit, R.drawable.spear_bit, R.drawable.onyx_bit };
		SplashScreenActivity[] launched = new SplashScreenActivity[expected.length];
		for (int i = 0; i < expected.length; i++) {
			launched[i] = launch();
			assertEquals("launch " + (i + 1), expected[i], shownImage(launched[i]));
		}
		// Each launch's timer is awaited so its thread has finished before the test ends.
		for (SplashScreenActivity activity : launched) awaitTimer(activity);
	}

	@Test
	public void tapOnImageOpensItsLinkInsteadOfCalculationScreen() throws Exception {
		SplashScreenActivity activity = launch();
		activity.findViewById(R.id.imgSplash).performClick();

		ShadowActivity shadow = shadowOf(activity);
		Intent view = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.bitmaker.example/onyxIIm", view.getDataString());

		awaitTimer(activity);
		// After the tap the timer still finishes the screen but starts nothing more.
		assertNull(shadow.getNextStartedActivity());
	}
}
