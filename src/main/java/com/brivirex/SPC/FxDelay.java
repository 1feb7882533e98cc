/*
 * Delay effect panel for one slot: three knobs and eight length buttons read and write engine
 * controls for slotIndex. Knob moves go straight to setControl through onPositionChanged, and a
 * length button's array index is the value written as the length. setEngine must run before any
 * knob moves, because onPositionChanged has no null check. With clear it sets defaults; otherwise
 * it pulls the engine's values into the controls.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.brivirex.controls.Knob;
import com.brivirex.controls.PositionListener;
import com.brivirex.ids.DrawableIds;
import com.brivirex.ids.LayoutIds;
import com.brivirex.ids.ResourceIds;
import com.brivirex.spcengine.SPCEngine;

public class FxDelay extends FxBox implements View.OnClickListener, PositionListener {

    private Knob
            amountKnob, spreadKnob, feedbackKnob;
    /**
     * Index i is both the button's place in the array and the length value it writes, ordered from
     * the 1/32 button to the 1/3 button.
     */
    private Button lengthButtons[] = new Button[8];
    private SPCEngine engine;

    public FxDelay(Activity parent, int slotIndex) {
        super(parent, slotIndex);
        LayoutInflater inflater = parent.getLayoutInflater();
        inflater.inflate(LayoutIds.fx_delay, this);
        // Called directly because inflating into this view does not run this view's own
        // onFinishInflate; without it the knob and button fields stay null.
        onFinishInflate();
    }

    /**
     * Writes the length unless it is -1, then highlights only the matching button; -1 or any value
     * outside 0..7 leaves all eight buttons unselected.
     */
    private void selectLength(int length) {
        if (length != -1) {
            engine.setControl(320, slotIndex, length);
        }

        for (int i = 0; i < 8; i++)
            lengthButtons[i].setSelected(length == i);
    }

    /**
     * Repositions only the three knobs, and does nothing while no engine is attached; the length
     * buttons keep whatever selectLength last set.
     */
    @Override
    public final void refresh() {
        if (engine != null) {
            amountKnob.setPosition(engine.getControl(310, slotIndex), false);
            feedbackKnob.setPosition(engine.getControl(311, slotIndex), false);
            spreadKnob.setPosition(engine.getControl(312, slotIndex), false);
        }
    }

    @Override
    public final void onPositionChanged(View sender, float value) {
        if (sender == amountKnob) {
            engine.setControl(310, slotIndex, value);
        }
        else if (sender == feedbackKnob) {
            engine.setControl(311, slotIndex, value);
        }
        else if (sender == spreadKnob) {
            engine.setControl(312, slotIndex, value);
        }
    }

    @Override
    public final void release() {
        amountKnob.endDrag();
        spreadKnob.endDrag();
        feedbackKnob.endDrag();
    }

    @Override
    public void onClick(View sender) {
        for (int i = 0; i < 8; i++)
            if (sender == lengthButtons[i]) selectLength(i);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        amountKnob = (Knob) findViewById(ResourceIds.FxDelayAmountKnob);
        amountKnob.setKnobImage(DrawableIds.knob_small_gray);
        amountKnob.listener = this;
        amountKnob.setParentFrame(this);
        spreadKnob = (Knob) findViewById(ResourceIds.FxDelaySpreadKnob);
        spreadKnob.setKnobImage(DrawableIds.knob_small_gray);
        spreadKnob.listener = this;
        spreadKnob.setParentFrame(this);
        feedbackKnob = (Knob) findViewById(ResourceIds.FxDelayFeedbackKnob);
        feedbackKnob.setKnobImage(DrawableIds.knob_small_gray);
        feedbackKnob.listener = this;
        feedbackKnob.setParentFrame(this);

        lengthButtons[0] = (Button) findViewById(ResourceIds.DelayLength1_32);
        lengthButtons[0].setOnClickListener(this);
        lengthButtons[1] = (Button) findViewById(ResourceIds.DelayLength1_24);
        lengthButtons[1].setOnClickListener(this);
        lengthButtons[2] = (Button) findViewById(ResourceIds.DelayLength1_16);
        lengthButtons[2].setOnClickListener(this);
        lengthButtons[3] = (Button) findViewById(ResourceIds.DelayLength1_12);
        lengthButtons[3].setOnClickListener(this);
        lengthButtons[4] = (Button) findViewById(ResourceIds.DelayLength1_8);
        lengthButtons[4].setOnClickListener(this);
        lengthButtons[5] = (Button) findViewById(ResourceIds.DelayLength1_6);
        lengthButtons[5].setOnClickListener(this);
        lengthButtons[6] = (Button) findViewById(ResourceIds.DelayLength1_4);
        lengthButtons[6].setOnClickListener(this);
        lengthButtons[7] = (Button) findViewById(ResourceIds.DelayLength1_3);
        lengthButtons[7].setOnClickListener(this);
    }

    @Override
    public void setEngine(SPCEngine engine, boolean clear) {
        this.engine = engine;

        // Clear sets amount to 0, feedback to 0.5 and the length to index 2; the spread knob keeps
        // its position.
        if (clear) {
            amountKnob.setPosition(0f, true);
            feedbackKnob.setPosition(0.5f, true);
            selectLength(2);
        }
        else {
            amountKnob.setPosition(this.engine.getControl(310, slotIndex), false);
            feedbackKnob.setPosition(this.engine.getControl(311, slotIndex), false);
            spreadKnob.setPosition(this.engine.getControl(312, slotIndex), false);
            // The stored length is truncated to an int, so 2.0 becomes 2, and selectLength then
            // writes that value back to the engine as it highlights the button.
            selectLength((int) this.engine.getControl(320, slotIndex));
        }
    }
}
