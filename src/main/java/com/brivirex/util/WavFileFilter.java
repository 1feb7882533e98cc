/*
 * Accepts directories and names ending in .wav, .WAV or .Wav through one lazily created shared
 * instance; other case mixes such as .wAV are rejected.
 */
package com.brivirex.util;

import java.io.File;
import java.io.FileFilter;

public final class WavFileFilter implements FileFilter {

	static WavFileFilter instance = null;
	
	public static WavFileFilter getInstance() {
		if (instance == null) { instance = new WavFileFilter(); }
		return instance;
	}
	
	@Override
	public final boolean accept(File pathname) {
		
		if (pathname.isDirectory()) {
			return true;
		} else {
			String name = pathname.getName();
			return name.endsWith(".wav") || name.endsWith(".WAV") || name.endsWith(".Wav");
		}
		
	}

}
