/*
 * Copies a scene file to a target path when the dialog button is pressed, then loads the copy and
 * refreshes the browser.
 */
package com.brivirex.SPC;

import android.content.DialogInterface;

import com.brivirex.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

final class CopySceneListener implements DialogInterface.OnClickListener
{
	final SPCApp app;

	final File sourceFile;

	final File targetFile;

	CopySceneListener(SPCApp application, File source, File target)
	{
		app = application;

		sourceFile = source;
		targetFile = target;
	}

	public final void onClick(DialogInterface dialog, int item)
	{
		try
		{
			// An IOException from the copy skips the load and the refresh, but the dialog is still
			// dismissed below.
			FileUtils.copyStream(new FileInputStream(sourceFile), targetFile);
			app.loadSceneFile(targetFile.getPath(), false);
			app.browserView.refresh();
		}
		catch (IOException eIO)
		{
		}

		dialog.dismiss();
	}
}
