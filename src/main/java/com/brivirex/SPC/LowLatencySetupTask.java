/*
 * When run, shows the low-latency setup prompt as a dialog that Back cannot cancel, so the user
 * must pick one of its three buttons. The Yes, No and Try listeners each hold this task and reach
 * the app through it. Each one differs from the others only in the two flags it passes to
 * saveLowLatency.
 */
package com.brivirex.SPC;

import android.app.Activity;

import com.brivirex.controls.CustomDialog;
import com.brivirex.ids.StringIds;

final class LowLatencySetupTask implements Runnable
{
	final SPCApp app;

	final Activity activity;

	LowLatencySetupTask(SPCApp application, Activity act)
	{
		app = application;
		activity = act;
	}

	public final void run()
	{
		CustomDialog dialog = new CustomDialog(activity);
		dialog.setTitle(StringIds.low_latency_setup_title);
		dialog.addMessage(StringIds.low_latency_setup_message);
		dialog.setCancelable(false);

		dialog.setPositiveButton(StringIds.yes, new LowLatencyYesListener(this));
		dialog.setNegativeButton(StringIds.no, new LowLatencyNoListener(this));
		dialog.setNeutralButton(StringIds.try_it, new LowLatencyTryListener(this));
		dialog.show();
	}
}
