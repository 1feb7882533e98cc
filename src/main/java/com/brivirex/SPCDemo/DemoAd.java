/*
 * A full-screen overlay for the demo build, shown and hidden by SPCDemoApp.applyRecordState. It
 * holds a Google Mobile Ads banner, promo buttons that open links with ACTION_VIEW, and a Continue
 * button. DemoCountdownTask keeps Continue disabled until secondsLeft reaches zero. Continue hides
 * the overlay and sets uiDelayMs, so UpdateLoopTask shows it again after that many ticks; if
 * fileSystemReady is set, Continue ends the process instead. The overlay takes every touch, so
 * nothing beneath it can be used while it is shown.
 */
package com.brivirex.SPCDemo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Process;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brivirex.SPC.SPCApp;

public class DemoAd extends FrameLayout implements Html.ImageGetter, View.OnClickListener
{

	/**
	 * Counts overlays shown across all instances. SPCDemoApp picks between its two promo layouts
	 * by whether this count is odd or even.
	 */
	public static int shownCount = 0;

	SPCApp app;

	Handler handler = new Handler();

	Button continueButton, rdButton;

	/**
	 * Set by SPCDemoApp before it posts countdownTask. The task lowers it by one each second.
	 */
	int secondsLeft;

	Runnable countdownTask = new DemoCountdownTask(this);

	public DemoAd(Activity context)
	{
		super(context.getWindow().getContext());

		// The activity must be an SPCApp; otherwise the cast throws ClassCastException.
		app = (SPCApp) context;

		LayoutInflater inflater = context.getLayoutInflater();
		inflater.inflate(R.layout.demo_ad, this);

		continueButton = (Button) this.findViewById(R.id.Continue);
		continueButton.setOnClickListener(this);

		// Tapping the header opens the full-version link, the same as Buy.
		this.findViewById(R.id.Header).setOnClickListener(this);

		AdView adView = new AdView(app);
		// Wide screens get the larger banner size.
		adView.setAdSize(app.isWideScreen() ? AdSize.FULL_BANNER : AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		FrameLayout adContainer = (FrameLayout) findViewById(R.id.AdContainer);
		adContainer.addView(adView);
		adView.loadAd(new AdRequest.Builder().addKeyword("music audio games").build());
	}

	@Override
	public Drawable getDrawable(String source)
	{
		// Returns the same logo for any source name.
		BitmapDrawable d = (BitmapDrawable) this.getContext().getResources().getDrawable(R.drawable.loopmasters_logo);
		// Sets the bounds to the logo's intrinsic size so it draws at its natural size.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		return d;
	}

	@Override
	public void onClick(View v)
	{
		Uri uri;
		Intent intent;
		switch (v.getId())
		{
			case R.id.ScenesDubstep:
				uri = Uri.parse(app.getString(app.isRunning() ? R.string.url_scenes_dubstep : R.string.url_scenes_dubstep));
				intent = new Intent(Intent.ACTION_VIEW, uri);
				getContext().startActivity(intent);
				break;
			case R.id.ScenesDnb:
				uri = Uri.parse(app.getString(app.isRunning() ? R.string.url_scenes_dnb : R.string.url_scenes_dnb));
				intent = new Intent(Intent.ACTION_VIEW, uri);
				getContext().startActivity(intent);
				break;
			case R.id.ScenesTechno:
				uri = Uri.parse(app.getString(app.isRunning() ? R.string.url_scenes_techno : R.string.url_scenes_techno));
				intent = new Intent(Intent.ACTION_VIEW, uri);
				getContext().startActivity(intent);
				break;
			case R.id.ScenesHouse:
				uri = Uri.parse(app.getString(app.isRunning() ? R.string.url_scenes_house : R.string.url_scenes_house));
				intent = new Intent(Intent.ACTION_VIEW, uri);
				getContext().startActivity(intent);
				break;
			case R.id.ScenesHipHop:
				uri = Uri.parse(app.getString(app.isRunning() ? R.string.url_scenes_hip_hop : R.string.url_scenes_hip_hop));
				intent = new Intent(Intent.ACTION_VIEW, uri);
				getContext().startActivity(intent);
				break;
			case R.id.ScenesElectro:
				uri = Uri.parse(app.getString(app.isRunning() ? R.string.url_scenes_electro : R.string.url_scenes_electro));
				intent = new Intent(Intent.ACTION_VIEW, uri);
				getContext().startActivity(intent);
				break;
			case R.id.DownloadScenes:
				uri = Uri.parse(app.getString(R.string.url_download_scenes));
				intent = new Intent(Intent.ACTION_VIEW, uri);
				getContext().startActivity(intent);
				break;
			case R.id.RDScreen:
			case R.id.TryRD:
				String url;
				// Large density screens get the rd4 link and all others get rd3.
				if (app.isLargeDensityScreen())
				{
					url = getContext().getString(app.isRunning() ? R.string.url_try_rd4 : R.string.url_try_rd4);
				} else
				{
					url = getContext().getString(app.isRunning() ? R.string.url_try_rd3 : R.string.url_try_rd3);
				}
				uri = Uri.parse(url);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				getContext().startActivity(intent);
				break;
			case R.id.Buy:
			case R.id.SPCScreen:
			case R.id.Header:
				uri = Uri.parse(getContext().getString(app.isRunning() ? R.string.url_full_version : R.string.url_full_version));
				intent = new Intent(Intent.ACTION_VIEW, uri);
				getContext().startActivity(intent);
				break;
			case R.id.Continue:
				// Hides the overlay and turns touch dispatch back on.
				DemoAd.this.app.applyRecordState(false, -1);
				// With fileSystemReady set, the process ends here and the delay below is never
				// reached.
				if (DemoAd.this.app.fileSystemReady)
				{
					Process.killProcess(Process.myPid());
				}
				// 5000 UI ticks of 50 ms each, so the next overlay appears about 250 s later.
				DemoAd.this.app.uiDelayMs = 5000;
				break;
		}
	}

	// Consume all touches so they don't reach the views underneath
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return true;
	}

}
