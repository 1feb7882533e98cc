// Stand-in for the missing play-services sibling of common/a/b.java: platform version checks.
package com.google.android.gms.common.util;

import android.os.Build;

public final class i {

	// True from Android 8.0 (API 26) on, where PackageManager.isInstantApp(String) exists.
	public static boolean h() {
		return Build.VERSION.SDK_INT >= 26;
	}
}
