/*
 * Shows a full-screen layer whose buttons either close it or open a scene-pack web page. The
 * static field current tracks the one attached overlay: dismiss removes it through the app's
 * window manager and clears the field, and isOverlayShown reports whether it is set. The buttons
 * and their ids come from the layout a subclass provides.
 */
package com.brivirex.SPC;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Full-screen layer, which is shown over
 * the SPC application and consumes all touches
 */
public class TeaserOverlay extends FrameLayout implements View.OnClickListener {
	protected SPCApp app;
	
	/**
	 * Null means no overlay is attached; dismiss clears it after removal, so a second dismiss call
	 * does nothing.
	 */
	protected static TeaserOverlay current;
	public static void dismiss() {
		if (current != null) {
			((WindowManager)current.app.getSystemService(Context.WINDOW_SERVICE)).removeView(current);
			current = null;
		}
	}
	static boolean isOverlayShown() {
		return (current != null);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Continue closes the overlay, and each scenes button reads its own URL string resource
		// and starts an ACTION_VIEW intent from this view's context; ids matching no branch are
		// ignored.
		if (id == com.brivirex.ids.ResourceIds.Continue) {
			dismiss();
		} else if (id == com.brivirex.ids.ResourceIds.ScenesHipHop) {
			app.isRunning();
			Uri uri = Uri.parse(app.getString(com.brivirex.ids.StringIds.url_scenes_hip_hop));
			Intent in = new Intent(Intent.ACTION_VIEW, uri);
			getContext().startActivity(in);
		} else if (id == com.brivirex.ids.ResourceIds.ScenesDubstep) {
			app.isRunning();
			Uri uri = Uri.parse(app.getString(com.brivirex.ids.StringIds.url_scenes_dubstep));
			Intent in = new Intent(Intent.ACTION_VIEW, uri);
			getContext().startActivity(in);
		} else if (id == com.brivirex.ids.ResourceIds.ScenesHouse) {
			app.isRunning();
			Uri uri = Uri.parse(app.getString(com.brivirex.ids.StringIds.url_scenes_house));
			Intent in = new Intent(Intent.ACTION_VIEW, uri);
			getContext().startActivity(in);
		} else if (id == com.brivirex.ids.ResourceIds.ScenesTechno) {
			app.isRunning();
			Uri uri = Uri.parse(app.getString(com.brivirex.ids.StringIds.url_scenes_techno));
			Intent in = new Intent(Intent.ACTION_VIEW, uri);
			getContext().startActivity(in);
		} else if (id == com.brivirex.ids.ResourceIds.ScenesDnb) {
			app.isRunning();
			Uri uri = Uri.parse(app.getString(com.brivirex.ids.StringIds.url_scenes_dnb));
			Intent in = new Intent(Intent.ACTION_VIEW, uri);
			getContext().startActivity(in);
		} else if (id == com.brivirex.ids.ResourceIds.ScenesElectro) {
			app.isRunning();
			Uri uri = Uri.parse(app.getString(com.brivirex.ids.StringIds.url_scenes_electro));
			Intent in = new Intent(Intent.ACTION_VIEW, uri);
			getContext().startActivity(in);
		}
	}
	/**
	 * Returning true also takes taps that miss every button, so nothing behind the overlay gets
	 * touch input while it is shown.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// consume all touches
		return true;
	}
	
	protected TeaserOverlay(SPCApp app) {
		// The overlay runs in the app's context; a subclass supplies the views.
		super(app);
		this.app = app;
	}
}
