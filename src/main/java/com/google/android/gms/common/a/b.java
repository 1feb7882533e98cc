/*
 * Wraps a context's PackageManager to look up application and package info, and checks whether the
 * current Binder caller is an instant app.
 */
package com.google.android.gms.common.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.common.wrappers.InstantApps;

public final class b {

    public final Context context;

    public b(Context context) {
        this.context = context;
    }

    /**
     * Throws NameNotFoundException when no package with that name is installed.
     */
    public final ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    /* Callers in this process are checked by InstantApps.isInstantApp; other callers pass only as instant apps, where the platform allows it. */
    public final boolean isCallerInstantApp() {
        // Outside an incoming Binder call this returns this process's own uid, which takes the
        // first branch.
        int callingUid = Binder.getCallingUid();
        if (callingUid == android.os.Process.myUid()) {
            return InstantApps.isInstantApp(this.context);
        } else if (!PlatformVersion.isAtLeastO()) {
            return false;
        } else {
            String nameForUid = this.context.getPackageManager().getNameForUid(callingUid);
            // A uid with no package name is treated as not an instant app.
            if (nameForUid == null) {
                return false;
            }
            return this.context.getPackageManager().isInstantApp(nameForUid);
        }
    }

    public final PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }
}
