/*
 * Distortion effect panel for one slot: amount, drive and tone knobs mirror engine controls 310,
 * 311 and 312 for slotIndex, the same three ids the delay panel uses for its knobs. Knob moves
 * write through onPositionChanged and refresh reads the values back. setEngine either resets
 * defaults or pulls the current values, and onPositionChanged assumes setEngine has already run.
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

public class FxDistortion extends FxBox implements View.OnClickListener, PositionListener {

    private Knob amountKnob, driveKnob, toneKnob;
    private SPCEngine engine;

    public FxDistortion(Activity parent, int slotIndex) {
        super(parent, slotIndex);
        LayoutInflater inflater = parent.getLayoutInflater();
        inflater.inflate(LayoutIds.fx_distortion, this);
        // Called directly so the knob fields are looked up from the layout just inflated, which
        // inflating into this view does not trigger.
        onFinishInflate();
    }

    @Override
    public final void refresh() {
        // Skipped until an engine is attached.
        if (engine != null) {
            amountKnob.setPosition(engine.getControl(310, slotIndex), false);
            driveKnob.setPosition(engine.getControl(311, slotIndex), false);
            toneKnob.setPosition(engine.getControl(312, slotIndex), false);
        }
    }

    @Override
    public final void onPositionChanged(View sender, float value) {
        if (sender == amountKnob) {
            engine.setControl(310, slotIndex, value);
        }
        else if (sender == driveKnob) {
            engine.setControl(311, slotIndex, value);
        }
        else if (sender == toneKnob) {
            engine.setControl(312, slotIndex, value);
        }
    }

    @Override
    public final void release() {
        amountKnob.endDrag();
        driveKnob.endDrag();
        toneKnob.endDrag();
    }

    /**
     * Clicks are ignored; no view in this panel is given this listener.
     */
    @Override
    public void onClick(View sender) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // amount
        amountKnob = (Knob) findViewById(ResourceIds.FxAmountKnob);
        amountKnob.setKnobImage(DrawableIds.knob_small_gray);
        amountKnob.listener = this;
        amountKnob.setParentFrame(this);
        driveKnob = (Knob) findViewById(ResourceIds.FxDriveKnob);
        driveKnob.setKnobImage(DrawableIds.knob_small_gray);
        driveKnob.listener = this;
        driveKnob.setParentFrame(this);
        toneKnob = (Knob) findViewById(ResourceIds.FxToneKnob);
        toneKnob.setKnobImage(DrawableIds.knob_small_gray);
        toneKnob.listener = this;
        toneKnob.setParentFrame(this);
    }

    @Override
    public void setEngine(SPCEngine engine, boolean clear) {
        this.engine = engine;

        // Clear puts amount at 0, tone at the middle and drive at full; otherwise all three knobs
        // follow the engine's values for this slot.
        if (clear) {
            amountKnob.setPosition(0f, true);
            toneKnob.setPosition(0.5f, true);
            driveKnob.setPosition(1f, true);
        }
        else {
            amountKnob.setPosition(this.engine.getControl(310, slotIndex), false);
            driveKnob.setPosition(this.engine.getControl(311, slotIndex), false);
            toneKnob.setPosition(this.engine.getControl(312, slotIndex), false);
        }
    }
}
