package com.brivirex.SPC;

import android.content.DialogInterface;
import android.os.Process;

/**
 * Exit handler. Unless the early branch returns, this kills the process.
 */
final class ExitDialogListener implements DialogInterface.OnClickListener
{
	final SPCApp app;

	ExitDialogListener(SPCApp application)
	{
		app = application;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		if (!app.fileSystemReady)
		{
			app.isRecordingOn();
			// Below 2500 the exit is marked pending and the overlay shows with a zero countdown;
			// its Continue then ends the app.
			if (app.uiDelayMs < 2500)
			{
				app.restartApp();
				dialog.dismiss();
				app.applyRecordState(true, 0);
				return;
			}
		}
		Process.killProcess(Process.myPid());
	}
}
