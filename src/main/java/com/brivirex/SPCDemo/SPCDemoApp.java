/*
 * The demo variant of SPCApp, which overrides applyRecordState to show or hide the DemoAd overlay.
 * The overlay is created on first use and added over the content view. Pausing turns off the
 * TouchDispatcher, starts the countdown and fills the overlay with one of two promo layouts,
 * chosen by the show count. Resuming hides the overlay and turns touch dispatch back on. In this
 * class, isRecordingOn and isRunning both return true.
 */
package com.brivirex.SPCDemo;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.brivirex.SPC.SPCApp;
import com.brivirex.util.TouchDispatcher;

public class SPCDemoApp extends SPCApp
{
	
	DemoAd demoAd;
	
	public final void applyRecordState(boolean pause, int message)
	{
		// A call with the state already in place does nothing, so a second pause neither restarts
		// the countdown nor raises the count.
		if (backLocked == pause) return;
		backLocked = pause;
		
		if (demoAd == null)
		{
			demoAd = new DemoAd(this);
			addContentView(demoAd, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		
		if (pause)
		{
			TouchDispatcher.getInstance().removeAllListeners();
			TouchDispatcher.getInstance().enabled = false;
			
			// -1 asks for the default 10 s countdown; any other value is used as given. With 0,
			// the countdown run leaves Continue as it was.
			demoAd.secondsLeft = (message == -1) ? 10 : message;
			demoAd.handler.post(demoAd.countdownTask);
			
			DemoAd.shownCount++;
			
			FrameLayout adFrame = (FrameLayout)demoAd.findViewById(R.id.ContentFrame);
			// The frame is cleared and ad_spc is inflated again on every show, so its click
			// listeners are set again below.
			adFrame.removeAllViews();
			
			LayoutInflater inflater = this.getLayoutInflater();
			inflater.inflate(R.layout.ad_spc, adFrame);
			
			demoAd.findViewById(R.id.SPCScreen).setOnClickListener(demoAd);
			demoAd.findViewById(R.id.Buy).setOnClickListener(demoAd);

			// Odd counts (1st, 3rd and so on) show the RD layout; even counts show the scenes
			// layout.
			if (DemoAd.shownCount % 2 == 1)
			{
				Button rd = (Button) demoAd.findViewById(R.id.RDScreen);
				rd.setOnClickListener(demoAd);
				Button tryRd = (Button) demoAd.findViewById(R.id.TryRD);
				tryRd.setOnClickListener(demoAd);

				if (isLargeDensityScreen())
				{
					demoAd.rdButton = rd;
					tryRd.setText(R.string.try_rd4);
				}

				// rdButton is set only on large density screens and stays set while this overlay
				// lives. The random pick maps 0 to teaser2, 1 to teaser3 and 2 to the default
				// teaser1.
				if (demoAd.rdButton != null) {
					int teaser = R.drawable.rd4_teaser1;
					switch((int)(Math.random() * 3)) {
						case 0:
							teaser = R.drawable.rd4_teaser2;
							break;
						case 1:
							teaser = R.drawable.rd4_teaser3;
							break;
					}
					demoAd.rdButton.setBackgroundResource(teaser);
				}
				demoAd.findViewById(R.id.LayoutRD3).setVisibility(View.VISIBLE);
				demoAd.findViewById(R.id.LayoutScenes).setVisibility(View.GONE);
			} else
			{
				demoAd.findViewById(R.id.DownloadScenes).setOnClickListener(demoAd);
				
				demoAd.findViewById(R.id.LayoutRD3).setVisibility(View.GONE);
				demoAd.findViewById(R.id.LayoutScenes).setVisibility(View.VISIBLE);
			}

			demoAd.setEnabled(true);
			demoAd.setVisibility(View.VISIBLE);
		} else
		{
			demoAd.setEnabled(false);
			demoAd.setVisibility(View.GONE);
			TouchDispatcher.getInstance().enabled = true;
		}
	}
	
	public void onConfigurationChanged(Configuration newConfig)
    {
		// If the overlay is showing, it is hidden first, which also turns touch dispatch back on.
		// Clearing demoAd makes the next pause build a new overlay for the new configuration.
		if (backLocked) {
			this.applyRecordState(false, 0);
		}
		demoAd = null;
		
		super.onConfigurationChanged(newConfig);
    }

	public final boolean isRecordingOn()
	{
		return true;
	}
	
	public final boolean isRunning()
	{
		return true;
	}
	
}
