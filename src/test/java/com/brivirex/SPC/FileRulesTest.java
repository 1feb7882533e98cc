/*
 * Tests the rules for outside files and record rates: a content URI whose name climbs out of the
 * scenes folder gives no path and writes no file, unzipping skips an entry that leaves its target
 * folder, and the nearest supported record rate is found with AudioRecord shadowed to accept only
 * chosen rates.
 */
package com.brivirex.SPC;

import static org.junit.Assert.*;

import android.content.Intent;
import android.media.AudioRecord;
import android.net.Uri;

import com.brivirex.audioio.AudioEngine;
import com.brivirex.util.UnzipTask;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Rules for files from outside (intents, zips) and for the record rate. */
public class FileRulesTest extends AppDriver {

	/** Makes AudioRecord accept only the rates in {@link #supported}. */
	@Implements(AudioRecord.class)
	public static class ShadowRates {
		/**
		 * This static set lasts across tests, so the rate test clears it before each case.
		 */
		static final Set<Integer> supported = new HashSet<>();

		@Implementation
		protected static int getMinBufferSize(int rate, int channels, int format) {
			// 1024 counts as a usable buffer size; ERROR_BAD_VALUE marks the rate as rejected.
			return supported.contains(rate) ? 1024 : AudioRecord.ERROR_BAD_VALUE;
		}
	}

	@Test
	public void aContentNameThatLeavesTheScenesFolderWritesNothingAndGivesNoPath() throws Exception {
		start();
		// %2F decodes to /, so the file name becomes ../../x.spc.
		Uri uri = Uri.parse("content://com.other.app/files/..%2F..%2Fx.spc");
		// The 10 bytes would be readable, so a missing file can only come from the name being
		// refused.
		Shadows.shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[10]));
		// resolveIntentPath is private, so it is called by reflection.
		Object path = ReflectionHelpers.callInstanceMethod(app, "resolveIntentPath",
				ClassParameter.from(Intent.class, new Intent(Intent.ACTION_VIEW, uri)));
		assertNull(path);
		assertFalse(new File(app.getStorageRoot(), "x.spc").exists());
	}

	@Test
	public void unzipSkipsAnEntryThatLeavesItsFolder() throws Exception {
		File dir = context().getCacheDir(), zip = new File(dir, "lib.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// The first entry points one level above the target folder; the second stays inside it.
		for (String name : new String[] {"../evil.wav", "Kit/ok.wav"}) {
			out.putNextEntry(new ZipEntry(name));
			out.write(new byte[] {1, 2, 3});
		}
		out.close();
		// run() unzips on the test thread, so the files can be checked right after it returns.
		new UnzipTask(zip, new File(dir, "lib").getPath()).run();
		assertTrue(new File(dir, "lib/Kit/ok.wav").exists());
		assertFalse(new File(dir, "evil.wav").exists());
	}

	@Test
	@Config(shadows = ShadowRates.class)
	public void nearestSampleRateWalksDownToASupportedRate() {
		// Only 22050 is accepted, so each start has to walk down to it.
		ShadowRates.supported.clear();
		ShadowRates.supported.add(22050);
		assertEquals(22050, AudioEngine.nearestSampleRate(22050));
		assertEquals(22050, AudioEngine.nearestSampleRate(48000)); // 48000, 44100, 22050
		assertEquals(22050, AudioEngine.nearestSampleRate(8000)); // off the list: retried from 44100
		ShadowRates.supported.clear();
		ShadowRates.supported.add(44100);
		assertEquals(44100, AudioEngine.nearestSampleRate(11025)); // one retry from the top
		ShadowRates.supported.clear();
		assertEquals(0, AudioEngine.nearestSampleRate(44100)); // nothing supported
		assertEquals(0, AudioEngine.nearestSampleRate(0));
	}
}
