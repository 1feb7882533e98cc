package com.brivirex.SPC;

import android.content.DialogInterface;

/**
 * Save As: opens the scene title dialog and dismisses this dialog
 */
final class CloseDialogClickListener implements DialogInterface.OnClickListener
{
	final SPCApp app;
	// constructor
	CloseDialogClickListener(SPCApp app) {
		this.app = app;
	}
	@Override
	public final void onClick(DialogInterface dialog, int flag)
	{
		// The title dialog opens before this dialog is dismissed.
		app.showSaveSceneDialog(false);
		dialog.dismiss();
	}
}
