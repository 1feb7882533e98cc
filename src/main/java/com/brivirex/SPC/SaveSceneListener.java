/*
 * Saves the engine's current sample slots as a file in the given folder, named from the text
 * field.
 */
package com.brivirex.SPC;

import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;

final class SaveSceneListener implements DialogInterface.OnClickListener
{
	final SPCApp app;

	final File folder;

	final EditText nameField;

	SaveSceneListener(SPCApp application, File dir, EditText textField)
	{
		app = application;
		folder = dir;
		nameField = textField;
	}

	public final void onClick(DialogInterface dialog, int item)
	{
		// The typed name gets .spc appended, so beat becomes beat.spc.
		File file = new File(folder, nameField.getText().toString() + ".spc");
		if (app.engine.sampleSlots.save(file))
		{
			// Only a successful save is passed to saveRestoreScene. The dialog closes either way.
			app.saveRestoreScene(file);
		}
		dialog.dismiss();
	}
}
