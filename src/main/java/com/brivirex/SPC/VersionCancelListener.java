/*
 * Cancel listener for the version-error dialog; it holds its VersionUpdateRunnable and takes no
 * action on cancel.
 */
package com.brivirex.SPC;

import android.content.DialogInterface;

final class VersionCancelListener implements DialogInterface.OnCancelListener {
    final VersionUpdateRunnable parentRunnable;

    VersionCancelListener(VersionUpdateRunnable parentRunnable){
	this.parentRunnable = parentRunnable;
    };
    
    @Override
    public final void onCancel(DialogInterface dialog) {
    }
};
