/*
 * Reverb effect panel for one rack slot. It sends knob moves to engine controls 310 (amount), 311
 * (size) and 312 (diffusion) for slotIndex and reads them back. onFinishInflate finds and wires
 * the knobs, onPositionChanged writes to the engine, and refresh and setEngine copy engine values
 * onto the knobs. setEngine has to come first, since onPositionChanged uses engine without
 * checking it.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.brivirex.controls.Knob;
import com.brivirex.controls.PositionListener;
import com.brivirex.ids.DrawableIds;
import com.brivirex.ids.LayoutIds;
import com.brivirex.ids.ResourceIds;
import com.brivirex.spcengine.SPCEngine;

public class FxReverb extends FxBox implements View.OnClickListener, PositionListener {
	private Knob amountKnob, diffusionKnob, sizeKnob;
	private SPCEngine engine;

	public FxReverb(Activity activity, int fxIndex) {
		super(activity, fxIndex);

		LayoutInflater inflater = activity.getLayoutInflater();
		inflater.inflate(LayoutIds.fx_reverb, this);
		// Needed because inflating into this view does not invoke its own onFinishInflate, which
		// is what wires the knobs to this listener.
		onFinishInflate();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		amountKnob = (Knob)findViewById(ResourceIds.FxAmountKnob);
		amountKnob.setKnobImage(DrawableIds.knob_small_gray);
		amountKnob.listener = this;
		amountKnob.setParentFrame(this);
		sizeKnob = (Knob)findViewById(ResourceIds.FxSizeKnob);
		sizeKnob.setKnobImage(DrawableIds.knob_small_gray);
		sizeKnob.listener = this;
		sizeKnob.setParentFrame(this);
		diffusionKnob = (Knob)findViewById(ResourceIds.FxDiffusionKnob);
		diffusionKnob.setKnobImage(DrawableIds.knob_small_gray);
		diffusionKnob.listener = this;
		diffusionKnob.setParentFrame(this);
	}

	@Override
	public final void onPositionChanged(View c, float pos) {
		if (c == amountKnob) {
			engine.setControl(310, slotIndex, pos);
		} else if (c == sizeKnob) {
			engine.setControl(311, slotIndex, pos);
		} else if (c == diffusionKnob) {
			engine.setControl(312, slotIndex, pos);
		}
	}

	@Override
	public final void refresh() {
		// Does nothing until setEngine has supplied an engine.
		if (engine != null) {
			amountKnob.setPosition(engine.getControl(310, slotIndex), false);
			sizeKnob.setPosition(engine.getControl(311, slotIndex), false);
			diffusionKnob.setPosition(engine.getControl(312, slotIndex), false);
		}
	}

	@Override
	public final void release() {
		amountKnob.endDrag();
		sizeKnob.endDrag();
		diffusionKnob.endDrag();
	}

	@Override
	public void onClick(View v) {}

	@Override
	public void setEngine(SPCEngine engine, boolean clear) {
		this.engine = engine;

		if (clear) {
			// Clear puts amount at 0, diffusion at 0.5 and size at 1.0. Without it, the three
			// knobs show the engine's stored values for this slot.
			amountKnob.setPosition(0.0f, true);
			diffusionKnob.setPosition(0.5f, true);
			sizeKnob.setPosition(1.0f, true);
		} else {
			amountKnob.setPosition(this.engine.getControl(310, slotIndex), false);
			sizeKnob.setPosition(this.engine.getControl(311, slotIndex), false);
			diffusionKnob.setPosition(this.engine.getControl(312, slotIndex), false);
		}
	}
}
