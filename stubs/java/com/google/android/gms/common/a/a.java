// Stand-in for the missing play-services sibling of b.java: tells whether this app runs as an
// instant app.
package com.google.android.gms.common.a;

import android.content.Context;
import android.os.Build;

public final class a {

	public static boolean a(Context context) {
		return Build.VERSION.SDK_INT >= 26 && context.getPackageManager().isInstantApp();
	}
}
