/*
 * File helpers that copy a stream to a file, sort files with FileComparator and list the roots of
 * storage volumes other than the primary one. The list comes from the app's external files
 * directories on KitKat and later, and from parsing /proc/mounts before that.
 */
package com.brivirex.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;

public final class FileUtils 
{
	/**
	 * Copies in 1024-byte chunks until read returns 0 or less, then closes both streams, the
	 * caller's input included.
	 */
	public static void copyStream(InputStream in, File dst) throws IOException {
		OutputStream out = new FileOutputStream(dst);

		// Transfer bytes from in to out
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		in.close();
		out.close();
	}
	
	public static void sortFiles(File[] arr) {
	  	Arrays.sort(arr, new FileComparator());
	}

	public static String[] getStorageVolumes(Context context) {
		BufferedReader bufReader = null;
		ArrayList<String> list = new ArrayList<String>();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //is KitKat
			File[] files = context.getExternalFilesDirs(null);
			if (files != null) {
				for (File file : files) {
					// The array can hold null for a volume that is not available.
					if (file == null)
					    continue;
					
					String path = file.getAbsolutePath();
	
					// The volume root is everything before "/Android/", so
					// "/storage/sdcard1/Android/data/app/files" gives "/storage/sdcard1"; the
					// primary emulated root is left out.
					int pos = path.indexOf("/Android/");
					if (pos > 0) {
						String volume = path.substring(0, pos);
					    if (volume.compareTo("/storage/emulated/0") != 0)
						list.add(volume);
					}
				}
			}


		} else {
			try {
				bufReader = new BufferedReader(new FileReader("/proc/mounts"));
				String line;
				while ((line = bufReader.readLine()) != null) {
					// The second space-separated token is the mount point. A line is kept when
					// that mount point is the primary external storage, or when the line names a
					// vold block device that is not a secure, asec, obb, device-mapper or tmpfs
					// mount.
					if (line.contains("vfat") || line.contains("/mnt")) {
						StringTokenizer tokens = new StringTokenizer(line, " ");
						tokens.nextToken(); //device
						String mount_point = tokens.nextToken(); //mount
						if (mount_point.equals(Environment.getExternalStorageDirectory().getPath())) {
							list.add(mount_point);
						} else if (line.contains("/dev/block/vold")) {
							if (!line.contains("/mnt/secure") &&
									!line.contains("/mnt/asec") &&
									!line.contains("/mnt/obb") &&
									!line.contains("/dev/mapper") &&
									!line.contains("tmpfs")) {
								list.add(mount_point);
							}
						}
					}
				}
	
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			} finally {
				if (bufReader != null) {
					try {
						bufReader.close();
					} catch (IOException e) {
					}
				}
			}
		}

		// Empty when nothing qualifies or /proc/mounts cannot be opened; a read error keeps what
		// was found so far.
		return list.toArray(new String[0]);
	}
}
