/*
 * Exercises the scene archive through the app's live SceneFile: a save and load round trip, the
 * negative codes loadFile returns for a bad header, a one-slot import, open file handles and a
 * failed save, and an older format version. Each test starts the app, waits for the first scene,
 * then works on engine.sampleSlots, so every load also changes what the engine plays. Bad or old
 * archives are built by hand as a ZIP whose scene.desc entry begins with a writeUTF tag and a
 * writeInt version.
 */
package com.brivirex.SPC;

import static org.junit.Assert.*;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/** The scene file format (SceneFile). */
public class SceneFileTest extends AppDriver {

	/** Writes a scene archive whose one entry starts with the given tag and version. */
	static void writeScene(File f, String entry, String tag, int version) throws Exception {
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f));
		zip.putNextEntry(new ZipEntry(entry));
		DataOutputStream out = new DataOutputStream(zip);
		out.writeUTF(tag);
		out.writeInt(version);
		// Closing the DataOutputStream also closes the ZipOutputStream under it, which finishes
		// the entry and writes the archive's directory.
		out.close();
	}

	private SceneFile loadedScene() throws Exception {
		start();
		waitFor(() -> app.engine.sampleSlots.fxChanged[3]); // the first scene has loaded
		// The returned object is the engine's own SceneFile, so edits made by the tests reach the
		// engine.
		return app.engine.sampleSlots;
	}

	@Test
	public void saveThenLoadRestoresSlotsSamplesTempoAndInfo() throws Exception {
		SceneFile s = loadedScene();
		File f = new File(app.getCacheDir(), "Round.spc");
		s.setSampleName(1, "One");
		s.author = "Ann";
		app.engine.setTempo(133);
		byte[] data = app.engine.getSampleData(1);
		assertTrue(data.length > 0 && s.save(f));

		// Slot 1, the author and the tempo are changed before loading, so each assertion below can
		// only pass if the file restored it.
		s.resetSlot(1);
		s.author = "";
		app.engine.setTempo(90);
		assertEquals(0, s.loadFile(f, true));
		assertEquals("One", s.sampleNames[1]);
		assertArrayEquals(data, app.engine.getSampleData(1));
		assertEquals("Ann", s.author);
		// The title comes from the file name without its .spc ending.
		assertEquals("Round", s.getTitle());
		assertEquals(133f, app.engine.getTempo(), 0.01f);
	}

	@Test
	public void aWrongTagANewerVersionOrNoSceneDescIsRefused() throws Exception {
		SceneFile s = loadedScene();
		File f = new File(app.getCacheDir(), "Bad.spc");
		// A wrong tag gives -2, version 14 gives -3, and an archive without scene.desc gives -2
		// too; slot 0 keeping its name shows that none of these loads changed the scene.
		writeScene(f, "scene.desc", "SPC.Other", 13);
		assertEquals(-2, s.loadFile(f, true));
		writeScene(f, "scene.desc", "SPC.Scene", 14);
		assertEquals(-3, s.loadFile(f, true));
		writeScene(f, "other.desc", "SPC.Scene", 13);
		assertEquals(-2, s.loadFile(f, true));
		assertEquals("Kick", s.sampleNames[0]);
	}

	@Test
	public void aOneSlotImportChangesOnlyThatSlot() throws Exception {
		SceneFile s = loadedScene();
		File f = new File(app.getCacheDir(), "Kit.spc");
		assertTrue(s.save(f));
		String[] before = s.sampleNames.clone();
		// Slots 0 and 3 must differ first, or copying 0 into 3 would not be visible.
		assertNotEquals(before[0], before[3]);
		s.author = "Me";
		app.engine.setTempo(99);
		// The two extra arguments load the file's slot 0 into slot 3 only; author and tempo keep
		// the values set just above.
		assertEquals(0, s.loadFile(f, true, 3, 0));
		assertEquals(before[0], s.sampleNames[3]);
		assertArrayEquals(app.engine.getSampleData(0), app.engine.getSampleData(3));
		for (int i = 0; i < 16; i++)
			if (i != 3) assertEquals(before[i], s.sampleNames[i]);
		assertEquals("Me", s.author);
		assertEquals(99f, app.engine.getTempo(), 0.01f);
	}

	@Test
	public void loadingLeavesTheFileClosedAndAFailedSaveLeavesNoFile() throws Exception {
		SceneFile s = loadedScene();
		File f = new File(app.getCacheDir(), "Closed.spc");
		assertTrue(s.save(f));
		assertEquals(0, s.loadFile(f, true));
		// On Linux each entry in /proc/self/fd is a link to a file the process holds open;
		// resolving every one shows that none still points at the scene.
		for (File fd : new File("/proc/self/fd").listFiles())
			assertNotEquals(f.getCanonicalPath(), fd.getCanonicalPath());
		s.description = "x".repeat(70000); // more than the format's text field holds
		assertFalse(s.save(f));
		// f already existed from the save above, so this also shows that a failed save removes the
		// file instead of leaving an old or partial one.
		assertFalse(f.exists());
	}

	@Test
	public void anOldSceneWithNoLoopCountKeepsSixteenStepsATrack() throws Exception {
		SceneFile s = loadedScene();
		File f = new File(app.getCacheDir(), "Old.spc");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f));
		zip.putNextEntry(new ZipEntry("scene.desc"));
		DataOutputStream out = new DataOutputStream(zip);
		out.writeUTF("SPC.Scene");
		out.writeInt(10);
		// Three empty UTF strings, each only its two-byte zero length, make these six bytes.
		out.write(new byte[6]); // author, description, website: empty
		out.writeFloat(120);
		for (int i = 0; i < 16; i++) {
			out.writeByte(2); // steps slot
			out.writeUTF("S" + i);
			out.writeFloat(44100);
			out.write(new byte[] {16, 0, 0, 0, 0}); // resolution, mono, skipped, mod wheel, loop count 0
			for (int k = 0; k < 64; k++)
				out.writeInt(k % 4 == 0 ? 60 : 0); // four tracks of 16 steps
			out.write(new byte[24]); // five filter floats, pan, shift and octaves
		}
		// Each of the 16 slots gets an empty sample entry named by its index.
		for (int i = 0; i < 16; i++)
			zip.putNextEntry(new ZipEntry(i + ".sps"));
		out.close();
		assertEquals(0, s.loadFile(f, true));
		assertEquals("S5", s.sampleNames[5]);
		// With a loop count of 0 in the file, track 3 of slot 5 still reports 16 steps.
		assertEquals(16, app.engine.getPatternSteps(5, 3));
	}
}
