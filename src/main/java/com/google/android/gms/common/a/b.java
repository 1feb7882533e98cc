package com.google.android.gms.common.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.common.wrappers.InstantApps;

public final class b {

    public final Context a_3;

    public b(Context context) {
        this.a_3 = context;
    }

    public final ApplicationInfo a(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.a_3.getPackageManager().getApplicationInfo(packageName, flags);
    }

    /* Callers in this process are checked by InstantApps.isInstantApp; other callers pass only as instant apps, where the platform allows it. */
    public final boolean a() {
        // The calling uid is only meaningful inside a Binder call; outside one it equals this
        // process's uid, so the first branch applies.
        int callingUid = Binder.getCallingUid();
        if (callingUid == android.os.Process.myUid()) {
            return InstantApps.isInstantApp(this.a_3);
        } else if (!PlatformVersion.isAtLeastO()) {
            return false;
        } else {
            String nameForUid = this.a_3.getPackageManager().getNameForUid(callingUid);
            // getNameForUid yields null for an unknown uid; that caller is refused rather than
            // looked up.
            if (nameForUid == null) {
                return false;
            }
            return this.a_3.getPackageManager().isInstantApp(nameForUid);
        }
    }

    public final PackageInfo b(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.a_3.getPackageManager().getPackageInfo(packageName, flags);
    }
}
