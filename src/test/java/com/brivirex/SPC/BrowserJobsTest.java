/*
 * Robolectric tests of the browser screen: folder rows expand, a loop-folder toast appears, pads
 * are selected by touch, a WAV reaches a pad by the Load button or by long-press drag and drop,
 * slots are renamed, deleted and auditioned, scene info is edited, and the groovebox entry opens a
 * teaser. openBrowser() grants storage permission, waits for the installed samples and stores the
 * pool list. The row helpers read that list, so every test calls openBrowser() first. Rows are
 * looked up by their visible title each time, because expanding a folder shifts the positions of
 * the rows below it.
 */
package com.brivirex.SPC;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivirex.ids.ResourceIds;
import com.brivirex.ids.StringIds;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs on the browser screen (screen 1). */
public class BrowserJobsTest extends AppDriver {

	/**
	 * Set by openBrowser(); null until then.
	 */
	private ListView list;

	/** Starts with storage permission (the browser asks for it) and opens the browser by its tab button. */
	private void openBrowser() throws Exception {
		// Granted before start so the browser has storage access without asking.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
		startLoaded();
		// The sample files are copied out after start, and the folder rows below depend on them;
		// waitFor gives up after two seconds without failing.
		waitFor(() -> new File(app.getStorageRoot(), "SPC/samples/Tones/Tone E.wav").exists());
		click(ResourceIds.SwitchBrowse);
		list = (ListView) view(ResourceIds.PoolList);
	}

	private ArrayList<?> rows() {
		// The adapter's rows in display order; opening a folder inserts its children, so indexes
		// change after each open().
		return ((BrowserListAdapter) list.getAdapter()).items;
	}

	/**
	 * Searches by visible title and returns the first match; a missing row fails the test with its
	 * title.
	 */
	private BrowserListItem item(String title) {
		for (Object o : rows())
			if (((BrowserListItem) o).titleView.getText().toString().equals(title)) return (BrowserListItem) o;
		throw new AssertionError("no row " + title);
	}

	/** Taps a list row (folder: expand, file: select). */
	private void open(String title) {
		BrowserListItem it = item(title);
		// The position is found anew on each call and is also passed as the row id.
		int pos = rows().indexOf(it);
		list.performItemClick(it, pos, pos);
		tick(100);
	}

