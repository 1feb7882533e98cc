/*
 * Marks its SceneInfoEditDialog as cancelled, then cancels it, so that the dialog's dismiss
 * handler leaves the scene unchanged.
 */
package com.brivirex.SPC;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    
    final SceneInfoEditDialog dialog;

    CancelClickListener(SceneInfoEditDialog dialog) {
	this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
	this.dialog.cancelled = true;
	this.dialog.cancel();
    };
};
