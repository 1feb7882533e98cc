package com.brivirex.SPC;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.brivirex.SPCDemo.SPCDemoApp;

import java.time.Duration;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts SPCDemoApp as Android would (landscape phone) and gives the tests a few ways to drive it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-hdpi")
public abstract class AppDriver {

	protected ActivityController<SPCDemoApp> controller;
	protected SPCApp app;

	/** Creates the activity and lets the delayed startup and a few frames run. */
	protected SPCApp start() {
		// Cleared before setup(), which builds the activity, so the new activity never finds the
		// previous test's dispatcher.
		freshTouchDispatcher();
		controller = Robolectric.buildActivity(SPCDemoApp.class).setup();
		app = controller.get();
		// One second of looper time covers the delayed startup tasks; a test that needs the
		// restored scene loaded uses startLoaded.
		tick(1000);
		return app;
	}

	/** Starts the app and waits until the restored demo scene has loaded (its track data comes last). */
	protected SPCApp startLoaded() throws InterruptedException {
		start();
		waitFor(() -> app.engine.sampleSlots.fxChanged[3]);
		return app;
	}

	/** Stops the audio thread, so no test leaves one running for the next. */
	@After
	public void finish() {
		// controller is null when the app was never started or a test already stopped it, so each
		// activity is torn down only once.
		if (controller != null) controller.pause().stop().destroy();
	}

	/** The touch dispatcher is a singleton: each test starts with a new one, as a new process would. */
	static void freshTouchDispatcher() {
		try {
			java.lang.reflect.Field f = com.brivirex.util.TouchDispatcher.class.getDeclaredField("instance");
			f.setAccessible(true);
			// A static field: no receiver object, and null clears it.
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Lets the main looper (the frame loop, posted tasks) run for the given time. */
	protected static void tick(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Waits up to two seconds of real time for the audio thread, ticking the main looper. */
	protected static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// 200 rounds of 10 ms, about two seconds. It returns without failing on timeout, so a
		// caller that relies on the condition asserts it again.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			// The real sleep gives the audio thread time to run; the tick then runs what it posted
			// to the main looper.
			Thread.sleep(10);
			tick(10);
		}
	}

	protected View view(int id) {
		return app.findViewById(id);
	}

	protected void click(int id) {
		View v = view(id);
		v.performClick();
		tick(100);
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Opens a screen the way the tab buttons do. */
	protected void screen(int tab) {
		// Screens 3 and up all show under tab button 3; the flag is false only for screen 0.
		app.showTab(tab < 3 ? tab : 3, tab != 0);
		app.switchScreen(tab);
		tick(500);
	}

	protected static android.content.Context context() {
		return RuntimeEnvironment.getApplication();
	}
}
