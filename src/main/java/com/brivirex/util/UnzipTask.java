package com.brivirex.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class UnzipTask implements Runnable {

	File zipFile;
	String destDir;
	
	boolean deleteAfter;
	
	public UnzipTask(File zipFile, String destDir) {
		super();
		this.zipFile = zipFile;
		this.destDir = destDir;
		this.deleteAfter = true;
	}

	/**
	 * Creates the directory named by this abstract pathname, including any
	 * necessary but nonexistent parent directories. Note that if this operation
	 * fails it may have succeeded in creating some of the necessary parent
	 * directories.
	 */
	private static void ensureDir(File dir) {
		Log.v("unzip", "Creating dir " + dir.getName());
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				throw new RuntimeException("Can not create dir " + dir);
			}
		}
	}

	/**
	 * Extracts a file entry.
	 * 
	 * @param zipFile
	 *            a zip file to be extracted in context
	 * @param entry
	 *            an entry to be extracted
	 * @param destDir
	 *            a target directory for extracted file
	 * @throws IOException
	 *             if an error occurs
	 */
	private static void extractEntry(ZipFile zipFile, ZipEntry entry,
			String destDir) throws IOException {
		// skip entries whose path would end up outside the target directory
		File target = new File(destDir, entry.getName());
		// The canonical target must lie under the destination directory plus a separator. Entries
		// like "../x" are skipped, and so is an entry that names the directory itself.
		if (!target.getCanonicalPath().startsWith(new File(destDir).getCanonicalPath() + File.separator)) {
			return;
		}
		if (entry.isDirectory()) {
			ensureDir(new File(destDir, entry.getName()));
		} else {
			File destFile = new File(destDir, entry.getName());
			// The parent is created for each file, because archives may list files without their
			// directory entries.
			if (!destFile.getParentFile().exists()) {
				ensureDir(destFile.getParentFile());
			}
			Log.v("unzip", "Extracting: " + entry);
			BufferedInputStream in = new BufferedInputStream(zipFile.getInputStream(entry));
			BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(destFile));
			try {
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = in.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
		}
	}

	/**
	 * Any error stops extraction and is only logged. The zip is deleted only when every entry
	 * succeeded. Closing the ZipFile, whatever the outcome, also closes an entry's stream that a
	 * failed extraction left open.
	 */
	@Override
	public void run() {
		ZipFile zip = null;
		try {

			zip = new ZipFile(zipFile);
			Enumeration<? extends ZipEntry> e = zip.entries();
			while (e.hasMoreElements()) {
				ZipEntry entry = e.nextElement();
				extractEntry(zip, entry, destDir);
			}

			if (deleteAfter) {
				zipFile.delete();
			}

		} catch (Exception e) {
			Log.v("unzip", "Error while extracting file " + zipFile);
		} finally {
			try {
				if (zip != null) {
					zip.close();
				}
			} catch (IOException e) {
			}
		}

	}

}
