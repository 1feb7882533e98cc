/*
 * Tests the touch dispatcher, which gives each pointer one owning listener from its down until its
 * up and returns whatever it does not consume for the caller to pass on. The Pad listeners log
 * each event's action and x and consume everything. Sticky registration can hand a listener the
 * finger already down. The checks cover ownership, passing on, releasing non-sticky listeners and
 * the enabled switch.
 */
package com.brivirex.SPC;

import static org.junit.Assert.*;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.brivirex.util.TouchDispatcher;
import com.brivirex.util.TouchListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class TouchDispatcherTest extends AppDriver {

	/**
	 * A 100 by 100 box starting at the given left edge; onTouch always consumes, so any event a
	 * pad gets is never passed on.
	 */
	static class Pad implements TouchListener {
		final Rect bounds;
		final boolean sticky;
		final List<String> got = new ArrayList<>();

		Pad(int left, boolean sticky) {
			bounds = new Rect(left, 0, left + 100, 100);
			this.sticky = sticky;
		}

		public boolean onTouch(MotionEvent e) {
			got.add(MotionEvent.actionToString(e.getActionMasked()) + " " + (int) e.getX());
			return true;
		}

		public boolean isSticky() { return sticky; }
		public void onReleased() { got.add("released"); }
		public Rect getBounds() { return bounds; }
	}

	TouchDispatcher td;

	@Before
	public void freshDispatcher() throws Exception {
		// The dispatcher is a shared instance; resetting it keeps listeners and pointer owners
		// from leaking between tests.
		AppDriver.freshTouchDispatcher();
		td = TouchDispatcher.getInstance();
	}

	static MotionEvent ev(int action, float x) {
		// y is 50 so that each pad's bounds can hold the point and only x decides.
		return MotionEvent.obtain(0, 0, action, x, 50, 0);
	}

	/** A two-finger event: pointer 0 at x0 and pointer 1 at x1. */
	static MotionEvent ev2(int action, float x0, float x1) {
		MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		pp[0].id = 0;
		pp[1].id = 1;
		pc[0].x = x0;
		pc[1].x = x1;
		pc[0].y = pc[1].y = 50;
		// Builds a two-pointer event, each pointer with its own id and x, and both at y 50.
		return MotionEvent.obtain(0, 0, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void aDownInsideAListenerMakesItTheOwnerUntilUp() {
		Pad a = new Pad(0, false);
		td.addListener(a, false);
		// A null result means a listener took the event and nothing is passed on.
		assertNull(td.dispatch(ev(MotionEvent.ACTION_DOWN, 10)));
		assertNull(td.dispatch(ev(MotionEvent.ACTION_MOVE, 500))); // outside, still its own
		assertNull(td.dispatch(ev(MotionEvent.ACTION_UP, 500)));
		// After the up, a move with no new down reaches no listener.
		assertNull(td.dispatch(ev(MotionEvent.ACTION_MOVE, 20)));
		assertEquals(List.of("ACTION_DOWN 10", "ACTION_MOVE 500", "ACTION_UP 500"), a.got);
	}

	@Test
	public void anUnownedDownIsPassedOnOnceAndAStickyListenerTakesIt() {
		MotionEvent down = td.dispatch(ev(MotionEvent.ACTION_DOWN, 300));
		assertEquals(MotionEvent.ACTION_DOWN, down.getAction());
		assertEquals(300, (int) down.getX());
		// With no listener, the free down and its move come back to be passed on.
		assertEquals(MotionEvent.ACTION_MOVE, td.dispatch(ev(MotionEvent.ACTION_MOVE, 310)).getAction());
		// A second free finger is not passed on while the first is claimed.
		assertNull(td.dispatch(ev2(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 310, 600)));
		Pad s = new Pad(1000, true);
		td.addListener(s, true);
		// Sticky registration hands the new listener the free finger's down at x 300, outside its
		// own box starting at 1000.
		assertEquals(List.of("ACTION_DOWN 300"), s.got);
		assertNull(td.dispatch(ev(MotionEvent.ACTION_MOVE, 320)));
		assertNull(td.dispatch(ev(MotionEvent.ACTION_UP, 330)));
		assertEquals(List.of("ACTION_DOWN 300", "ACTION_MOVE 320", "ACTION_UP 330"), s.got);
		// The claim is over: the next free down is passed on again, and its up as well.
		assertNotNull(td.dispatch(ev(MotionEvent.ACTION_DOWN, 300)));
		assertEquals(MotionEvent.ACTION_UP, td.dispatch(ev(MotionEvent.ACTION_UP, 300)).getAction());
		assertNotNull(td.dispatch(ev(MotionEvent.ACTION_DOWN, 300)));
	}

	@Test
	public void aClaimedFingersMoveIsPassedOnBesideAnOwnedFinger() {
		Pad a = new Pad(500, false);
		td.addListener(a, false);
		// Pad a spans 500 to 600, so the first finger at 300 is free.
		assertNotNull(td.dispatch(ev(MotionEvent.ACTION_DOWN, 300))); // free: claimed and passed on
		td.dispatch(ev2(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 550));
		// The returned move holds the free pointer at 310, while a gets pointer 1 alone, as
		// single-pointer events at 550 and 560.
		assertEquals(310, (int) td.dispatch(ev2(MotionEvent.ACTION_MOVE, 310, 560)).getX());
		assertEquals(List.of("ACTION_DOWN 550", "ACTION_MOVE 560"), a.got);
	}

	@Test
	public void eachPointerHasItsOwnOwnerAndANewDownReleasesTheOthers() {
		Pad a = new Pad(0, true), b = new Pad(200, true);
		td.addListener(a, true);
		td.addListener(b, true);
		td.dispatch(ev(MotionEvent.ACTION_DOWN, 10));
		td.dispatch(ev2(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 250));
		td.dispatch(ev2(MotionEvent.ACTION_MOVE, 20, 260));
		// No index bits means pointer index 0 lifts, so a sees an up at 30.
		td.dispatch(ev2(MotionEvent.ACTION_POINTER_UP, 30, 260)); // pointer 0 lifts
		assertEquals(List.of("ACTION_DOWN 10", "ACTION_MOVE 20", "ACTION_UP 30"), a.got);
		td.dispatch(ev(MotionEvent.ACTION_DOWN, 40)); // a new first finger ends pointer 1
		// b's up carries the new down's x of 40, not its own finger's last x.
		assertEquals(List.of("ACTION_DOWN 250", "ACTION_MOVE 260", "ACTION_UP 40"), b.got);
	}

	@Test
	public void addingAListenerReleasesTheOtherNonStickyOnes() {
		Pad a = new Pad(0, false), s = new Pad(200, true), c = new Pad(400, false);
		td.addListener(a, false);
		td.addListener(s, true);
		td.addListener(c, false);
		// a is released once in all, by the later registrations; it gets no touch events.
		assertEquals(List.of("released"), a.got);
		// x 10 falls in a's box, yet the down comes back, since a released listener no longer
		// takes touches.
		assertNotNull(td.dispatch(ev(MotionEvent.ACTION_DOWN, 10))); // a no longer listens
		td.dispatch(ev(MotionEvent.ACTION_UP, 10));
		// x 210 lies inside the sticky pad, which is still registered and takes the down.
		assertNull(td.dispatch(ev(MotionEvent.ACTION_DOWN, 210)));
		td.dispatch(ev(MotionEvent.ACTION_UP, 210));
		td.removeAllListeners();
		// Removing all listeners releases the sticky pad and c too.
		assertEquals("released", s.got.get(s.got.size() - 1));
		assertEquals(List.of("released"), c.got);
	}

	@Test
	public void disabledPassesEveryEventOnUntouched() {
		Pad a = new Pad(0, false);
		td.addListener(a, false);
		td.enabled = false;
		MotionEvent down = ev(MotionEvent.ACTION_DOWN, 10);
		// When disabled, dispatch returns the very same event object and no listener sees it.
		assertSame(down, td.dispatch(down));
		assertTrue(a.got.isEmpty());
	}
}
