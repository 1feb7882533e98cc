/*
 * Filter effect panel for one rack slot. It links three knobs to engine controls for its slot:
 * amount to 310, cutoff to 311 and resonance to 312. Knob moves go out through onPositionChanged,
 * and refresh and setEngine copy the engine's values back onto the knobs. The engine field starts
 * null, so setEngine must run before any knob is moved.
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

public class FxFilter extends FxBox implements View.OnClickListener, PositionListener {
	private Knob amountKnob, cutOffKnob, resonanceKnob;
	private SPCEngine engine;

	public FxFilter(Activity activity, int fxIndex) {
		super(activity, fxIndex);
		this.slotIndex = fxIndex;

		LayoutInflater inflater = activity.getLayoutInflater();
		inflater.inflate(LayoutIds.fx_filter, this);
		// Inflating children into this view does not make Android call onFinishInflate on it. The
		// call is made here so the knobs are looked up and wired once the layout exists.
		onFinishInflate();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		amountKnob = (Knob)findViewById(ResourceIds.FxAmountKnob);
		amountKnob.setKnobImage(DrawableIds.knob_small_gray);
		amountKnob.listener = this;
		amountKnob.setParentFrame(this);
		cutOffKnob = (Knob)findViewById(ResourceIds.FxCutOffKnob);
		cutOffKnob.setKnobImage(DrawableIds.knob_small_gray);
		cutOffKnob.listener = this;
		cutOffKnob.setParentFrame(this);
		resonanceKnob = (Knob)findViewById(ResourceIds.FxResonanceKnob);
		resonanceKnob.setKnobImage(DrawableIds.knob_small_gray);
		resonanceKnob.listener = this;
		resonanceKnob.setParentFrame(this);
	}

	@Override
	public final void onPositionChanged(View c, float pos) {
		if (c == amountKnob) {
			engine.setControl(310, slotIndex, pos);
		} else if (c == cutOffKnob) {
			engine.setControl(311, slotIndex, pos);
		} else if (c == resonanceKnob) {
			engine.setControl(312, slotIndex, pos);
		}
	}

	@Override
	public final void refresh() {
		// Unlike onPositionChanged, this tolerates a missing engine, so the rack may call it
		// before setEngine.
		if (engine != null) {
			amountKnob.setPosition(engine.getControl(310, slotIndex), false);
			cutOffKnob.setPosition(engine.getControl(311, slotIndex), false);
			resonanceKnob.setPosition(engine.getControl(312, slotIndex), false);
		}
	}

	@Override
	public final void release() {
		amountKnob.endDrag();
		cutOffKnob.endDrag();
		resonanceKnob.endDrag();
	}

	@Override
	public void onClick(View v) {}

	@Override
	public void setEngine(SPCEngine engine, boolean clear) {
		this.engine = engine;
		if (clear) {
			// With clear, the knobs go to fixed defaults (amount 0, cutoff 0.5, resonance 0.7)
			// with the flag true. Otherwise each knob is read from the engine with false, as
			// refresh does.
			amountKnob.setPosition(0.0f, true);
			cutOffKnob.setPosition(0.5f, true);
			resonanceKnob.setPosition(0.7f, true);
		} else {
			amountKnob.setPosition(this.engine.getControl(310, slotIndex), false);
			cutOffKnob.setPosition(this.engine.getControl(311, slotIndex), false);
			resonanceKnob.setPosition(this.engine.getControl(312, slotIndex), false);
		}
	}
}
