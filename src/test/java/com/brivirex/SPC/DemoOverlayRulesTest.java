/*
 * Tests of the run-count rules for the demo overlay: whether it appears at startup, whether back
 * is locked, the Continue countdown, the frame-driven timer that brings the overlay back, and
 * quitting while it shows. startRun() ends any previous activity and stores the run number minus
 * one, so each launch counts as the wanted run.
 */
package com.brivirex.SPC;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brivirex.ids.ResourceIds;
import com.brivirex.ids.StringIds;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

public class DemoOverlayRulesTest extends AppDriver {

	/** Starts the app as its given run. */
	void startRun(int run) {
		// Finishing first makes each run inside one test a fresh launch.
		if (controller != null) finish();
		context().getSharedPreferences("SPCPrefs", Context.MODE_PRIVATE).edit().putInt("runs", run - 1).commit();
		start();
	}

	View next() {
		return view(ResourceIds.Continue);
	}

	@Test
	public void runCountSetsTheStartupOverlayAndItsCountdown() {
		startRun(4);
		assertFalse(app.backLocked);
		assertTrue(next() == null || !next().isShown());
		startRun(14); // runs 5-14: no countdown
		assertTrue(app.backLocked);
		assertTrue(next().isShown() && next().isEnabled());
		// Two seconds less the 1000 ms that start() ticks leaves " 1"; one more second enables
		// Continue.
		startRun(25); // (25-15)/5 = 2 seconds
		assertTrue(next().isShown());
		assertFalse(next().isEnabled());
		assertEquals(app.getString(StringIds.continue_demo_in) + " 1", ((TextView) next()).getText().toString());
		tick(1000);
		assertTrue(next().isEnabled());
		assertEquals(app.getString(StringIds.continue_demo), ((TextView) next()).getText().toString());
	}

	@Test
	public void frameTicksCountDownToTheOverlayWhichHoldsTheTimer() {
		startRun(1);
		int left = app.uiDelayMs;
		tick(500);
		// 500 ms is ten 50-ms frames, so the timer drops by 10.
		assertEquals(left - 10, app.uiDelayMs); // one per 50-ms frame
		app.uiDelayMs = 0;
		tick(50);
		assertTrue(app.backLocked);
		int shown = com.brivirex.SPCDemo.DemoAd.shownCount;
		tick(500);
		assertEquals(0, app.uiDelayMs);
		// While the overlay shows, the timer stays at 0 and the overlay is not counted as shown
		// again.
		assertEquals(shown, com.brivirex.SPCDemo.DemoAd.shownCount);
	}

	@Test
	public void quitPastHalfThePeriodShowsTheOverlayAndContinueEnds() {
		startRun(1);
		// With 2499 left, more than half of a 5000 period has passed.
		app.uiDelayMs = 2499;
		app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog().findViewById(ResourceIds.PositiveButton).performClick();
		int pid = android.os.Process.myPid();
		// Confirming quit brings up the overlay instead of ending the app; only its Continue
		// button ends it.
		assertFalse(ShadowProcess.wasKilled(pid));
		assertFalse(dialog().isShowing());
		assertTrue(next().isShown() && next().isEnabled());
		next().performClick();
		assertTrue(ShadowProcess.wasKilled(pid));
	}
}
