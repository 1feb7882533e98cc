/*
 * Drives scene jobs through the demo activity's menus, dialogs and intents, and checks the result
 * on disk, in preferences and in the engine. Loading runs in the background, so results are
 * awaited by comparing the engine's slot names with those read from the file by a separate
 * SceneFile that leaves the engine alone. Files go to SPC/scenes under the app's storage root, and
 * scenes shared from outside are first copied into the cache folder. Saving is reached past the
 * demo's gate by calling the permission result handler directly.
 */
package com.brivirex.SPC;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brivirex.SPCDemo.SPCDemoApp;
import com.brivirex.ids.ResourceIds;
import com.brivirex.ids.StringIds;
import com.brivirex.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Loading, opening, saving, clearing and viewing a scene. */
public class SceneJobsTest extends AppDriver {

	private File scenes() {
		return new File(app.getStorageRoot(), "SPC/scenes");
	}

	private void begin(boolean storage) throws Exception {
		// Only the load list, newer version and save tests grant storage writing; the intent,
		// clear and info tests run without it.
		if (storage)
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
		startLoaded();
	}

	/** The slot names a scene file holds, read without touching the engine. */
	private String[] namesIn(File f) {
		SceneFile s = new SceneFile(app.engine);
		// Code 0 means the file was read fully; a fresh SceneFile on the same engine keeps these
		// names apart from the live scene's.
		assertEquals(0, s.loadFile(f, false));
		return s.sampleNames;
	}

	private void waitForNames(File f) throws Exception {
		String[] want = namesIn(f);
		// The test waits until the live names equal the file's, then asserts, so a mismatch is
		// reported with both arrays.
		waitFor(() -> Arrays.equals(want, app.engine.sampleSlots.sampleNames));
		assertArrayEquals(want, app.engine.sampleSlots.sampleNames);
	}

	/** Opens the menu's scene list. */
	private ListView loadList() {
		shadowOf(app).clickMenuItem(ResourceIds.load_scene);
		// The list is the first child of the dialog's Content group.
		return (ListView) ((ViewGroup) dialog().findViewById(ResourceIds.Content)).getChildAt(0);
	}

