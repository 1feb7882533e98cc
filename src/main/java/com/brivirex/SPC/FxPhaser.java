/*
 * Phaser effect panel for one rack slot, built like the filter panel. It maps three knobs to
 * engine controls 310 (amount), 311 (feedback) and 312 (rate) for slotIndex. User moves reach the
 * engine through onPositionChanged, and refresh and setEngine copy engine values back onto the
 * knobs. engine is null until setEngine runs, and only refresh checks for that.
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

public class FxPhaser extends FxBox implements View.OnClickListener, PositionListener {
	private Knob amountKnob, feedbackKnob, rateKnob;
	private SPCEngine engine;

	public FxPhaser(Activity activity, int fxIndex) {
		super(activity, fxIndex);

		LayoutInflater inflater = activity.getLayoutInflater();
		inflater.inflate(LayoutIds.fx_phaser, this);
		// The explicit call is needed because inflating into this view does not trigger its own
		// onFinishInflate. Without it the knob fields would stay null.
		onFinishInflate();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		amountKnob = (Knob)findViewById(ResourceIds.FxPhaserAmountKnob);
		amountKnob.setKnobImage(DrawableIds.knob_small_gray);
		amountKnob.listener = this;
		amountKnob.setParentFrame(this);
		feedbackKnob = (Knob)findViewById(ResourceIds.FxPhaserFeedbackKnob);
		feedbackKnob.setKnobImage(DrawableIds.knob_small_gray);
		feedbackKnob.listener = this;
		feedbackKnob.setParentFrame(this);
		rateKnob = (Knob)findViewById(ResourceIds.FxPhaserRateKnob);
		rateKnob.setKnobImage(DrawableIds.knob_small_gray);
		rateKnob.listener = this;
		rateKnob.setParentFrame(this);
	}

	@Override
	public final void onPositionChanged(View c, float pos) {
		if (c == amountKnob) {
			engine.setControl(310, slotIndex, pos);
		} else if (c == feedbackKnob) {
			engine.setControl(311, slotIndex, pos);
		} else if (c == rateKnob) {
			engine.setControl(312, slotIndex, pos);
		}
	}

	@Override
	public final void refresh() {
		if (engine != null) {
			amountKnob.setPosition(engine.getControl(310, slotIndex), false);
			feedbackKnob.setPosition(engine.getControl(311, slotIndex), false);
			rateKnob.setPosition(engine.getControl(312, slotIndex), false);
		}
	}

	@Override
	public final void release() {
		// Ends any drag in progress on all three knobs; the rack calls this when it dismisses its
		// menus.
		amountKnob.endDrag();
		feedbackKnob.endDrag();
		rateKnob.endDrag();
	}

	@Override
	public void onClick(View v) {}

	@Override
	public void setEngine(SPCEngine engine, boolean clear) {
		this.engine = engine;
		if (clear) {
			// Defaults on clear are amount 0, rate 0.5 and feedback 1.0. Otherwise each knob takes
			// the engine's current value for this slot.
			amountKnob.setPosition(0.0f, true);
			rateKnob.setPosition(0.5f, true);
			feedbackKnob.setPosition(1.0f, true);
		} else {
			amountKnob.setPosition(this.engine.getControl(310, slotIndex), false);
			feedbackKnob.setPosition(this.engine.getControl(311, slotIndex), false);
			rateKnob.setPosition(this.engine.getControl(312, slotIndex), false);
		}
	}
}