	private void touch(int action, float[] at, long down) {
		// Coordinates are in window space and go through the activity, so the touch reaches
		// whatever view lies under that point.
		app.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0], at[1], 0));
	}

	private static float[] centre(View v) {
		int[] p = new int[2];
		v.getLocationInWindow(p);
		// For example, a view at (100, 40) of size 80x60 gives a centre of (140, 70).
		return new float[] {p[0] + v.getWidth() / 2f, p[1] + v.getHeight() / 2f};
	}

	private void tapPad(int slot) {
		float[] c = centre(app.browserView.slots[slot]);
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, c, down);
		// UP at the same point and with the same down time as DOWN makes a tap with no movement.
		touch(MotionEvent.ACTION_UP, c, down);
		tick(20);
	}

	private void clickInDialog(int id) {
		dialog().findViewById(id).performClick();
		tick(100);
	}

	@Test
	public void foldersAreListedAndLoadPutsTheChosenWavIntoTheSelectedPad() throws Exception {
		openBrowser();
		assertEquals(1, app.currentTab);
		item("Demo Scene - Abfahrt");
		open("Loops");
		// Opening the loop folder shows a toast, whose text view is read to check the message.
		TextView toast = ShadowToast.getLatestToast().getView().findViewById(ResourceIds.text);
		assertEquals(app.getString(StringIds.browser_loop_folder), toast.getText().toString());
		open("SD card");
		open("SPC");
		item("recordings");
		// Pad 5 is selected before the file is chosen, so Load fills slot 5.
		tapPad(5);
		open("Samples");
		open("Drums");
		open("Kick");
		click(ResourceIds.SwitchLoad);
		assertEquals("Kick", app.engine.sampleSlots.sampleNames[5]);
		assertEquals(17640, app.engine.getSampleData(5).length);
	}

	@Test
	public void dragAndDropLoadsIntoThePadUnderTheFingerAndADoubleTapAuditionsIt() throws Exception {
		openBrowser();
		open("Samples");
		open("Tones");
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, centre(item("Tone A")), down);
		// Holding the press for 800 ms lets the list's long press start a drag before the finger
		// moves.
		tick(800); // long press
		float[] pad = centre(app.browserView.slots[9]);
		touch(MotionEvent.ACTION_MOVE, pad, down);
		touch(MotionEvent.ACTION_UP, pad, down);
		tick(100);
		assertEquals("Tone A", app.engine.sampleSlots.sampleNames[9]);
		assertTrue(app.engine.getSampleData(9).length > 0);

		tapPad(9);
		// The first tap only selects the pad, so control 201 stays 0; the second tap auditions it,
		// and the audio thread raises the value, hence waitFor.
		assertEquals(0f, app.engine.getControl(201, 9), 0f);
		tapPad(9);
		waitFor(() -> app.engine.getControl(201, 9) > 0);
		assertTrue(app.engine.getControl(201, 9) > 0);
	}

	@Test
	public void aSceneItemListsItsSlotsAndOneOfThemLoadsIntoAPad() throws Exception {
		openBrowser();
		String title = app.engine.sampleSlots.getTitle();
		open("Demo Scene - Abfahrt");
		// The row right after an expanded scene is its first child, a slot entry of type 5.
		BrowserListItem child = (BrowserListItem) rows().get(rows().indexOf(item("Demo Scene - Abfahrt")) + 1);
		assertEquals(5, child.itemType);
		String name = child.titleView.getText().toString();
		// Pad 0's name and the scene title are kept to show that loading one slot changes only pad
		// 14.
		String other = app.engine.sampleSlots.sampleNames[0];
		tapPad(14);
		open(name);
		click(ResourceIds.SwitchLoad);
		assertEquals(name, app.engine.sampleSlots.sampleNames[14]);
		assertTrue(app.engine.getSampleData(14).length > 0);
		assertEquals(other, app.engine.sampleSlots.sampleNames[0]);
		assertEquals(title, app.engine.sampleSlots.getTitle());
	}

	@Test
	public void renameThenDeleteTheSelectedSlot() throws Exception {
		openBrowser();
		tapPad(0);
		click(ResourceIds.SwitchRename);
		((TextView) dialog().findViewById(ResourceIds.EnterTitle)).setText("Big Kick");
		clickInDialog(ResourceIds.PositiveButton);
		assertEquals("Big Kick", app.engine.sampleSlots.sampleNames[0]);
		assertFalse(dialog().isShowing());

		click(ResourceIds.SwitchDelete);
		// Delete leaves the slot with an empty name and no sample data.
		assertEquals("", app.engine.sampleSlots.sampleNames[0]);
		assertEquals(0, app.engine.getSampleData(0).length);
	}

	@Test
	public void editSceneInfoWritesTheFieldsOnOkOnly() throws Exception {
		openBrowser();
		click(ResourceIds.SwitchEditInfo);
		View form = dialog().findViewById(ResourceIds.Content);
		((TextView) form.findViewById(ResourceIds.Title)).setText("Night");
		((TextView) form.findViewById(ResourceIds.Author)).setText("Ann");
		((TextView) form.findViewById(ResourceIds.Description)).setText("Slow");
		clickInDialog(ResourceIds.PositiveButton);
		SceneFile s = app.engine.sampleSlots;
		// Joining the three fields with | lets one assertion show all of them on failure.
		assertEquals("Night|Ann|Slow", s.getTitle() + "|" + s.author + "|" + s.description);

		click(ResourceIds.SwitchEditInfo);
		((TextView) dialog().findViewById(ResourceIds.Content).findViewById(ResourceIds.Author)).setText("Bob");
		// The neutral button cancels, so the author typed there must not be stored.
		clickInDialog(ResourceIds.NeutralButton); // Cancel
		assertEquals("Ann", s.author);
	}

	@Test
	public void theGrooveboxEntryShowsTheTeaserWhoseTextOpensTheStorePage() throws Exception {
		openBrowser();
		open(app.getString(StringIds.rd4_groovebox)); // this screen is large-density: RD4
		// This entry opens a teaser dialog instead of expanding like a folder.
		Dialog teaser = dialog();
		assertTrue(teaser instanceof GrooveboxTeaserDialog);
		// Tapping the teaser's text starts a view intent for the RD4 page.
		teaser.findViewById(ResourceIds.Description).performClick();
		assertEquals(app.getString(StringIds.url_try_rd4),
				shadowOf(app).getNextStartedActivity().getDataString());
	}
}
