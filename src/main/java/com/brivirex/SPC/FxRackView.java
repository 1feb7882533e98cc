/*
 * Scrolling rack that holds four effect views and keeps them in step with the engine. setEngine
 * hands the engine to every view and must come first, because updateFx reads fields it fills. Each
 * updateFx pass rebuilds a view's effect box when the scene marks that slot changed, then
 * refreshes knobs, the XY pad and the level meter. FxTabs chooses which views show through
 * setFxVisible.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brivirex.controls.ScrollViewX;
import com.brivirex.ids.LayoutIds;
import com.brivirex.ids.ResourceIds;
import com.brivirex.spcengine.SPCEngine;

/**
 * Effects rack view containing 4 FxViews, each of which contains an FxBox
 *
 */

public class FxRackView extends ScrollViewX {
	private FxView[] fxViews = new FxView[4];
	/**
	 * This field is static, so only the first setEngine call in the process passes clear=true to
	 * the views, even if a new rack is built later.
	 */
	private static boolean initialized = false;

	private SPCEngine engine;
	private LinearLayout mainLayout;

	public FxRackView(Activity activity) {
		super(activity.getWindow().getContext());
		LayoutInflater inflater = activity.getLayoutInflater();
		inflater.inflate(LayoutIds.fx_rack, this);

		mainLayout = (LinearLayout)findViewById(ResourceIds.Main);
		SPCApp app = (SPCApp)activity;

		for (int n = 0; n < 4; n++) {
			fxViews[n] = new FxView(activity, n, app.isWideScreen());
			// Width and height match parent with weight 1, so the rack space is shared evenly among
			// visible effect views.
			mainLayout.addView(fxViews[n], new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
	}

	public final void updateFx() {
		for (int n = 0; n < 4; n++) {
			FxView fxView = fxViews[n];

			// Make sure fx box is of correct type and do first-time setup
			if (fxView.engineParams.fxChanged[fxView.fxIndex] == true) {
				// The flag is cleared before rebuilding, so each change causes one setFxType call
				// rather than one per update.
				fxView.engineParams.fxChanged[fxView.fxIndex] = false;

				int fxType = (int)fxView.engine.getControl(301, fxView.fxIndex);
				fxView.setFxType(fxType);
				boolean fxFeed = fxView.engine.getControl(302, fxView.fxIndex) != 0;
				fxView.feedButton.setSelected(fxFeed);
			}
			fxView.fxBox.refresh();
			// The pad is skipped while being dragged, so the engine read-back does not fight the
			// user's finger. Y is stored inverted: a control 311 value of 0.75 puts the thumb at
			// 0.25.
			if (!fxView.xyController.isDragging()) {
				fxView.xyController.setPosition(1, 1.0f - fxView.engine.getControl(311, fxView.fxIndex), false);
				fxView.xyController.setPosition(0, fxView.engine.getControl(312, fxView.fxIndex), false);
			}

			// Maps the engine level onto a log scale: 0 stays 0, 1 gives log10(10) = 1, and 0.5
			// gives log10(5.5), about 0.74.
			float level = (float)Math.log10(1.0f + (9.0f * fxView.engine.getFxLevel(fxView.fxIndex)));
			fxView.levelMeter.setPosition(0, level, false);
		}
	}

	public final void dismissFxMenus() {
		for (int n = 0; n < 4; n++) {
			FxView fxView = fxViews[n];
			fxView.fxMenu.dismiss();
			if (fxView.fxBox != null) {
				fxView.fxBox.release();
			}
		}
	}

	public void setEngine(SPCEngine engine) {
		this.engine = engine;

		for (int n = 0; n < 4; n++) {
			fxViews[n].setEngine(this.engine, !initialized);
		}
		initialized = true;
	}


	public void setFxVisible(int n, boolean visible) {
		fxViews[n].setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
