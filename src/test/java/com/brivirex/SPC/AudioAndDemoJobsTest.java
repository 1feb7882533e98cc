/*
 * Robolectric tests of audio start-up and of the demo version's behaviour: the low-latency setup
 * question and each of its answers, backend and buffer choice from preferences and Bluetooth
 * output, audio threads across pause, resume and destroy, the demo overlay with its promo links,
 * and the quit dialog. Each test seeds or clears the "SPCPrefs" preferences before start(),
 * because the app reads them at launch. A test that stops the app itself goes through stopApp(),
 * which nulls the controller so the shared @After teardown does not destroy the same activity a
 * second time.
 */
package com.brivirex.SPC;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brivirex.R;
import com.brivirex.audioio.JavaAudioThread;
import com.brivirex.audioio.OpenSLThread;
import com.brivirex.ids.ResourceIds;
import com.brivirex.ids.StringIds;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowProcess;

public class AudioAndDemoJobsTest extends AppDriver {

	/** A device whose native output rate is 44100 (Robolectric reports none). */
	@Implements(AudioManager.class)
	public static class Native44100 extends ShadowAudioManager {
		@Implementation
		protected String getProperty(String key) {
			// Only the output sample rate key gets a value; every other property reads as null, as
			// on a device that reports nothing else.
			return AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE.equals(key) ? "44100" : null;
		}
	}

	static SharedPreferences prefs() {
		// This is the preferences file the tests seed; commit() is used on it so a write is on
		// disk before the next start() reads it.
		return context().getSharedPreferences("SPCPrefs", Context.MODE_PRIVATE);
	}

	/** Whether the latest dialog is showing with the given title. */
	boolean showing(int title) {
		// dialog() still returns the latest dialog after it is dismissed, so isShowing() is
		// checked before its title view's text is compared with the string resource.
		return dialog() != null && dialog().isShowing()
				&& app.getString(title).equals(((TextView) dialog().findViewById(ResourceIds.Title)).getText().toString());
	}

