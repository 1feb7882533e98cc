/*
 * Drop-down of six buttons that sets the step length of the active pattern in slot
 * engine.currentSlot. The pattern is looked up through engine control 210 on each use. On opening,
 * the lookup finds the stored length to highlight. On a button click, it finds where
 * setPatternStepLength writes the new length. The window is built by passing the inflated layout
 * straight to the PopupWindow constructor, with no style. The engine field must be set before the
 * anchor is touched, and lastDismissTime, stamped by StepLengthPopupDismissListener, blocks
 * reopening within 100 ms of a dismissal.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.brivirex.ids.LayoutIds;
import com.brivirex.ids.ResourceIds;
import com.brivirex.ids.StyleIds;
import com.brivirex.spcengine.SPCEngine;

/**
 * Step length select popup window.
 */
public final class StepLengthSelectPopup extends PopupWindow implements View.OnClickListener, View.OnTouchListener {
    public StepLengthSelectPopup(Activity activity, View anchorView) {
        super(activity.getLayoutInflater().inflate(LayoutIds.popup_step_length_select, null));

        this.anchorView = anchorView;

        contentView = getContentView();
        stepLengthButtons[0] = (Button) contentView.findViewById(ResourceIds.SwitchStep1_32);
        stepLengthButtons[1] = (Button) contentView.findViewById(ResourceIds.SwitchStep1_24);
        stepLengthButtons[2] = (Button) contentView.findViewById(ResourceIds.SwitchStep1_16);
        stepLengthButtons[3] = (Button) contentView.findViewById(ResourceIds.SwitchStep1_12);
        stepLengthButtons[4] = (Button) contentView.findViewById(ResourceIds.SwitchStep1_8);
        stepLengthButtons[5] = (Button) contentView.findViewById(ResourceIds.SwitchStep1_6);
        // Buttons run from the 1_32 id to the 1_6 id, and selectStepLength and onClick map them in
        // that order to lengths 3, 4, 6, 8, 12 and 16.
        for (int i = 0; i < stepLengthButtons.length; i++) {
            Button b = stepLengthButtons[i];
            b.setClickable(true);
            b.setOnClickListener(this);
        }

        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(contentView.getMeasuredWidth());
        this.setHeight(contentView.getMeasuredHeight());
        this.setAnimationStyle(StyleIds.AnimationPopup);
        this.setTouchable(true);
        this.setOutsideTouchable(true);

        contentView.setOnTouchListener(new StepLengthPopupDismissListener(this));

        this.anchorView.setOnTouchListener(this);
    }

    /**
     * Select the given step length.
     *
     * @param length the step length (in hemidemisemiquavers).
     * @param change whether to change the actual step length value.
     */
    private void selectStepLength(int length, boolean change) {
        // The active pattern is read at click time, so the length goes to whichever pattern
        // control 210 names for the current slot.
        if (change && engine != null) {
            // control 210 holds the selected pattern
            int p = (int) engine.getControl(210, engine.currentSlot);
            engine.setPatternStepLength(engine.currentSlot, p, length);
        }

        // A button is highlighted only on an exact match, e.g. length 8 selects the 1_12 button; a
        // stored length outside the six values highlights none.
        stepLengthButtons[0].setSelected(length == 3);
        stepLengthButtons[1].setSelected(length == 4);
        stepLengthButtons[2].setSelected(length == 6);
        stepLengthButtons[3].setSelected(length == 8);
        stepLengthButtons[4].setSelected(length == 12);
        stepLengthButtons[5].setSelected(length == 16);
    }

    @Override
    public final void onClick(View view) {
        // A click from any other view changes nothing and keeps the popup open.
        if (view.getId() == ResourceIds.SwitchStep1_32) {
            selectStepLength(3, true);
            dismiss();
        } else if (view.getId() == ResourceIds.SwitchStep1_24) {
            selectStepLength(4, true);
            dismiss();
        } else if (view.getId() == ResourceIds.SwitchStep1_16) {
            selectStepLength(6, true);
            dismiss();
        } else if (view.getId() == ResourceIds.SwitchStep1_12) {
            selectStepLength(8, true);
            dismiss();
        } else if (view.getId() == ResourceIds.SwitchStep1_8) {
            selectStepLength(12, true);
            dismiss();
        } else if (view.getId() == ResourceIds.SwitchStep1_6) {
            selectStepLength(16, true);
            dismiss();
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (view == anchorView && event.getAction() == MotionEvent.ACTION_DOWN) {
            long time = System.currentTimeMillis();
            // Opens only when hidden and more than 100 ms after the last dismissal.
            if (!isShowing() && time - lastDismissTime > 100) {
                int p = (int) engine.getControl(210, engine.currentSlot);
                // Highlights the stored length of the active pattern of the slot in
                // engine.currentSlot.
                int length = engine.getPatternStepLength(engine.currentSlot, p);
                // change is false, so opening only highlights and writes nothing back.
                selectStepLength(length, false);

                // Centres the popup under the anchor: (anchor width - popup width) / 2, e.g. 180
                // and 120 give 30.
                int x = (anchorView.getWidth() - this.getWidth()) / 2;
                showAsDropDown(anchorView, x, 0);
            }
        }
        return false;
    }

    SPCEngine engine;
    long lastDismissTime;

    private View contentView;
    private View anchorView;
    private Button[] stepLengthButtons = new Button[6];
}
