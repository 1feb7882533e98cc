/*
 * Lets the user set the recording latency adjustment with a slider, either by hand or with an
 * automatic click test. Two pages sit in a ViewFlipper: the slider page and a click page, whose
 * button has the engine play a click while recording. A ClickPollTask on the dialog's handler
 * picks up the measurement into measuredLatency every 500 ms. OK on the click page copies that
 * value onto the slider and goes back. OK on the slider page stores the value in samples in
 * SPCApp, the engine and shared preferences. The engine field must be set by the caller before OK
 * or SendClick is used, since those paths call it without a null check.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivirex.controls.PositionListener;
import com.brivirex.controls.Slider;
import com.brivirex.controls.TouchDialog;
import com.brivirex.ids.DrawableIds;
import com.brivirex.ids.LayoutIds;
import com.brivirex.ids.ResourceIds;
import com.brivirex.ids.StringIds;
import com.brivirex.spcengine.SPCEngine;

public final class LatencyCalibrateDialog extends TouchDialog implements DialogInterface.OnClickListener, View.OnClickListener, TextView.OnEditorActionListener, PositionListener
{
	SPCApp app;

	SPCEngine engine;

	private FrameLayout calibratePage, clickPage;

	private ViewFlipper pageFlipper;

	private Slider latencySlider;

	private TextView latencyValue;

	/**
	 * Cleared in onStop. The poll task reposts itself only while this is set.
	 */
	boolean polling = true;

	Handler handler = new Handler();
	/**
	 * -1 marks that nothing has been measured yet. In that case OK on the click page leaves the
	 * slider where it is.
	 */
	float measuredLatency = -1;
	/**
	 * True when recording was already on at SendClick. The poll task then leaves recording on
	 * after a result.
	 */
	boolean clickSent;

	private Runnable pollTask = new ClickPollTask(this);

	public LatencyCalibrateDialog(Activity activity)
	{
		super(activity);
		app = (SPCApp) activity;

		setTitle(StringIds.recorder_calibrate);
		setPositiveButton(activity.getString(StringIds.ok), this);
		setNeutralButton(activity.getString(StringIds.cancel), this);

		calibratePage = new FrameLayout(activity.getWindow().getContext());
		activity.getLayoutInflater().inflate(LayoutIds.recorder_calibrate, calibratePage);

		clickPage = new FrameLayout(activity.getWindow().getContext());
		activity.getLayoutInflater().inflate(LayoutIds.recorder_calibrate_click, clickPage);

		pageFlipper = new ViewFlipper(activity.getWindow().getContext());
		pageFlipper.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		pageFlipper.addView(calibratePage);
		pageFlipper.addView(clickPage);

		this.setContentView(pageFlipper);

		latencySlider = (Slider) calibratePage.findViewById(ResourceIds.LatencySlider);
		latencySlider.setThumbImage(DrawableIds.slider_thumb_vertical);
		latencySlider.setMode(3);
		latencySlider.setOrientationVertical(false);
		latencySlider.listener = this;
		latencySlider.setSliderSpeed(0.03f);
		// The slider covers 0..0.5 s of latency; the stored adjustment is in samples at 44.1 kHz
		latencySlider.setPosition(0, (float) SPCApp.recordLatencyAdjust * (1.0f / 22050.0f), false);

		latencyValue = (TextView) calibratePage.findViewById(ResourceIds.LatencyValue);

		calibratePage.findViewById(ResourceIds.AutoCalibrate).setOnClickListener(this);
		clickPage.findViewById(ResourceIds.SendClick).setOnClickListener(this);

		showLatency();

		handler.postDelayed(pollTask, 500);
	}

	private void showLatency()
	{
		// Slider position 0..1 maps to 0..0.5 s. For example, position 0.25 shows 0.125.
		float latency = 0.5f * latencySlider.positions[0];
		String latencyText = String.format("%5.3f", (latency));
		// Keeps a dot as the decimal mark in locales that format with a comma.
		latencyText = latencyText.replace(",", ".");
		latencyValue.setText(latencyText);
	}

	@Override
	public final void onPositionChanged(View sender, float position)
	{
		if (sender == latencySlider)
		{
			showLatency();
		}
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		if (which == DialogInterface.BUTTON_POSITIVE)
		{
			// Child 1 is the click page. OK there applies the measurement and returns to the
			// slider page instead of closing the dialog.
			if (pageFlipper.getDisplayedChild() != 0)
			{
				if (measuredLatency != -1)
				{
					// Dividing by 0.5 turns seconds into a slider position. For example, 0.1 s
					// gives 0.2.
					latencySlider.setPosition(0, measuredLatency / 0.5f, true);
				}
				pageFlipper.setDisplayedChild(0);
			}
			else
			{
				// Converts the position to samples at 44.1 kHz. For example, 0.2 gives 4410
				// samples, which is 0.1 s. The cast truncates any fraction.
				int latencyAdjust = (int) (22050.0f * latencySlider.positions[0]);
				SPCApp.recordLatencyAdjust = latencyAdjust;
				engine.setRecordLatencyAdjust(latencyAdjust);

				SharedPreferences settings = app.getSharedPreferences("SPCPrefs", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// Saved as a string under recordLatencyAdjust in SPCPrefs; commit writes it
				// synchronously.
				editor.putString("recordLatencyAdjust", String.valueOf(SPCApp.recordLatencyAdjust));
				editor.commit();

				this.dismiss();
			}
		}
		else
		{
			// Any other button on the click page returns to the slider page. On the slider page it
			// cancels without saving anything.
			if (pageFlipper.getDisplayedChild() != 0)
			{
				pageFlipper.setDisplayedChild(0);
			}
			else
			{
				this.cancel();
			}
		}
	}

	public final void onClick(View item)
	{
		if (item.getId() == ResourceIds.SendClick)
		{
			// If recording is already on, no click is sent.
			clickSent = app.audioIO.recording;
			if (!clickSent)
			{
				// Recording is switched on before the click so the engine can capture it. The poll
				// task switches it off once a result arrives.
				app.audioIO.setRecording(true);
				engine.sendClick();
			}
			return;
		}
		if (item.getId() == ResourceIds.AutoCalibrate)
		{
			pageFlipper.setDisplayedChild(1);
		}
	}

	@Override
	protected void onStop()
	{
		// Closing (OK, Cancel or Back) ends the polling, so no closed dialog takes a later result.
		polling = false;
		handler.removeCallbacks(pollTask);
		super.onStop();
	}

	/**
	 * Returning false leaves the editor action to the default handling.
	 */
	public final boolean onEditorAction(TextView item, int actionId, KeyEvent event)
	{
		return false;
	}
}