	static int audioThreads() {
		// Counts live threads of either backend class anywhere in the process, so a thread left
		// over after teardown is counted too.
		int n = 0;
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.isAlive() && (t instanceof OpenSLThread || t instanceof JavaAudioThread)) n++;
		return n;
	}

	static boolean killed() {
		return ShadowProcess.wasKilled(android.os.Process.myPid());
	}

	void stopApp() {
		// Nulling the controller makes the @After finish() skip it, so destroy is not called twice
		// on one controller.
		finish();
		controller = null;
	}

	@Test
	@Config(shadows = Native44100.class)
	public void lowLatencyAnswersStartAudioAndTryIsNotRemembered() {
		// With the low-latency feature on and a native rate reported, each start is expected to
		// ask the setup question before audio runs.
		shadowOf(context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY, true);
		// Index 0 is Yes, 1 is No and 2 is Try, matching the buffer modes and the stored flag
		// checked below.
		int[] answers = {ResourceIds.PositiveButton, ResourceIds.NegativeButton, ResourceIds.NeutralButton};
		for (int i = 0; i < 3; i++) {
			// Clearing first gives each round a first-launch state, so the question is asked
			// again.
			prefs().edit().clear().commit();
			start();
			assertTrue(showing(StringIds.low_latency_setup_title));
			assertFalse(app.audioIO.started);
			dialog().findViewById(answers[i]).performClick();
			assertTrue(app.audioIO.started);
			assertEquals(i == 1 ? 1 : 0, app.audioIO.bufferMode); // No: normal, Yes/Try: low latency
			assertFalse(dialog().isShowing());
			// A pause and resume within the same run must not bring the question back once it has
			// been answered.
			controller.pause().resume();
			tick(1000);
			assertFalse(showing(StringIds.low_latency_setup_title));
			// Yes and No are kept for the next run; Try leaves the question for it.
			assertEquals(i == 2, prefs().getBoolean("audioioLowLatencySetup", true));
			stopApp();
		}
	}

	@Test
	public void audioFollowsPauseResumeAndDestroyWithOneThread() {
		start();
		assertEquals(1, app.audioIO.backend);
		for (int i = 0; i < 3; i++) {
			// Every pause must leave no audio thread; after three rounds exactly one must run, so
			// a resume never adds a second thread.
			controller.pause();
			assertEquals(0, audioThreads());
			controller.resume();
		}
		assertEquals(1, audioThreads());
		assertTrue(app.audioIO.openSLThread.isAlive());
		stopApp();
		assertEquals(0, audioThreads());
	}

	@Test
	public void javaBackendPreferenceAndBluetoothNotice() {
		// With the OpenSL preference off and A2DP on, the Java backend (0) runs in buffer mode 2
		// and the Bluetooth notice is shown.
		prefs().edit().putBoolean("audioioOpenSL", false).commit();
		((AudioManager) context().getSystemService(Context.AUDIO_SERVICE)).setBluetoothA2dpOn(true);
		start();
		assertEquals(0, app.audioIO.backend);
		assertTrue(app.audioIO.javaThread.isAlive());
		assertEquals(2, app.audioIO.bufferMode);
		assertTrue(showing(StringIds.bluetooth_compatibility_mode_title));
		assertEquals(app.getString(StringIds.bluetooth_compatibility_mode_message),
				((TextView) dialog().findViewById(ResourceIds.Message)).getText().toString());
	}

	/** Touches Buy, drags the promo up into view, touches it and checks the links they open. */
	void clickPromoAndBuy() {
		// Exactly one of the two promo layouts is visible, and it decides which button and link
		// the promo offers.
		boolean rd = view(R.id.LayoutRD3).getVisibility() == View.VISIBLE;
		assertNotEquals(rd, view(R.id.LayoutScenes).getVisibility() == View.VISIBLE);
		PadEditorJobsTest.tap(app, view(R.id.Buy));
		assertLink(StringIds.url_full_version);
		// A finger drags the promo up into view, in small moves as a scroll view follows them.
		View frame = view(R.id.ContentFrame);
		// All events share down time t; the finger moves from y=.5 through .25, 0 and -.25 to -.5
		// of the frame's height, 25 ms apart, and lifts at t+100.
		long t = SystemClock.uptimeMillis();
		PadEditorJobsTest.touch(app, frame, MotionEvent.ACTION_DOWN, t, t, .5f, .5f);
		for (int i = 1; i <= 4; i++)
			PadEditorJobsTest.touch(app, frame, MotionEvent.ACTION_MOVE, t, t + 25 * i, .5f, .5f - .25f * i);
		PadEditorJobsTest.touch(app, frame, MotionEvent.ACTION_UP, t, t + 100, .5f, -.5f);
		tick(100);
		PadEditorJobsTest.tap(app, view(rd ? R.id.TryRD : R.id.DownloadScenes));
		// Scenes promo leads to the scene download page; the RD promo leads to RD4 on a
		// large-density screen and to RD3 otherwise.
		int url = !rd ? StringIds.url_download_scenes : app.isLargeDensityScreen() ? StringIds.url_try_rd4 : StringIds.url_try_rd3;
		assertLink(url);
	}

	void assertLink(int url) {
		// getNextStartedActivity() takes intents in start order, so the Buy link is checked before
		// the promo link.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(app.getString(url), intent.getDataString());
	}

	@Test
	public void demoOverlayAtFifthRunAndOnTimerBlocksBackAndTouchesAndOpensLinks() {
		// Storing 4 runs makes this start count as the fifth run.
		prefs().edit().putInt("runs", 4).commit();
		start();
		View next = view(ResourceIds.Continue);
		// On the fifth run Continue is visible and enabled at once, with no countdown.
		assertTrue(next.isShown() && next.isEnabled());
		clickPromoAndBuy();
		// Back and touches do not reach the app behind it.
		app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back is absorbed by the overlay, so no quit dialog is created.
		assertNull(dialog());
		View pad = app.sceneView.slots[0];
		int[] p = new int[2];
		pad.getLocationInWindow(p);
		long t = SystemClock.uptimeMillis();
		// A press 50 px into pad 0 must not mark it touched while the overlay is up; the matching
		// UP closes the gesture.
		app.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0] + 50, p[1] + 50, 0));
		assertFalse(app.sceneView.slots[0].touched);
		app.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p[0] + 50, p[1] + 50, 0));
		next.performClick();
		assertFalse(next.isShown());
		// Continue hides the overlay and sets the timer to 5000.
		assertEquals(5000, app.uiDelayMs);
		// The timer brings it back with a ten-second countdown.
		app.uiDelayMs = 1;
		tick(200);
		assertTrue(next.isShown());
		assertFalse(next.isEnabled());
		assertEquals(app.getString(StringIds.continue_demo_in) + " 9", ((TextView) next).getText().toString());
		// The promo links must also work from the overlay that the timer brought back.
		clickPromoAndBuy();
	}

	@Test
	public void backAsksToQuitAndYesEndsTheApp() {
		start();
		// Without an overlay, back opens the quit dialog instead of closing the app.
		app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(showing(StringIds.quit));
		assertFalse(killed());
		dialog().findViewById(ResourceIds.PositiveButton).performClick();
		// ShadowProcess records the kill of this pid rather than ending the test run.
		assertTrue(killed());
	}
}
