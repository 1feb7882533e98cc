package com.brivirex.SPC;

import android.content.DialogInterface;

/**
 * Dialog button listener that hides the save scene dialog and dismisses this dialog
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
		// The save scene dialog is hidden before this dialog is dismissed.
		app.showSaveSceneDialog(false);
		dialog.dismiss();
	}
}
