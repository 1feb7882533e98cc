/*
 * Drives the step editor and effects rack through their real views and checks the results in the
 * engine. Each step test loads the demo scene, opens slot 1 on the step screen and picks a
 * pattern. It then taps steps, popups and menu items, and reads the pattern back into the shared
 * notes and vels buffers. The rack test cycles every effect type on rack unit 4 and moves its
 * knobs, length buttons, XY pad and feed button, asserting on engine controls addressed by number
 * and unit index 3.
 */
package com.brivirex.SPC;

import static com.brivirex.SPC.PadEditorJobsTest.dragUp;
import static com.brivirex.SPC.PadEditorJobsTest.editSlot;
import static com.brivirex.SPC.PadEditorJobsTest.menu;
import static com.brivirex.SPC.PadEditorJobsTest.pick;
import static com.brivirex.SPC.PadEditorJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brivirex.controls.Knob;
import com.brivirex.ids.ResourceIds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/** The step sequencer (screen 7) and the effects rack (screen 2). */
public class StepsAndFxJobsTest extends AppDriver {

	/**
	 * Scratch buffers filled by read; each read overwrites both, so an assert refers to the most
	 * recent read.
	 */
	private final byte[] notes = new byte[64], vels = new byte[64];

	/**
	 * Precondition for every step test: editing the slot after the demo load must land on the step
	 * screen, tab 7.
	 */
	private void openSteps(int slot) throws Exception {
		startLoaded();
		editSlot(app, slot);
		assertEquals(7, app.currentTab);
	}

	/** A step button: rows hold step, spacer, step, ... */
	private View step(int i) {
		// Eight steps per row pick the row, and the button sits at an even child index because a
		// spacer follows each step. Example: step 20 gives row 2 and child 8. Indices stay below
		// 48.
		int row = new int[]{ResourceIds.StepsRow0, ResourceIds.StepsRow1, ResourceIds.StepsRow2,
				ResourceIds.StepsRow3, ResourceIds.StepsRow4, ResourceIds.StepsRow5}[i / 8];
		return ((ViewGroup) app.sampleSteps.findViewById(row)).getChildAt(2 * (i % 8));
	}

	private void pattern(int button) {
		// The pattern switch is a popup; the frame tick lets the screen follow the new pattern
		// before steps are tapped.
		pick(app, app.padTabs.findViewById(ResourceIds.SwitchPattern), button);
		tick(100);
	}

	private void read(int slot, int pattern) {
		// Pattern indices run A=0, B=1, C=2, as the reads below use them.
		app.engine.getStepPattern(slot, pattern, notes, vels);
	}

