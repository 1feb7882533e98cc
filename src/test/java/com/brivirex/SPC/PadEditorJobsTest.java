package com.brivirex.SPC;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.PopupWindow;

import com.brivirex.ids.ResourceIds;

import java.util.Arrays;

import org.junit.Test;

/** The pad editor screens: pad (3), slicer (4), loop recorder (5) and wave editor (6). */
public class PadEditorJobsTest extends AppDriver {

	/** Sends one touch event to the activity at a point of v (fx, fy: fractions of its size). */
	static void touch(SPCApp app, View v, int action, long down, long at, float fx, float fy) {
		int[] p = new int[2];
		v.getLocationInWindow(p);
		// Window coordinates, so the activity routes the event to whatever view lies at that
		// point.
		app.dispatchTouchEvent(MotionEvent.obtain(down, at, action,
				p[0] + v.getWidth() * fx, p[1] + v.getHeight() * fy, 0));
	}

	static void tap(SPCApp app, View v) {
		long t = SystemClock.uptimeMillis();
		touch(app, v, ACTION_DOWN, t, t, .5f, .5f);
		// 50 ms between down and up, well short of a long press.
		touch(app, v, ACTION_UP, t, t + 50, .5f, .5f);
		tick(100);
	}

	/** Presses v at (fx, .5) and drags up by the given pixels (knobs, envelopes, XY pad). */
	static void dragUp(SPCApp app, View v, float fx, float fyEnd) {
		long t = SystemClock.uptimeMillis();
		// fyEnd is a fraction of v's height like fx: -2 ends two heights above the top, 1.5 half a
		// height below the bottom.
		touch(app, v, ACTION_DOWN, t, t, fx, .5f);
		// The first move stays put, 200 ms after the down.
		touch(app, v, ACTION_MOVE, t, t + 200, fx, .5f);
		touch(app, v, ACTION_MOVE, t, t + 260, fx, fyEnd);
		// The looper runs between the last move and the up, so the move is handled before release.
		tick(100);
		touch(app, v, ACTION_UP, t, t + 300, fx, fyEnd);
		tick(100);
	}

