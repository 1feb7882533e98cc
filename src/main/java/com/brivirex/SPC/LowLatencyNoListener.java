/*
 * Handles No on the low-latency setup prompt. It stores the answer with saveLowLatency(false,
 * true), ends the setup and starts the audio engine.
 */
package com.brivirex.SPC;

import android.content.DialogInterface;

final class LowLatencyNoListener implements DialogInterface.OnClickListener
{
	final LowLatencySetupTask task;

	LowLatencyNoListener(LowLatencySetupTask task)
	{
		this.task = task;
	}

	public final void onClick(DialogInterface dialog, int item)
	{
		task.app.saveLowLatency(false, true);
		task.app.endLowLatencySetup();
		task.app.startAudioEngine();
		dialog.dismiss();
	}
}
