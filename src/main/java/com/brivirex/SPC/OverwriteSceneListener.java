package com.brivirex.SPC;

import android.content.DialogInterface;

import java.io.File;

/**
 * Overwrite: saves the scene over the file of its current name
 */
final class OverwriteSceneListener implements DialogInterface.OnClickListener
{
	final SPCApp app;
	final File folder;
	final String fileName;
	
	OverwriteSceneListener(SPCApp app, File folder, String fileName)
	{
		this.app = app;
		this.folder = folder;
		this.fileName = fileName;
	}
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		// fileName comes without its extension: "beat" is written as beat.spc in folder.
		File file = new File(folder, fileName + ".spc");
		// The restore scene is recorded only when saving succeeds; the dialog closes either way.
		if (app.engine.sampleSlots.save(file)) {
			app.saveRestoreScene(file);
		}
		// close dialog
		dialog.dismiss();
	}
}