	/** Taps a popup's anchor, then the centre of one of the popup's buttons through the popup's window. */
	static void pick(SPCApp app, View anchor, int button) {
		tap(app, anchor);
		// The latest popup the app opened; the anchor tap must have shown it.
		PopupWindow popup = shadowOf(app.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View b = popup.getContentView().findViewById(button), window = b.getRootView();
		int[] p = new int[2];
		b.getLocationInWindow(p);
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] {ACTION_DOWN, ACTION_UP}) // a window smaller than its buttons closes on it
			window.dispatchTouchEvent(MotionEvent.obtain(t, t, action, p[0] + b.getWidth() / 2f, p[1] + b.getHeight() / 2f, 0));
		tick(100);
	}

	/** Edit mode on (MainTabs SwitchEdit; it ends after one edit), then a slot press opens its editor. */
	static void editSlot(SPCApp app, int slot) {
		tap(app, app.findViewById(ResourceIds.SwitchEdit));
		tap(app, app.sceneView.slots[slot]);
		tick(500);
	}

	/** Runs an options-menu item as the menu prepared for the current screen offers it. */
	static void menu(SPCApp app, int item) {
		// An empty menu; onPrepareOptionsMenu fills it for the current screen, so an item that
		// screen does not offer is not found.
		Menu m = new PopupMenu(app, app.findViewById(ResourceIds.SwitchEdit)).getMenu();
		app.onPrepareOptionsMenu(m);
		// The app must report the item as handled.
		assertTrue(app.onOptionsItemSelected(m.findItem(item)));
		tick(100);
	}

	private void padTab(int id) {
		app.padTabs.findViewById(id).performClick();
		tick(300);
	}

	@Test
	public void padScreenSetsTypePlayModeStartModeRestartAndFx() throws Exception {
		startLoaded();
		editSlot(app, 1);
		// Editing slot 1 opens tab 7 before the pad tab is chosen.
		assertEquals(7, app.currentTab);
		padTab(ResourceIds.SwitchPad);
		assertEquals(3, app.currentTab);
		SamplePad pad = app.samplePad;
		pad.padSampleButton.performClick();
		// The sample button sets the slot's type to 3.
		assertEquals(3, app.engine.sampleSlots.sampleTypes[1]);
		assertEquals(1f, app.engine.getControl(214, 1), 0);
		pad.playToggleButton.performClick();
		assertEquals(1f, app.engine.getControl(215, 1), 0);
		assertEquals(2f, app.engine.getControl(212, 1), 0);
		pad.startModePrevButton.performClick();
		assertEquals(1f, app.engine.getControl(212, 1), 0);
		pad.playOneShotButton.performClick();
		assertEquals(0f, app.engine.getControl(213, 1), 0);
		assertEquals(1f, app.engine.getControl(214, 1), 0);
		pad.padStepsButton.performClick();
		pad.playOnOffButton.performClick();
		assertEquals(0f, app.engine.getControl(214, 1), 0);
		pad.restartButton.performClick();
		assertEquals(1f, app.engine.getControl(214, 1), 0);
		pad.fxButtons[2].performClick();
		// Fx button 2 sets control 300 to 3, its index plus one; a second press clears it to 0.
		assertEquals(3f, app.engine.getControl(300, 1), 0);
		pad.fxButtons[2].performClick();
		assertEquals(0f, app.engine.getControl(300, 1), 0);
		// The frame loop redraws the screen from the engine.
		tick(200);
		assertTrue(pad.playOnOffButton.isSelected() && pad.padStepsButton.isSelected());
		assertTrue(pad.restartButton.isSelected());
	}

	@Test
	public void slicerEditsBeatOrderStepsSlicesStepperAndEnvelopes() throws Exception {
		startLoaded();
		editSlot(app, 4);
		padTab(ResourceIds.SwitchPad);
		app.samplePad.padLoopButton.performClick();
		padTab(ResourceIds.SwitchLoop);
		assertEquals(4, app.currentTab);
		SampleSlicer s = app.sampleSlicer;
		// Lets the slicer finish opening before its buttons are pressed.
		tick(300);
		click(ResourceIds.SlicesDown);
		assertEquals(7, app.engine.getSampleBeatSlices(4, 0));
		click(ResourceIds.StepsDown);
		assertEquals(7, app.engine.getSampleBeatSteps(4, 0));
		click(ResourceIds.StepperActive);
		assertTrue(app.engine.getSampleBeatStepperActive(4, 0));
		// Beat 3 is chosen, then a tap on the wave gives it the slice under the finger.
		click(ResourceIds.Beat3);
		tap(app, view(ResourceIds.WaveView));
		int[] order = new int[8];
		app.engine.getBeatOrder(4, 0, order);
		// Beat3 is index 2 of the order; the tap gave it slice 3.
		assertEquals(3, order[2]);
		click(ResourceIds.Shuffle);
		app.engine.getBeatOrder(4, 0, order);
		// The slicer's own copy of the order matches the engine's after Shuffle.
		assertArrayEquals(s.beatOrder, order);
		click(ResourceIds.Follow);
		assertTrue(view(ResourceIds.Follow).isSelected());
		// Pan envelope: more steps, a drag raises a point, Reset brings back the flat default.
		click(ResourceIds.EnvelopePan);
		click(ResourceIds.EnvelopeStepsUp);
		assertEquals(9, app.engine.getEnvelopeSteps(1, 4, 0));
		click(ResourceIds.EnvelopeStepLengthDown);
		assertEquals(8, app.engine.getEnvelopeStepLength(1, 4, 0));
		// 16 entries, more than the 9 steps set here.
		float[] env = new float[16];
		// .05 of the width picks the first point; the drag ends two heights above the view.
		dragUp(app, view(ResourceIds.Envelope), .05f, -2f);
		app.engine.getEnvelope(1, 4, 0, env);
		assertTrue(env[0] > 0.5f);
		click(ResourceIds.EnvelopeReset);
		app.engine.getEnvelope(1, 4, 0, env);
		float[] flat = new float[16];
		// A flat envelope reads 0.5 in every entry.
		Arrays.fill(flat, 0.5f);
		assertArrayEquals(flat, env, 0);
		// The volume envelope is a separate one, flat at 0.75.
		click(ResourceIds.EnvelopeVolume);
		app.engine.getEnvelope(0, 4, 0, env);
		assertEquals(0.75f, env[15], 0);
	}

	@Test
	public void slicerCopyPasteCarriesTheSetupToAnotherPattern() throws Exception {
		startLoaded();
		editSlot(app, 4);
		padTab(ResourceIds.SwitchPad);
		app.samplePad.padLoopButton.performClick();
		padTab(ResourceIds.SwitchLoop);
		click(ResourceIds.StepsDown);
		click(ResourceIds.StepperActive);
		click(ResourceIds.Shuffle);
		click(ResourceIds.EnvelopePan);
		click(ResourceIds.EnvelopeStepsDown);
		click(ResourceIds.EnvelopeStepLengthUp);
		dragUp(app, view(ResourceIds.Envelope), .05f, -2f);
		menu(app, ResourceIds.sample_slicer_copy);
		// Eight entries, one per beat.
		int[] order = new int[8], pasted = new int[8];
		app.engine.getBeatOrder(4, 0, order);
		float[] pan = new float[16], pastedPan = new float[16];
		app.engine.getEnvelope(1, 4, 0, pan);
		// Pattern B is chosen from the pad tab bar; the slicer follows it.
		pick(app, app.padTabs.findViewById(ResourceIds.SwitchPattern), ResourceIds.SwitchPatternB);
		tick(200);
		assertEquals(1, app.sampleSlicer.beatIndex);
		menu(app, ResourceIds.sample_slicer_paste);
		app.engine.getBeatOrder(4, 1, pasted);
		assertArrayEquals(order, pasted);
		assertEquals(app.engine.getSampleBeatSteps(4, 0), app.engine.getSampleBeatSteps(4, 1));
		assertTrue(app.engine.getSampleBeatStepperActive(4, 1));
		app.engine.getEnvelope(1, 4, 1, pastedPan);
		assertArrayEquals(pan, pastedPan, 0);
		// The paste brings pan's 7 steps and its step length; the volume envelope, never touched,
		// still reads 8 steps.
		assertEquals(7, app.engine.getEnvelopeSteps(1, 4, 1));
		assertEquals(16, app.engine.getEnvelopeStepLength(1, 4, 1));
		assertEquals(8, app.engine.getEnvelopeSteps(0, 4, 1));
		// The slicer view shows the pasted order too.
		assertArrayEquals(order, app.sampleSlicer.beatOrder);
	}

	@Test
	public void loopRecorderTakeBecomesTheSlotsAudioAndCanBeEdited() throws Exception {
		startLoaded();
		// Granted only now, before record is pressed.
		shadowOf(app.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
		// 240 BPM is 4 beats a second, so the 8-beat take lasts two seconds.
		app.engine.setTempo(240);
		editSlot(app, 0);
		padTab(ResourceIds.SwitchPad);
		app.samplePad.padLoopButton.performClick();
		padTab(ResourceIds.SwitchLoopSample);
		assertEquals(5, app.currentTab);
		View rec = app.sampleRecord;
		byte[] kick = app.engine.getSampleData(0);
		rec.findViewById(ResourceIds.SampleReverse).performClick();
		// Undoing the reversal with reversed() must give the kick back.
		assertArrayEquals(kick, reversed(app.engine.getSampleData(0)));
		rec.findViewById(ResourceIds.SampleNormalize).performClick();
		tick(100);
		assertTrue(rec.findViewById(ResourceIds.Undo).isEnabled());
		rec.findViewById(ResourceIds.Undo).performClick();
		// One Undo brings back the original kick, not the reversed data.
		assertArrayEquals(kick, app.engine.getSampleData(0));
		dragUp(app, rec.findViewById(ResourceIds.KnobGain), .5f, -1f);
		assertTrue(app.engine.getControl(20, 0) > 0);
		rec.findViewById(ResourceIds.Rec8Beats).performClick();
		rec.findViewById(ResourceIds.RecordDub).performClick();
		rec.findViewById(ResourceIds.RecordOneShot).performClick();
		rec.findViewById(ResourceIds.RecButton).performClick();
		assertTrue(rec.findViewById(ResourceIds.RecButton).isSelected());
		assertTrue(app.engine.getRecordState() != 0);
		// Three waits, up to six seconds in all; each ends as soon as recording has stopped.
		for (int i = 0; i < 3; i++) waitFor(() -> app.engine.getRecordState() == 0);
		tick(200);
		// The take has ended by itself and replaced the kick with 8 beats of audio.
		assertFalse(rec.findViewById(ResourceIds.RecButton).isSelected());
		assertEquals(8, app.engine.getSampleBeats(0));
		// Eight beats replace the kick and come to more than four times its length.
		assertTrue(app.engine.getSampleData(0).length > 4 * kick.length);
	}

	/** The 16-bit samples of data in reverse order. */
	private static byte[] reversed(byte[] data) {
		byte[] r = new byte[data.length];
		// Bytes move in pairs so each 16-bit value keeps its byte order; data must be of even
		// length.
		for (int i = 0; i < r.length; i += 2) {
			// For length 6, i = 0 copies bytes 4 and 5 to 0 and 1.
			r[i] = data[data.length - 2 - i];
			r[i + 1] = data[data.length - 1 - i];
		}
		return r;
	}

	@Test
	public void waveEditorSetsStartCutsEditsAndSoundKnobs() throws Exception {
		startLoaded();
		editSlot(app, 4);
		assertEquals(6, app.currentTab);
		View wave = app.sampleWave;
		byte[] tone = app.engine.getSampleData(4);
		// Sliding the wave right moves the start; Cut then drops what lies before it.
		View waveView = wave.findViewById(ResourceIds.WaveView);
		long t = SystemClock.uptimeMillis();
		// Slides from .3 to .6 of the width; the start must end past .2.
		touch(app, waveView, ACTION_DOWN, t, t, .3f, .5f);
		touch(app, waveView, ACTION_MOVE, t, t + 50, .6f, .5f);
		touch(app, waveView, ACTION_UP, t, t + 100, .6f, .5f);
		tick(100);
		float start = app.engine.getSampleStart(4);
		assertTrue(start > 0.2f);
		assertTrue(wave.findViewById(ResourceIds.SampleCut).isEnabled());
		wave.findViewById(ResourceIds.SampleCut).performClick();
		assertEquals(0f, app.engine.getSampleStart(4), 0);
		// After Cut the data is shorter than its share past start, with a 1% margin: start .25
		// allows under 0.76 of the old length.
		assertTrue(app.engine.getSampleData(4).length < tone.length * (1.01f - start));
		wave.findViewById(ResourceIds.SampleReverse).performClick();
		wave.findViewById(ResourceIds.SampleNormalize).performClick();
		tick(100);
		wave.findViewById(ResourceIds.Undo).performClick();
		// One Undo brings back the tone as it was before Cut.
		assertArrayEquals(tone, app.engine.getSampleData(4));
		// Each sound knob drives its own control: gain 202, pan 203, pitch 204, attack 220, decay 221.
		int[] knobs = {ResourceIds.KnobGain, ResourceIds.KnobPan, ResourceIds.KnobPitch, ResourceIds.KnobAttack, ResourceIds.KnobDecay};
		int[] controls = {202, 203, 204, 220, 221};
		for (int i = 0; i < 5; i++) {
			float before = app.engine.getControl(controls[i], 4);
			// The decay knob is dragged down, ending half a height below it; the check needs only
			// a change.
			dragUp(app, wave.findViewById(knobs[i]), .5f, i == 4 ? 1.5f : -1f);
			assertTrue("control " + controls[i], app.engine.getControl(controls[i], 4) != before);
		}
		// Record on trigger arms a take that the slot's trigger starts.
		shadowOf(app.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
		wave.findViewById(ResourceIds.RecButton).performClick();
		// 2 while armed and waiting; the slot's trigger below turns it to 1.
		assertEquals(2, app.engine.getRecordState());
		tap(app, app.padTabs.slot);
		assertEquals(1, app.engine.getRecordState());
	}

	@Test
	public void editingASlotOpensTheScreenForItsTypeAndTheLastPadMode() throws Exception {
		startLoaded();
		app.engine.updateSampleType(2, 0);
		// Type 2 opens steps after the slicer or steps, else the wave editor.
		editSlot(app, 0);
		assertEquals(7, app.currentTab);
		padTab(ResourceIds.SwitchSample);
		// Close leaves the editor, so the next editSlot starts again from the scene.
		padTab(ResourceIds.Close);
		editSlot(app, 1);
		assertEquals(6, app.currentTab);
		// Type 0 opens the recorder after the recorder or wave, else the slicer.
		padTab(ResourceIds.Close);
		editSlot(app, 2);
		assertEquals(5, app.currentTab);
		padTab(ResourceIds.SwitchLoop);
		padTab(ResourceIds.Close);
		editSlot(app, 2);
		assertEquals(4, app.currentTab);
		// Type 3 always opens the wave editor and keeps the last pad mode.
		padTab(ResourceIds.Close);
		editSlot(app, 4);
		assertEquals(6, app.currentTab);
		padTab(ResourceIds.Close);
		editSlot(app, 0);
		assertEquals(7, app.currentTab);
		// After the pad screen, every type opens the pad screen.
		padTab(ResourceIds.SwitchPad);
		padTab(ResourceIds.Close);
		editSlot(app, 2);
		assertEquals(3, app.currentTab);
	}
}