	@Test
	public void stepsToggleAccentAndKeyEditTheSlotsChosenPattern() throws Exception {
		openSteps(1);
		pattern(ResourceIds.SwitchPatternC);
		// A plain tap on an empty step sets note 69 at velocity 120, as asserted for step 1 below.
		tap(app, step(1));
		click(ResourceIds.StepsAccent);
		// Accent taps: 120 becomes 64, 64 clears the step, an empty step gets 127.
		tap(app, step(0));
		read(1, 2);
		assertEquals(64, vels[0]);
		tap(app, step(0));
		tap(app, step(2));
		read(1, 2);
		assertEquals(69, notes[1]);
		assertEquals(120, vels[1]);
		// OR-ing note and velocity tests that both are zero in one assert.
		assertEquals(0, notes[0] | vels[0]);
		assertEquals(127, vels[2]);
		// The key editor gives step 4 the key touched (C, note 60) and closes.
		click(ResourceIds.StepsKey);
		tap(app, step(4));
		// The key editor opens as a popup, so its keyboard is reached through the latest popup
		// window rather than the step screen.
		View keys = shadowOf(app.getApplication()).getLatestPopupWindow().getContentView().findViewById(ResourceIds.Keys);
		long t = SystemClock.uptimeMillis();
		// One down near the keyboard's left edge and bottom is enough; no up event is sent, yet
		// the key is set and the popup closes.
		keys.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, keys.getHeight() - 2, 0));
		tick(100);
		read(1, 2);
		assertEquals(60, notes[4]);
		assertEquals(120, vels[4]);
		assertFalse(shadowOf(app.getApplication()).getLatestPopupWindow().isShowing());
		// Left with the key editor open, the screen opens it again on the next step tap.
		tap(app, step(6));
		// Closing and editing slot 1 again reopens the step screen in the mode it was left in.
		click(ResourceIds.Close);
		editSlot(app, 1);
		tap(app, step(6));
		assertTrue(shadowOf(app.getApplication()).getLatestPopupWindow().isShowing());
		// Other patterns and slots keep their steps.
		read(1, 0);
		assertEquals(0, notes[1]);
		read(2, 1);
		assertEquals(0, notes[1]);
		// The slot's edit mode is kept for the next visit.
		assertEquals(2, app.engine.sampleSlots.sampleModes[1]);
	}

	@Test
	public void stepsCountAndLengthComeFromThePopupsAndButtons() throws Exception {
		openSteps(1);
		// A fresh pattern starts at a step length of 1/16.
		assertEquals("1/16", ((android.widget.TextView) view(ResourceIds.PatternStepLength)).getText().toString());
		pattern(ResourceIds.SwitchPatternB);
		pick(app, app.sampleSteps.findViewById(ResourceIds.PatternSteps), ResourceIds.SwitchSteps32);
		pick(app, app.sampleSteps.findViewById(ResourceIds.PatternStepLength), ResourceIds.SwitchStep1_8);
		assertEquals(32, app.engine.getPatternSteps(1, 1));
		// The lengths asserted here fit 96 divided by the denominator: 1/8 gives 12, 1/12 gives 8,
		// 1/6 gives 16.
		assertEquals(12, app.engine.getPatternStepLength(1, 1));
		tick(100);
		click(ResourceIds.PatternStepsUp);
		// Up adds one step, 32 to 33; length down moves from 1/8 to 1/12, so the stored value
		// drops from 12 to 8.
		click(ResourceIds.PatternStepLengthDown);
		assertEquals(33, app.engine.getPatternSteps(1, 1));
		assertEquals(8, app.engine.getPatternStepLength(1, 1));
		// Only pattern B changed; pattern A keeps 16 steps.
		assertEquals(16, app.engine.getPatternSteps(1, 0));
		assertEquals("33", ((android.widget.TextView) view(ResourceIds.PatternSteps)).getText().toString());
		assertEquals("1/12", ((android.widget.TextView) view(ResourceIds.PatternStepLength)).getText().toString());
		// With 33 steps, step 20 lies inside the count and is enabled, while step 40 lies past it
		// and is disabled.
		assertTrue(step(20).isEnabled() && !step(40).isEnabled());
	}

	@Test
	public void stepsCopyCutAndPasteCarryPatternCountAndLength() throws Exception {
		openSteps(1);
		pick(app, app.sampleSteps.findViewById(ResourceIds.PatternSteps), ResourceIds.SwitchSteps32);
		pick(app, app.sampleSteps.findViewById(ResourceIds.PatternStepLength), ResourceIds.SwitchStep1_8);
		tap(app, step(5));
		menu(app, ResourceIds.sample_steps_copy);
		pattern(ResourceIds.SwitchPatternB);
		menu(app, ResourceIds.sample_steps_paste);
		read(1, 1);
		// The copied step keeps note 69, and the paste brings pattern A's count and length into B
		// as well.
		assertEquals(69, notes[5]);
		assertEquals(32, app.engine.getPatternSteps(1, 1));
		assertEquals(12, app.engine.getPatternStepLength(1, 1));
		// Cut empties pattern A; pasting it into C brings its steps, count and length.
		pattern(ResourceIds.SwitchPatternA);
		pick(app, app.sampleSteps.findViewById(ResourceIds.PatternSteps), ResourceIds.SwitchSteps48);
		pick(app, app.sampleSteps.findViewById(ResourceIds.PatternStepLength), ResourceIds.SwitchStep1_6);
		menu(app, ResourceIds.sample_steps_cut);
		read(1, 0);
		// Both steps of pattern A must now be empty.
		assertEquals(0, notes[4] | notes[5]);
		pattern(ResourceIds.SwitchPatternC);
		menu(app, ResourceIds.sample_steps_paste);
		read(1, 2);
		// The AND equals 69 only if both notes hold all of 69's bits, so neither pasted step can
		// be empty.
		assertEquals(69, notes[4] & notes[5]);
		assertEquals(48, app.engine.getPatternSteps(1, 2));
		assertEquals(16, app.engine.getPatternStepLength(1, 2));
	}

	/**
	 * Depth-first walk that collects v itself and every Knob below it, in child order.
	 */
	private static void knobs(View v, List<View> out) {
		if (v instanceof Knob) out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) knobs(((ViewGroup) v).getChildAt(i), out);
	}

	@Test
	public void fxRackSetsTypeKnobsXyPadAndFeed() throws Exception {
		start();
		click(ResourceIds.SwitchFx);
		assertEquals(2, app.currentTab);
		click(ResourceIds.SwitchFx4);
		// The fourth unit is the fourth child of the rack's main group; selecting it hides the
		// first unit.
		FxView fx = (FxView) ((ViewGroup) app.fxRackView.findViewById(ResourceIds.Main)).getChildAt(3);
		assertEquals(View.VISIBLE, fx.getVisibility());
		assertEquals(View.GONE, ((ViewGroup) fx.getParent()).getChildAt(0).getVisibility());
		// Parallel arrays: the type at index i must build the box class at index i.
		Class<?>[] boxes = {FxDistortion.class, FxPhaser.class, FxDelay.class, FxReverb.class, FxFilter.class};
		int[] types = {ResourceIds.SelectDistortion, ResourceIds.SelectPhaser, ResourceIds.SelectDelay,
				ResourceIds.SelectReverb, ResourceIds.SelectFilter};
		// Going from filter down to distortion makes each pick a real change of type. Control 301
		// of unit 3 stores ten times the index, e.g. phaser gives 10.
		for (int i = 4; i >= 0; i--) {
			pick(app, fx.findViewById(ResourceIds.FxSelect), types[i]);
			assertEquals(10f * i, app.engine.getControl(301, 3), 0);
			assertEquals(boxes[i], fx.fxBox.getClass());
			// Each of the box's three knobs drives one of the controls 310, 311, 312.
			List<View> found = new ArrayList<>();
			knobs(fx.fxBox, found);
			Set<Integer> moved = new HashSet<>();
			for (View knob : found) {
				float[] before = new float[3];
				for (int c = 0; c < 3; c++) before[c] = app.engine.getControl(310 + c, 3);
				// The drag amount is 1.5 when the three controls sum to more than 1.5 and -1
				// otherwise, so each knob's control can still change whichever way the controls
				// sit.
				dragUp(app, knob, .5f, before[0] + before[1] + before[2] > 1.5f ? 1.5f : -1f);
				for (int c = 0; c < 3; c++)
					if (app.engine.getControl(310 + c, 3) != before[c]) moved.add(310 + c);
			}
			// Across all the box's knobs, each of 310, 311 and 312 must have changed at least
			// once.
			assertEquals(boxes[i].getSimpleName(), 3, moved.size());
		}
		// The delay's length buttons set control 320.
		pick(app, fx.findViewById(ResourceIds.FxSelect), ResourceIds.SelectDelay);
		fx.findViewById(ResourceIds.DelayLength1_8).performClick();
		// The 1/8 length button stores 4 in control 320.
		assertEquals(4f, app.engine.getControl(320, 3), 0);
		// The XY pad sets 312 (x) and 311 (y inverted), from its very first touch; the feed button sets 302.
		View xy = fx.findViewById(ResourceIds.FxController);
		xy.draw(new Canvas(Bitmap.createBitmap(xy.getWidth(), xy.getHeight(), Bitmap.Config.ARGB_8888))); // on screen, the pad has been drawn
		long t = SystemClock.uptimeMillis();
		// Touching at a quarter of the width and three quarters of the height gives x 0.25 for 312
		// and, inverted, 1 - 0.75 = 0.25 for 311.
		PadEditorJobsTest.touch(app, xy, MotionEvent.ACTION_DOWN, t, t, .25f, .75f);
		assertEquals(.25f, app.engine.getControl(312, 3), .02f);
		assertEquals(.25f, app.engine.getControl(311, 3), .02f);
		PadEditorJobsTest.touch(app, xy, MotionEvent.ACTION_UP, t, t + 50, .25f, .75f);
		// Setting 311 to the middle first makes the later rise measurable.
		app.engine.setControl(311, 3, 0.5f);
		dragUp(app, xy, .9f, 0f);
		// The drag from 0.9 to 0 of the pad's height raises both axes above their previous values.
		assertTrue(app.engine.getControl(311, 3) > 0.5f);
		assertTrue(app.engine.getControl(312, 3) > 0.5f);
		fx.findViewById(ResourceIds.FeedFx).performClick();
		assertEquals(1f, app.engine.getControl(302, 3), 0);
		// The feed button's selected state shows only after frame ticks, once the display has
		// caught up with control 302.
		tick(200);
		assertTrue(fx.feedButton.isSelected());
	}
}
