/*
 * One effect slot in the rack: a swappable effect box plus an XY pad, a select menu, a level meter
 * and a feed toggle. setFxType replaces the box by type code and writes that type to the engine.
 * setEngine wires the engine, loads type and feed state, then lets the box apply defaults or
 * engine values. Package-private fields are read directly by FxRackView during updateFx.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brivirex.controls.PositionListener;
import com.brivirex.controls.Slider;
import com.brivirex.controls.XYControl;
import com.brivirex.ids.DrawableIds;
import com.brivirex.ids.LayoutIds;
import com.brivirex.ids.ResourceIds;
import com.brivirex.spcengine.SPCEngine;

/**
 * View wrapping an FX box, with control widgets.
 *
 */

public class FxView extends LinearLayout implements View.OnClickListener, PositionListener {
	private SPCApp app;
	private Button selectButton;
	private FrameLayout fxContainer;
	public int fxIndex;

	FxBox fxBox;
	XYControl xyController;
	FxSelectPopup fxMenu;
	Slider levelMeter;
	Button feedButton;
	SPCEngine engine;
	SceneFile engineParams;

	public FxView(Activity activity, int fxIndex, boolean wideScreen) {
		super(activity.getWindow().getContext());

		LayoutInflater inflater = activity.getLayoutInflater();
		// Wide screens use the vertical layout and others the horizontal one. Both layouts need
		// every id looked up below.
		inflater.inflate(wideScreen ? LayoutIds.fx_view_vertical : LayoutIds.fx_view_horizontal, this);

		app = (SPCApp)activity;
		this.fxIndex = fxIndex;

		xyController = (XYControl)findViewById(ResourceIds.FxController);
		xyController.positionListener = this;
		xyController.setThumbImage(DrawableIds.xy_controller_thumb);

		selectButton = (Button)findViewById(ResourceIds.FxSelect);
		// Slots are labelled counting from one, so index 0 reads "FX1 ".
		selectButton.setText("FX" + String.valueOf(fxIndex + 1) + " ");
		selectButton.setOnClickListener(this);
		fxMenu = new FxSelectPopup(activity, this, selectButton);

		levelMeter = (Slider)findViewById(ResourceIds.LevelMeter);
		levelMeter.setMode(1);
		levelMeter.setOrientationVertical(false);
		levelMeter.setAnimationImage(DrawableIds.level_fx, 20);

		feedButton = (Button)findViewById(ResourceIds.FeedFx);
		String feedText = "+FX" + String.valueOf(fxIndex) + " ";
		feedButton.setText(feedText);
		// Only slots 1 and 3 get a working feed toggle. The others hide it with INVISIBLE rather
		// than GONE, so its space is kept.
		if (fxIndex == 1 || fxIndex == 3) {
			feedButton.setOnClickListener(this);
		} else {
			feedButton.setVisibility(INVISIBLE);
		}

		fxContainer = (FrameLayout)findViewById(ResourceIds.Fx);
	}

	public final void setFxType(int type) {
		// The old box is detached before a new one is built, so the container holds at most one
		// box.
		if (fxBox != null) {
			fxContainer.removeView(fxBox);
			fxBox = null;
		}

		// Codes 0, 10, 20, 30 and 40 select the distortion, phaser, delay, reverb and filter
		// boxes; the value comes from engine control 301.
		switch (type) {
		case 0:
			fxBox = new FxDistortion(app, fxIndex);
			break;
		case 10:
			fxBox = new FxPhaser(app, fxIndex);
			break;
		case 20:
			fxBox = new FxDelay(app, fxIndex);
			break;
		case 30:
			fxBox = new FxReverb(app, fxIndex);
			break;
		case 40:
			fxBox = new FxFilter(app, fxIndex);
			break;
		}

		// Without an engine the box is added unbound; setEngine binds it later.
		if (engine != null) {
			engine.setControl(301, fxIndex, type);
			fxBox.setEngine(engine, false);
		}
		fxContainer.addView(fxBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public final void onPositionChanged(View c, float pos) {
		if (c == xyController) {
			// The pad's Y is inverted on the way out and X is sent as is. A thumb at y 0.25, x 0.6
			// sets control 311 to 0.75 and control 312 to 0.6.
			engine.setControl(311, fxIndex, 1.0f - xyController.getPosition(1));
			engine.setControl(312, fxIndex, xyController.getPosition(0));
		}
	}

	@Override
	public void onClick(View v) {
		if (v == feedButton) {
			// Toggles the button and writes 1 or 0 to control 302 for this slot.
			boolean feedState = !feedButton.isSelected();

			feedButton.setSelected(feedState);
			engine.setControl(302, fxIndex, feedState ? 1.0f : 0.0f);
		}
	}

	public void setEngine(SPCEngine engine, boolean clear) {
		this.engine = engine;
		// engineParams must be set before updateFx runs, which reads fxChanged through it.
		this.engineParams = engine.sampleSlots;
		fxMenu.engine = engine;

		feedButton.setSelected(this.engine.getControl(302, fxIndex) != 0.0f);

		int fxType = (int)this.engine.getControl(301, fxIndex);
		setFxType(fxType);
		feedButton.setSelected(this.engine.getControl(302, fxIndex) != 0.0f);

		// setFxType already called setEngine(engine, false); this call applies the clear
		// flag, so on first setup the defaults are written.
		fxBox.setEngine(this.engine, clear);
	}
}
