/*
 * Loads the chosen scene file through the app when the dialog button is pressed, then dismisses
 * the dialog. It passes false as the second argument, the same as CopySceneListener.
 */
package com.brivirex.SPC;

import android.content.DialogInterface;

import java.io.File;

final class LoadSceneListener implements DialogInterface.OnClickListener
{
	final SPCApp app;

	final File file;

	LoadSceneListener(SPCApp application, File newFile)
	{
		app = application;

		file = newFile;
	}

	public final void onClick(DialogInterface dialog, int item)
	{
		app.loadSceneFile(file.getPath(), false);
		dialog.dismiss();
	}
}
