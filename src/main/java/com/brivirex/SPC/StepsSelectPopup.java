/*
 * Drop-down of six buttons that sets the step count (8, 16, 24, 32, 48 or 64) of the active
 * pattern in slot engine.currentSlot. The active pattern comes from engine control 210, read at
 * two points. When the anchor is touched, the read finds the stored count to highlight. When a
 * button is clicked, it finds where setPatternSteps writes the chosen count, before the popup
 * dismisses. The engine field must be set before the anchor is touched, and lastDismissTime, set
 * by StepsPopupDismissListener, keeps the popup from reopening within 100 ms of a dismissal.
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
 * Steps select popup window.
 */
public final class StepsSelectPopup extends PopupWindow implements View.OnClickListener, View.OnTouchListener {
    public StepsSelectPopup(Activity activity, View anchorView) {
        super(activity.getLayoutInflater().inflate(LayoutIds.popup_steps_select, null));

        this.anchorView = anchorView;

        contentView = getContentView();
        stepsButtons[0] = (Button) contentView.findViewById(ResourceIds.SwitchSteps8);
        stepsButtons[1] = (Button) contentView.findViewById(ResourceIds.SwitchSteps16);
        stepsButtons[2] = (Button) contentView.findViewById(ResourceIds.SwitchSteps24);
        stepsButtons[3] = (Button) contentView.findViewById(ResourceIds.SwitchSteps32);
        stepsButtons[4] = (Button) contentView.findViewById(ResourceIds.SwitchSteps48);
        stepsButtons[5] = (Button) contentView.findViewById(ResourceIds.SwitchSteps64);
        // Array order matches the step counts 8 to 64 used in selectSteps.
        for (int i = 0; i < stepsButtons.length; i++) {
            Button b = stepsButtons[i];
            b.setClickable(true);
            b.setOnClickListener(this);
        }

        // Window size comes from the measured content; onTouch centres the popup using this width.
        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(contentView.getMeasuredWidth());
        this.setHeight(contentView.getMeasuredHeight());
        this.setAnimationStyle(StyleIds.AnimationPopup);
        this.setTouchable(true);
        this.setOutsideTouchable(true);

        contentView.setOnTouchListener(new StepsPopupDismissListener(this));

        this.anchorView.setOnTouchListener(this);
    }

    /**
     * Select the given step count.
     *
     * @param steps  the step count.
     * @param change whether to change the actual step count.
     */
    private void selectSteps(int steps, boolean change) {
        // With no engine, the buttons are only re-highlighted.
        if (change && engine != null) {
            // control 210 holds the selected pattern
            int p = (int) engine.getControl(210, engine.currentSlot);
            engine.setPatternSteps(engine.currentSlot, p, steps);
        }

        // A count outside the six listed values, such as 12, leaves every button unselected.
        stepsButtons[0].setSelected(steps == 8);
        stepsButtons[1].setSelected(steps == 16);
        stepsButtons[2].setSelected(steps == 24);
        stepsButtons[3].setSelected(steps == 32);
        stepsButtons[4].setSelected(steps == 48);
        stepsButtons[5].setSelected(steps == 64);
    }

    @Override
    public final void onClick(View view) {
        // Each branch writes its count and closes; an unmatched view leaves the popup open.
        if (view.getId() == ResourceIds.SwitchSteps8) {
            selectSteps(8, true);
            dismiss();
        } else if (view.getId() == ResourceIds.SwitchSteps16) {
            selectSteps(16, true);
            dismiss();
        } else if (view.getId() == ResourceIds.SwitchSteps24) {
            selectSteps(24, true);
            dismiss();
        } else if (view.getId() == ResourceIds.SwitchSteps32) {
            selectSteps(32, true);
            dismiss();
        } else if (view.getId() == ResourceIds.SwitchSteps48) {
            selectSteps(48, true);
            dismiss();
        } else if (view.getId() == ResourceIds.SwitchSteps64) {
            selectSteps(64, true);
            dismiss();
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (view == anchorView && event.getAction() == MotionEvent.ACTION_DOWN) {
            long time = System.currentTimeMillis();
            // Opens only when hidden and more than 100 ms after the last dismissal; an anchor 160
            // px wide with a 100 px popup gets x = 30.
            if (!isShowing() && time - lastDismissTime > 100) {
                int p = (int) engine.getControl(210, engine.currentSlot);
                int steps = engine.getPatternSteps(engine.currentSlot, p);
                // change is false, so opening leaves the engine untouched.
                selectSteps(steps, false);

                int x = (anchorView.getWidth() - this.getWidth()) / 2;
                showAsDropDown(anchorView, x, 0);
            }
        }
        // The touch is not consumed, so the anchor still gets its normal handling.
        return false;
    }

    SPCEngine engine;
    long lastDismissTime;

    private View contentView;
    private View anchorView;
    private Button[] stepsButtons = new Button[6];
}
