/*
 * Handles Try on the low-latency setup prompt. It stores the answer with saveLowLatency(true,
 * false), ends the setup and starts the audio engine.
 */
package com.brivirex.SPC;

import android.content.DialogInterface;

final class LowLatencyTryListener implements DialogInterface.OnClickListener
{
	final LowLatencySetupTask task;

	LowLatencyTryListener(LowLatencySetupTask task)
	{
		this.task = task;
	}

	public final void onClick(DialogInterface dialog, int item)
	{
		task.app.saveLowLatency(true, false);
		task.app.endLowLatencySetup();
		task.app.startAudioEngine();
		dialog.dismiss();
	}
}
