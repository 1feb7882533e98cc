/*
 * Polls the calibration engine every 500 ms for a measured click position and turns it into the
 * dialog's latency readout. It reposts itself on the dialog's handler while the dialog's polling
 * flag stays set.
 */
package com.brivirex.SPC;

import android.widget.Toast;

final class ClickPollTask implements Runnable
{
	final LatencyCalibrateDialog dialog;

	ClickPollTask(LatencyCalibrateDialog latencyCalibrateDialog)
	{
		dialog = latencyCalibrateDialog;
	}

	public final void run()
	{
		if (dialog.engine != null)
		{
			int clickPos = dialog.engine.fetchClickTime();
			// Zero means no result yet. -1 means no click was heard.
			if (clickPos != 0)
			{
				// SendClick switches recording on only when it was off, so only then is it
				// switched back off here.
				if (!dialog.clickSent)
				{
					dialog.app.audioIO.setRecording(false);
				}
				String message;
				if (clickPos == -1)
				{
					message = "Click not detected, please adjust volume";
				}
				else
				{
					// The click position is in samples at 44.1 kHz. For example, 11025 gives 0.25
					// s, and anything over 22050 is clamped to 0.5 s, the slider's top end.
					dialog.measuredLatency = (float) clickPos * (1.0f / 44100.0f);
					if (dialog.measuredLatency > 0.5f)
					{
						dialog.measuredLatency = 0.5f;
					}
					message = String.format("Measured Latency: %5.3f", dialog.measuredLatency);
					// Locales with a decimal comma would print 0,250; the replace turns it into
					// 0.250.
					message = message.replace(",", ".");
				}
				dialog.app.showToast(message, Toast.LENGTH_SHORT);
			}
		}

		if (dialog.polling)
		{
			dialog.handler.postDelayed(this, 500);
		}
	}
}
