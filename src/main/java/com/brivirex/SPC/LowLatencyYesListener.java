/*
 * Handles Yes on the low-latency setup prompt. It stores the answer with saveLowLatency(true,
 * true), ends the setup and starts the audio engine.
 */
package com.brivirex.SPC;

import android.content.DialogInterface;

final class LowLatencyYesListener implements DialogInterface.OnClickListener
{
	final LowLatencySetupTask task;

	LowLatencyYesListener(LowLatencySetupTask task)
	{
		this.task = task;
	}

	public final void onClick(DialogInterface dialog, int item)
	{
		task.app.saveLowLatency(true, true);
		task.app.endLowLatencySetup();
		task.app.startAudioEngine();
		dialog.dismiss();
	}
}
