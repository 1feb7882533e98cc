/*
 * Covers latency calibration, preference handling, help links and the About dialog. Calibration
 * tests open the dialog from screen 5's menu with recording permission. They then stop the audio
 * thread and call engine.process by hand, so timing is counted in frames, not wall time. The
 * latency setting lives in a static field, which the @After method sets back after every test.
 * Link tests read the data of the next started activity.
 */
package com.brivirex.SPC;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brivirex.controls.Slot;
import com.brivirex.ids.ResourceIds;
import com.brivirex.ids.StringIds;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

/** Latency calibration, preferences, help links and the About dialog. */
public class SettingsJobsTest extends AppDriver {

	@After
	public void restoreLatency() {
		SPCApp.recordLatencyAdjust = 12000; // a static the next test would otherwise inherit
	}

	private Dialog openCalibration() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
		start();
		screen(5);
		shadowOf(app).clickMenuItem(ResourceIds.recorder_calibrate);
		tick(100);
		// The recorder menu on screen 5 must open a LatencyCalibrateDialog.
		assertTrue(dialog() instanceof LatencyCalibrateDialog);
		return dialog();
	}

	private static void tap(Dialog d, float x, float y) {
		long down = SystemClock.uptimeMillis();
		// Events go to the dialog, so x and y are in its window's coordinates, as
		// getLocationInWindow gives them.
		d.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		d.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private String nextUrl() {
		return shadowOf(app).getNextStartedActivity().getDataString();
	}

	@Test
	public void theLatencySliderIsSavedAndUsedByTheEngineAtOnce() throws Exception {
		Dialog d = openCalibration();
		View slider = d.findViewById(ResourceIds.LatencySlider);
		int[] p = new int[2];
		slider.getLocationInWindow(p);
		float x = p[0] + 4, y = p[1] + 4; // near its corner: the overlay takes its size from the last draw
		tap(d, x, y); // opens the slider's overlay, which takes this touch too
		tap(d, x, y); // a double tap sets the middle: 0.25 s
		d.findViewById(ResourceIds.PositiveButton).performClick();
		// The middle, 0.25 s, is stored as 0.25 × 44100 = 11025 frames, written as a string.
		assertEquals("11025", app.getSharedPreferences("SPCPrefs", 0).getString("recordLatencyAdjust", null));

		// Run the engine by hand: a take's input starts after the latency adjustment.
		app.audioIO.stop();
		// lat rescales 11025 frames at 44100 Hz to the running rate: at 48000 Hz, 11025 × 48000 /
		// 44100 = 12000 frames.
		int rate = app.audioIO.sampleRate, lat = 11025 * rate / 44100, frames = 0;
		app.engine.setControl(1, 0, 0);
		app.engine.startRecord(0, 4, false, false, false);
		// Blocks of 256 frames are processed until the take's position turns positive, giving up
		// after one second of frames.
		while (app.engine.getRecordPos() <= 0 && frames < rate) {
			app.engine.process(256, false);
			frames += 256;
		}
		// The take must begin in the block where lat falls: for 12000 the loop must stop at 12032,
		// since 11776 ≤ 12000 < 12032.
		assertTrue(frames + " frames for " + lat, frames - 256 <= lat && lat < frames);
	}

	@Test
	public void autoCalibrateSendsAClickAndReportsThatNoneWasDetected() throws Exception {
		Dialog d = openCalibration();
		d.findViewById(ResourceIds.AutoCalibrate).performClick();
		d.findViewById(ResourceIds.SendClick).performClick();
		// Sending the click turns recording on.
		assertTrue(app.audioIO.recording);
		String text = null;
		for (int i = 0; i < 40 && text == null; i++) { // the engine gives up after 2 s of silence
			Thread.sleep(100);
			tick(100);
			if (ShadowToast.getLatestToast() != null)
				text = ((TextView) ShadowToast.getLatestToast().getView().findViewById(ResourceIds.text)).getText().toString();
		}
		assertEquals("Click not detected, please adjust volume", text);
		// Once it gives up, recording is off again.
		assertFalse(app.audioIO.recording);
	}

	@Test
	public void aSecondCalibrationInARunCopiesItsOwnMeasurementOntoTheSlider() throws Exception {
		Dialog first = openCalibration();
		first.findViewById(ResourceIds.NeutralButton).performClick(); // Cancel closes it
		shadowOf(app).clickMenuItem(ResourceIds.recorder_calibrate);
		tick(100);
		Dialog d = dialog();
		// Cancel closed the first dialog, so the menu builds a new one instead of showing it
		// again.
		assertNotSame(first, d);
		d.findViewById(ResourceIds.AutoCalibrate).performClick();
		// Run the engine by hand: the click goes out and comes back 356 frames later.
		app.audioIO.stop();
		d.findViewById(ResourceIds.SendClick).performClick();
		int rate = app.audioIO.sampleRate;
		app.engine.process(256, false);
		// The click goes out in the first 256-frame block, and the next input block has a spike at
		// index 100, so the measured delay is 256 + 100 = 356 frames.
		short[] in = new short[256];
		in[100] = 30000;
		app.engine.writeInputBuffer(in, 256, rate);
		app.engine.process(256, true);
		tick(1000); // the closed dialog's poll would come first
		d.findViewById(ResourceIds.PositiveButton).performClick();
		// The frames are scaled to 44100 Hz by integer division, then turned into seconds with
		// three decimals, so at 44100 Hz 356 / 44100 shows as 0.008; replace keeps a dot where the
		// default locale writes a comma.
		String expected = String.format("%5.3f", 356 * 44100 / rate / 44100f).replace(",", ".");
		assertEquals(expected, ((TextView) d.findViewById(ResourceIds.LatencyValue)).getText().toString());
	}

	@Test
	public void eachPreferenceIsReadBackOnReturn() throws Exception {
		start();
		shadowOf(app).clickMenuItem(ResourceIds.preferences);
		ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		// The preferences screen opens for a result with request code 1.
		assertEquals(Preferences.class.getName(), started.intent.getComponent().getClassName());
		// A separate Preferences activity is built from the same intent, and its check boxes and
		// lists are set as a user would set them.
		PreferenceActivity prefs = Robolectric.buildActivity(Preferences.class, started.intent).setup().get();
		for (String key : new String[] {"keepEdit", "guiAnimation", "oversampling", "audioioLowLatency"}) ((CheckBoxPreference) prefs.findPreference(key)).setChecked(true);
		for (String key : new String[] {"overlayEnabled", "layoutAnimation", "audioioOpenSL"})
			((CheckBoxPreference) prefs.findPreference(key)).setChecked(false);
		((ListPreference) prefs.findPreference("recordSampleRate")).setValue("22050");
		((ListPreference) prefs.findPreference("powerMode")).setValue("save_energy");

		controller.pause();
		// The app is paused, given RESULT_OK for that intent and resumed, and the assertions below
		// check that the new values were read back.
		shadowOf(app).receiveResult(started.intent, Activity.RESULT_OK, null);
		controller.resume();
		assertEquals(true, ReflectionHelpers.getStaticField(SceneView.class, "keepEdit"));
		assertEquals(false, ReflectionHelpers.getStaticField(SceneView.class, "overlayEnabled"));
		// A checked guiAnimation turns Slot's simpleAnimation off.
		assertEquals(false, ReflectionHelpers.getStaticField(Slot.class, "simpleAnimation"));
		assertEquals(false, ReflectionHelpers.getField(app, "layoutAnimation"));
		assertTrue(SPCApp.oversampling);
		assertEquals(22050, app.audioIO.recordSampleRate);
		assertEquals(0, app.audioIO.backend); // the Java audio thread instead of OpenSL
		assertEquals(0, app.audioIO.bufferMode); // low latency
		// The save_energy power mode leaves the wake lock unheld.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void helpAndFindScenesOpenTheirPages() throws Exception {
		start();
		shadowOf(app).clickMenuItem(ResourceIds.online_help);
		// Each menu item starts an activity whose data is the matching address string resource.
		assertEquals(app.getString(StringIds.url_online_manual), nextUrl());
		shadowOf(app).clickMenuItem(ResourceIds.find_scenes);
		assertEquals(app.getString(StringIds.url_download_scenes), nextUrl());
	}

	@Test
	public void aboutLinksOpenMoreInfoScenesBuyAndSoundCloud() throws Exception {
		start();
		click(ResourceIds.SwitchAbout);
		Dialog about = dialog();
		// Each About link starts an activity with its own address; Buy uses the same full version
		// resource as the newer scene alert.
		about.findViewById(ResourceIds.MoreInfo).performClick();
		assertEquals("http://www.soundapps.example/spc", nextUrl());
		about.findViewById(ResourceIds.GetScenes).performClick();
		assertEquals("http://www.soundapps.example/spc-scenes", nextUrl());
		about.findViewById(ResourceIds.Buy).performClick();
		assertEquals(app.getString(StringIds.url_full_version), nextUrl());
		about.findViewById(ResourceIds.SoundCloudIcon).performClick();
		assertEquals("http://www.sampler-app.example/soundcloud", nextUrl());
	}
}
