package com.brivirex.SPC;

import android.content.DialogInterface;

/**
 * Loads the scene file picked from the dialog list
 */
final class LoadFileClickListener implements DialogInterface.OnClickListener
{	
	final SPCApp app;
	final String[] fileNames;
	
	LoadFileClickListener(SPCApp app, String[] fileNames)
	{
		this.app = app;
		this.fileNames = fileNames;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// The listed names lack the extension, which is appended here.
		app.loadSceneFile(fileNames[which] + ".spc", true);
		// close dialog
		dialog.dismiss();
	}
}