	private void pickFromLoadList(String name) {
		ListView list = loadList();
		for (int i = 0; i < list.getCount(); i++)
			if (name.equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
		tick(100);
	}

	private void clickInDialog(int id) {
		dialog().findViewById(id).performClick();
		tick(100);
	}

	private void setDialogText(String text) {
		((TextView) dialog().findViewById(ResourceIds.EnterTitle)).setText(text);
	}

	/** Quits the first run and starts the app again with a VIEW intent. */
	private void relaunchWith(Intent intent) {
		// The old activity is paused, stopped and destroyed first, so only the new one started
		// with the intent runs; tick(1000) lets its delayed startup finish.
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(SPCDemoApp.class, intent).setup();
		app = controller.get();
		tick(1000);
	}

	private File sharedCopy() throws Exception {
		File f = new File(app.getCacheDir(), "Shared.spc");
		// The copy sits in the cache folder, outside SPC/scenes.
		FileUtils.copyStream(new FileInputStream(new File(scenes(), "Demo Scene - Abfahrt.spc")), f);
		return f;
	}

	@Test
	public void loadSceneFromTheMenuList() throws Exception {
		begin(true);
		pickFromLoadList("Demo Scene - Abfahrt");
		File f = new File(scenes(), "Demo Scene - Abfahrt.spc");
		waitForNames(f);
		assertEquals("Demo Scene - Abfahrt", app.engine.sampleSlots.getTitle());
		// The chosen file's absolute path is kept under restoreScene in SPCPrefs.
		assertEquals(f.getAbsolutePath(), app.getSharedPreferences("SPCPrefs", 0).getString("restoreScene", null));
	}

	@Test
	public void withTheSPCFolderGoneTheLoadListAndTheBrowserShowNoScenes() throws Exception {
		begin(true);
		File spc = new File(app.getStorageRoot(), "SPC");
		// The folder is renamed only after the library zip has gone, so the move does not race the
		// unpacking.
		waitFor(() -> !new File(spc, "samples/SampleLib.zip").exists()); // the sample library is unpacked
		assertTrue(spc.renameTo(new File(app.getStorageRoot(), "SPC moved")));
		assertEquals(0, loadList().getCount());
		dialog().dismiss();
		click(ResourceIds.SwitchBrowse);
		// The browse switch moves to tab 1, and none of its rows may be of type 4.
		assertEquals(1, app.currentTab);
		for (Object row : ((BrowserListAdapter) ((ListView) view(ResourceIds.PoolList)).getAdapter()).items)
			assertNotEquals(4, ((BrowserListItem) row).itemType); // no scene rows
	}

	@Test
	public void aSceneFromANewerVersionShowsTheAlertWhoseUpdateOpensTheFullVersion() throws Exception {
		begin(true);
		// Version 14 is the header loadFile answers with -3; here it must raise an alert instead
		// of loading.
		SceneFileTest.writeScene(new File(scenes(), "Future.spc"), "scene.desc", "SPC.Scene", 14);
		pickFromLoadList("Future");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The positive button must start an activity whose data is the full version's address from
		// the string resources.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		tick(100);
		assertEquals(app.getString(StringIds.url_full_version), shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void aLaunchIntentWithAFileOutsideScenesOffersImportWhichCopiesAndLoadsIt() throws Exception {
		begin(false);
		File shared = sharedCopy();
		// No storage permission was granted, yet the import still writes into SPC/scenes.
		relaunchWith(new Intent(Intent.ACTION_VIEW, Uri.fromFile(shared)));
		clickInDialog(ResourceIds.PositiveButton); // Import
		File imported = new File(scenes(), "Shared.spc");
		assertTrue(imported.exists());
		waitForNames(imported);
		// The title follows the imported file's name.
		assertEquals("Shared", app.engine.sampleSlots.getTitle());
	}

	@Test
	public void aFileIntentWhileRunningCanJustLoadWithoutCopying() throws Exception {
		begin(false);
		File shared = sharedCopy();
		app.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(shared)));
		tick(100);
		// This button loads straight from the cache path and leaves SPC/scenes without a copy.
		clickInDialog(ResourceIds.NegativeButton); // Just load
		waitForNames(shared);
		assertFalse(new File(scenes(), "Shared.spc").exists());
	}

	@Test
	public void aContentIntentIsStoredInScenesAndLoaded() throws Exception {
		begin(false);
		Uri uri = Uri.parse("content://com.other.app/files/Shared.spc");
		// The shadow resolver returns this stream when the app opens the URI.
		shadowOf(app.getContentResolver()).registerInputStream(uri, new FileInputStream(sharedCopy()));
		relaunchWith(new Intent(Intent.ACTION_VIEW, uri));
		File stored = new File(scenes(), "Shared.spc");
		// No dialog is clicked: the content is written into SPC/scenes at once, under the name
		// that ends the URI.
		assertTrue(stored.exists());
		waitForNames(stored);
	}

	@Test
	public void saveMenuShowsAboutAndOverwriteSavesTheCurrentScene() throws Exception {
		begin(true);
		shadowOf(app).clickMenuItem(ResourceIds.save_scene);
		assertNotNull(dialog().findViewById(ResourceIds.Buy)); // the demo's save gate
		dialog().dismiss();

		app.engine.sampleSlots.setSampleName(3, "Changed");
		// Calling the result handler with request code 75 and a grant goes on to the save prompt
		// without the gate's dialog; slot 3 is renamed first so the saved file can show it.
		app.onRequestPermissionsResult(75, new String[0], new int[] {PackageManager.PERMISSION_GRANTED});
		tick(100);
		TextView msg = dialog().findViewById(ResourceIds.Message);
		// Because the scene has a title, the prompt names it and offers to overwrite its file.
		assertTrue(msg.getText().toString().contains("Demo Scene - ota-q"));
		clickInDialog(ResourceIds.PositiveButton); // Overwrite
		assertEquals("Changed", namesIn(new File(scenes(), "Demo Scene - ota-q.spc"))[3]);
	}

	@Test
	public void anUntitledSceneAsksForATitleAndSaveAsWritesANewFile() throws Exception {
		begin(true);
		// Clearing leaves no title, so the save below asks for one in the EnterTitle field.
		shadowOf(app).clickMenuItem(ResourceIds.clear_scene);
		app.engine.sampleSlots.setSampleName(2, "Mine");
		app.onRequestPermissionsResult(75, new String[0], new int[] {PackageManager.PERMISSION_GRANTED});
		tick(100);
		setDialogText("My Scene");
		clickInDialog(ResourceIds.PositiveButton);
		File mine = new File(scenes(), "My Scene.spc");
		assertEquals("Mine", namesIn(mine)[2]);
		// Saving under a new title also records that file under restoreScene.
		assertEquals(mine.getAbsolutePath(), app.getSharedPreferences("SPCPrefs", 0).getString("restoreScene", null));

		app.onRequestPermissionsResult(75, new String[0], new int[] {PackageManager.PERMISSION_GRANTED});
		tick(100);
		clickInDialog(ResourceIds.NeutralButton); // Save as
		// Save as fills the title field with the current title.
		assertEquals("My Scene", ((TextView) dialog().findViewById(ResourceIds.EnterTitle)).getText().toString());
		setDialogText("Copy");
		clickInDialog(ResourceIds.PositiveButton);
		assertEquals("Mine", namesIn(new File(scenes(), "Copy.spc"))[2]);
		// After Save as the scene takes the new file's title.
		assertEquals("Copy", app.engine.sampleSlots.getTitle());
	}

	@Test
	public void clearSceneEmptiesEverySlotAndTheSceneInfo() throws Exception {
		begin(false);
		shadowOf(app).clickMenuItem(ResourceIds.clear_scene);
		SceneFile s = app.engine.sampleSlots;
		// Joining the three fields with bars checks that all are empty in one assert.
		assertEquals("||", s.getTitle() + "|" + s.author + "|" + s.description);
		for (int i = 0; i < 16; i++) {
			assertEquals("", s.sampleNames[i]);
			assertEquals(0, app.engine.getSampleData(i).length);
		}
		for (int i = 0; i < 4; i++)
			assertEquals(0f, app.engine.getControl(310, i), 0f);
	}

	@Test
	public void sceneInfoShowsTitleAuthorAndDescription() throws Exception {
		begin(false);
		SceneFile s = app.engine.sampleSlots;
		click(ResourceIds.SceneInfo);
		View info = dialog().findViewById(ResourceIds.Content);
		// The title is that of the scene loaded at start; author and description are compared with
		// the live scene's fields.
		assertEquals("Demo Scene - ota-q", ((TextView) info.findViewById(ResourceIds.Title)).getText().toString());
		assertEquals(s.author, ((TextView) info.findViewById(ResourceIds.Author)).getText().toString());
		assertEquals(s.description, ((TextView) info.findViewById(ResourceIds.Description)).getText().toString());
	}
}
