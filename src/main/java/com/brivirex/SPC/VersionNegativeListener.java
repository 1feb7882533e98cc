/*
 * OK-button listener for the version-error dialog; it holds its VersionUpdateRunnable and takes no
 * action on click.
 */
package com.brivirex.SPC;

import android.content.DialogInterface;

final class VersionNegativeListener implements DialogInterface.OnClickListener {

    final VersionUpdateRunnable parentRunnable;

    VersionNegativeListener(VersionUpdateRunnable parentRunnable){
	this.parentRunnable = parentRunnable;
    };
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {}

};
