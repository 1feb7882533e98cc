/*
 * Plays the scene screen by simulated touches and clicks: pads start, stop and open their hold
 * overlay, play/pause halts the beat, the tempo dialog sets, steps, taps and cancels, edit mode
 * opens slot editors, and the pad tab bar switches screens and drives one slot. Touches are built
 * with MotionEvent.obtain and sent through the activity, so they take the same path as a finger.
 * Effects are read back from engine controls, app.currentTab and view state. TouchDispatcher's
 * static instance is reset before each test.
 */
package com.brivirex.SPC;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.brivirex.R;
import com.brivirex.controls.Slot;
import com.brivirex.ids.ResourceIds;
import com.brivirex.util.TouchDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

public class SceneScreenJobsTest extends AppDriver {

	@Before
	public void freshDispatcher() throws Exception {
		// TouchDispatcher keeps a static instance; clearing it by reflection before each test
		// keeps one built for an earlier test's activity from being reused.
		java.lang.reflect.Field f = TouchDispatcher.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/**
	 * Set on each ACTION_DOWN and reused by the MOVE and UP events that follow, so one gesture
	 * shares a down time and dt counts from its start.
	 */
	long downTime;

	/** Sends a touch to the middle of v (plus dy) through the activity, at downTime + dt. */
	void touch(View v, int action, long dt, int dy) {
		if (action == MotionEvent.ACTION_DOWN) downTime = SystemClock.uptimeMillis();
		int[] p = new int[2];
		v.getLocationInWindow(p);
		// Window coordinates plus half the view's size give its centre; dy moves the point down,
		// so dy 50 lands 50 px below the centre.
		app.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + dt, action, p[0] + v.getWidth() / 2f, p[1] + v.getHeight() / 2f + dy, 0));
	}

	void tap(View v) {
		touch(v, MotionEvent.ACTION_DOWN, 0, 0);
		touch(v, MotionEvent.ACTION_UP, 50, 0);
		// With 50 ms between down and up the touch stays a tap; tick(100) lets posted work run.
		tick(100);
	}

	float volume(int slot) {
		// Control 201 for a slot is read as that pad's volume.
		return app.engine.getControl(201, slot);
	}

	@Test
	public void tappingPadsStartsAndStopsThemAndHoldingOpensTheOverlay() throws Exception {
		startLoaded();
		Slot pad = app.sceneView.slots[1];
		tap(pad);
		// A started pad shows both a nonzero volume and a lit value; each tap toggles, so the
		// third tap starts it again for the hold below.
		waitFor(() -> volume(1) > 0 && pad.value > 0.01f);
		assertTrue(pad.value > 0.01f);
		tap(pad);
		waitFor(() -> volume(1) == 0 && pad.value == 0);
		assertEquals(0, pad.value, 0);
		tap(pad);
		waitFor(() -> volume(1) > 0);
		// Holding opens its overlay and the same finger drags the volume down.
		touch(pad, MotionEvent.ACTION_DOWN, 0, 0);
		// After 700 ms held down, the pad's popup must be showing.
		tick(700);
		assertTrue(pad.popup.isShowing());
		touch(pad, MotionEvent.ACTION_MOVE, 800, 0);
		touch(pad, MotionEvent.ACTION_MOVE, 850, 50);
		// The moves at 800 and 850 ms belong to the same gesture; a 50 px drag downward takes the
		// volume from 1.0 to 0.8.
		touch(pad, MotionEvent.ACTION_UP, 900, 50);
		assertEquals(0.8f, volume(1), 0.01f); // from the full default
		pad.overlay.findViewById(R.id.SwitchPatternC).performClick();
		// Pattern C sets control 210 to 2 and B sets it to 1 in the tab bar test, so patterns
		// count from 0.
		assertEquals(2, app.engine.getControl(210, 1), 0);
		pad.overlay.findViewById(R.id.Fx3).performClick();
		assertEquals(3, app.engine.getControl(300, 1), 0);
		pad.overlay.findViewById(R.id.Close).performClick();
		assertFalse(pad.popup.isShowing());
		// This hold ends with an UP at 700 ms, leaving the overlay open for Edit, which closes it
		// and opens slot 1's editor on tab 7.
		touch(pad, MotionEvent.ACTION_DOWN, 0, 0);
		tick(700);
		touch(pad, MotionEvent.ACTION_UP, 700, 0);
		pad.overlay.findViewById(R.id.Edit).performClick();
		tick(500);
		assertFalse(pad.popup.isShowing());
		assertEquals(1, app.engine.currentSlot);
		assertEquals(7, app.currentTab);
	}

	@Test
	public void playPauseStopsAndRestartsTheBeat() throws Exception {
		start();
		View[] leds = {view(ResourceIds.BeatPosition0), view(ResourceIds.BeatPosition1)};
		click(ResourceIds.PlayPause);
		// After the first click control 1 reads 0 and the beat must not move for 600 ms; the
		// second click sets it to 1 and the beat then lights the second LED.
		assertEquals(0, app.engine.getControl(1, 0), 0);
		int beat = app.engine.getBeat();
		Thread.sleep(600);
		tick(100);
		assertEquals(beat, app.engine.getBeat());
		click(ResourceIds.PlayPause);
		assertEquals(1, app.engine.getControl(1, 0), 0);
		waitFor(() -> leds[1].isSelected());
		assertTrue(leds[1].isSelected() && !leds[0].isSelected());
	}

	/** One line, neither wrapped, ellipsized nor wider than the view's text area. */
	static void assertReadsWhole(TextView v) {
		android.text.Layout l = v.getLayout();
		String what = v.getText() + " in " + v.getWidth() + " px";
		// what carries the text and width into each failure message.
		assertEquals(what, 1, l.getLineCount());
		assertEquals(what, 0, l.getEllipsisCount(0));
		// The line must fit the width left after the left and right total padding.
		assertTrue(what, l.getLineWidth(0) <= v.getWidth() - v.getTotalPaddingLeft() - v.getTotalPaddingRight());
	}

	@Test
	public void tempoDialogTypesStepsTapsAndSetsOrCancels() throws Exception {
		start();
		// The main screen's tempo field and every button of the dialog must fit on one line.
		assertReadsWhole((TextView) view(ResourceIds.EditTempo));
		click(ResourceIds.EditTempo);
		TempoDialog d = (TempoDialog) dialog();
		for (int id : new int[] {ResourceIds.TempoDown, ResourceIds.Tempo, ResourceIds.TempoUp, ResourceIds.TapButton,
				ResourceIds.NegativeButton, ResourceIds.PositiveButton, ResourceIds.NeutralButton})
			assertReadsWhole(d.findViewById(id));
		EditText input = d.findViewById(ResourceIds.Tempo);
		input.setText("90");
		input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		d.findViewById(ResourceIds.NegativeButton).performClick(); // Set
		// Set applies 90 but leaves the dialog open.
		assertEquals(90, app.engine.getTempo(), 0.01);
		assertTrue(d.isShowing());
		d.findViewById(ResourceIds.TempoUp).performClick();
		d.findViewById(ResourceIds.PositiveButton).performClick(); // OK
		// TempoUp adds 0.1, and OK applies it and closes the dialog.
		assertEquals(90.1, app.engine.getTempo(), 0.01);
		assertFalse(d.isShowing());
		tick(100);
		assertEquals("90.1", ((TextView) view(ResourceIds.EditTempo)).getText().toString().trim());
		click(ResourceIds.EditTempo);
		d = (TempoDialog) dialog();
		View tapButton = d.findViewById(ResourceIds.TapButton);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < 4; i++)
			tapButton.dispatchTouchEvent(MotionEvent.obtain(t, t + 500 * i, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Four presses 500 ms apart give 60000 / 500 = 120 beats per minute, shown with one
		// decimal.
		assertEquals("120.0", ((TextView) d.findViewById(ResourceIds.Tempo)).getText().toString().trim());
		d.findViewById(ResourceIds.NeutralButton).performClick(); // Cancel
		assertFalse(d.isShowing());
		// Cancel drops the tapped 120 and keeps 90.1.
		assertEquals(90.1, app.engine.getTempo(), 0.01);
		click(ResourceIds.EditTempo);
		((TempoDialog) dialog()).findViewById(ResourceIds.TempoDown).performClick();
		dialog().findViewById(ResourceIds.PositiveButton).performClick();
		// TempoDown takes 0.1 off, back to 90.0.
		assertEquals(90.0, app.engine.getTempo(), 0.01);
	}

	/** Turns edit mode on with the edit switch and presses a pad. */
	void edit(int slot) {
		View editSwitch = view(ResourceIds.SwitchEdit);
		tap(editSwitch);
		// The switch must be selected; without edit mode a pad tap starts or stops the pad, as the
		// first test shows.
		assertTrue(editSwitch.isSelected());
		tap(app.sceneView.slots[slot]);
		tick(500);
	}

	@Test
	public void editModeOpensEachSlotsEditor() throws Exception {
		startLoaded();
		edit(0); // steps slot
		assertEquals(0, app.engine.currentSlot);
		// A steps slot opens tab 7 and a sample slot tab 6; Close returns to tab 0.
		assertEquals(7, app.currentTab);
		click(ResourceIds.Close);
		assertEquals(0, app.currentTab);
		edit(4); // sample slot
		assertEquals(4, app.engine.currentSlot);
		assertEquals(6, app.currentTab);
	}

	@Test
	public void padTabBarSwitchesScreensAndDrivesTheSlot() throws Exception {
		startLoaded();
		edit(0);
		click(ResourceIds.SwitchPad);
		// From the editor the tab bar reaches the pad screen on tab 3, sample on 6 and steps on 7.
		assertEquals(3, app.currentTab);
		click(ResourceIds.SwitchSample);
		assertEquals(6, app.currentTab);
		click(ResourceIds.SwitchSteps);
		assertEquals(7, app.currentTab);
		click(ResourceIds.SwitchSolo);
		// Solo on slot 0 sets its control 200 to 1 and leaves slot 1 at 0; a second click puts it
		// back to 0.
		assertEquals(1, app.engine.getControl(200, 0), 0);
		assertEquals(0, app.engine.getControl(200, 1), 0);
		click(ResourceIds.SwitchSolo); // solo off
		assertEquals(0, app.engine.getControl(200, 0), 0);
		// Pattern popup
		View patternButton = view(ResourceIds.SwitchPattern);
		PadEditorJobsTest.pick(app, patternButton, ResourceIds.SwitchPatternB);
		assertEquals(1, app.engine.getControl(210, 0), 0);
		assertEquals("B", ((TextView) patternButton).getText());
		// Volume popup: drag up 50 px, then tap the preview pad to hear it at that volume.
		tap(view(ResourceIds.SwitchVolume));
		assertTrue(app.padTabs.volumeController.isShowing());
		View slider = app.padTabs.volumeController.getContentView().findViewById(ResourceIds.VolumeSlider);
		long t = SystemClock.uptimeMillis();
		// All four events share time t and go to the popup's own window; the finger moves from y
		// 100 to y 50, and the slot ends at volume 0.2.
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 50}, {MotionEvent.ACTION_UP, 50}})
			slider.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 5, e[1], 0)); // through the popup's window
		app.padTabs.volumeController.dismiss();
		tap(app.padTabs.slot);
		waitFor(() -> volume(0) > 0);
		assertEquals(0.2f, volume(0), 0.01f);
		// The menu's Cut clears the slot's step pattern.
		byte[] notes = new byte[64], velocities = new byte[64];
		app.engine.getStepPattern(0, 1, notes, velocities);
		// Before the cut, steps 0, 4, 8 and 12 of pattern 1 carry some velocity.
		assertNotEquals(0, velocities[0] | velocities[4] | velocities[8] | velocities[12]);
		app.padTabs.menuButton.performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// The item is fired through the shadow's stored click listener, not by a touch on the
		// popup.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(ResourceIds.sample_steps_cut));
		app.engine.getStepPattern(0, 1, notes, velocities);
		// All 64 velocities must be zero after the cut.
		assertArrayEquals(new byte[64], velocities);
		click(ResourceIds.Close);
		assertEquals(0, app.currentTab);
	}
}
