/*
 * Drop-down of four buttons that picks pattern 0..3 for the slot in engine.currentSlot, stored in
 * engine control 210. A down-touch on the anchor reads the slot's current pattern, highlights its
 * button and shows the popup centred below the anchor. A button click writes the new pattern and
 * dismisses. The engine field must be set before the anchor is touched, and lastDismissTime,
 * stamped by PatternPopupDismissListener, blocks reopening within 100 ms of a dismissal.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.LayoutInflater;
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
 * Pattern select popup window.
 */
public final class PatternSelectPopup extends PopupWindow implements View.OnClickListener, View.OnTouchListener {
    public PatternSelectPopup(Activity activity, View anchorView) {
        super(activity.getWindow().getContext(), null, StyleIds.Popup);

        LayoutInflater li = activity.getLayoutInflater();
        setContentView(li.inflate(LayoutIds.popup_pattern_select, null));

        this.anchorView = anchorView;

        contentView = getContentView();
        patternButtons[0] = (Button) contentView.findViewById(ResourceIds.SwitchPatternA);
        patternButtons[1] = (Button) contentView.findViewById(ResourceIds.SwitchPatternB);
        patternButtons[2] = (Button) contentView.findViewById(ResourceIds.SwitchPatternC);
        patternButtons[3] = (Button) contentView.findViewById(ResourceIds.SwitchPatternD);
        // Button order A..D gives the pattern index 0..3 used by selectPattern and onClick.
        for (int i = 0; i < patternButtons.length; i++) {
            Button b = patternButtons[i];
            b.setClickable(true);
            b.setOnClickListener(this);
        }

        // The window is sized from the measured content, which lets onTouch use getWidth() to
        // centre it.
        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(contentView.getMeasuredWidth());
        this.setHeight(contentView.getMeasuredHeight());
        this.setAnimationStyle(StyleIds.AnimationPopup);
        this.setTouchable(true);
        this.setOutsideTouchable(true);

        contentView.setOnTouchListener(new PatternPopupDismissListener(this));

        this.anchorView.setOnTouchListener(this);
    }

    /**
     * Select the given pattern index.
     *
     * @param pattern pattern index (0..3)
     * @param change  whether to change the actual pattern value.
     */
    private void selectPattern(int pattern, boolean change) {
        // Without an engine, only the highlight changes.
        if (change && engine != null) {
            // control 210 holds the selected pattern
            engine.setControl(210, engine.currentSlot, pattern);
        }

        // An index outside 0..3 leaves every button unselected.
        for (int i = 0; i < 4; i++) {
            patternButtons[i].setSelected(pattern == i);
        }
    }

    @Override
    public final void onClick(View view) {
        // Buttons are matched by view id; a click from any other view does nothing and leaves the
        // popup open.
        if (view.getId() == ResourceIds.SwitchPatternA) {
            selectPattern(0, true);
            dismiss();
        } else if (view.getId() == ResourceIds.SwitchPatternB) {
            selectPattern(1, true);
            dismiss();
        } else if (view.getId() == ResourceIds.SwitchPatternC) {
            selectPattern(2, true);
            dismiss();
        } else if (view.getId() == ResourceIds.SwitchPatternD) {
            selectPattern(3, true);
            dismiss();
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (view == anchorView && event.getAction() == MotionEvent.ACTION_DOWN) {
            long time = System.currentTimeMillis();
            // Opens only when hidden and more than 100 ms after the last dismissal.
            if (!isShowing() && time - lastDismissTime > 100) {
                // Reads the current pattern of the slot in engine.currentSlot so the popup opens with
                // that button highlighted.
                int pattern = (int) engine.getControl(210, engine.currentSlot);
                // change is false, so opening only highlights and never writes back to the engine.
                selectPattern(pattern, false);
                // Centres the popup under the anchor: a 200 px anchor and a 120 px popup give x =
                // 40, and a popup wider than the anchor gives a negative offset.
                int x = (anchorView.getWidth() - this.getWidth()) / 2;
                showAsDropDown(anchorView, x, 0);
            }
        }
        // Returning false leaves the anchor's own touch handling in place.
        return false;
    }

    SPCEngine engine;
    long lastDismissTime;

    private View contentView;
    private View anchorView;
    private Button[] patternButtons = new Button[4];
}
