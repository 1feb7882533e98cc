/*
 * Drop-down that lets the user choose one of five FX types for the slot in fxView.fxIndex. The
 * constructor wires the five buttons and the anchor. A down-touch on the anchor reads the slot's
 * FX type from the engine, highlights the matching button and shows the popup. A button click
 * writes the new type through fxView and dismisses. The owner must set the engine field before the
 * anchor is touched, and lastDismissTime, stamped by FxPopupDismissListener, keeps a touch just
 * after dismissal from reopening it.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brivirex.ids.LayoutIds;
import com.brivirex.ids.ResourceIds;
import com.brivirex.ids.StyleIds;
import com.brivirex.spcengine.SPCEngine;

/**
 * FX select popup window.
 */
public final class FxSelectPopup extends PopupWindow implements View.OnClickListener, View.OnTouchListener {
    public FxSelectPopup(Activity activity, FxView fxView, View anchorView) {
        super(activity.getWindow().getContext(), null, StyleIds.Popup);

        LayoutInflater li = activity.getLayoutInflater();
        setContentView(li.inflate(LayoutIds.popup_fx_select, null));

        this.fxView = fxView;
        this.anchorView = anchorView;

        contentView = getContentView();
        fxButtons[0] = contentView.findViewById(ResourceIds.SelectDistortion);
        fxButtons[1] = contentView.findViewById(ResourceIds.SelectPhaser);
        fxButtons[2] = contentView.findViewById(ResourceIds.SelectDelay);
        fxButtons[3] = contentView.findViewById(ResourceIds.SelectReverb);
        fxButtons[4] = contentView.findViewById(ResourceIds.SelectFilter);
        // Array order fixes the FX index that selectFx and onClick use: Distortion 0, Phaser 1,
        // Delay 2, Reverb 3, Filter 4.
        for (int i = 0; i < fxButtons.length; i++) {
            View b = fxButtons[i];
            b.setClickable(true);
            b.setOnClickListener(this);
        }

        // The window is sized from the measured content so it wraps the inflated layout.
        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(contentView.getMeasuredWidth());
        this.setHeight(contentView.getMeasuredHeight());
        this.setAnimationStyle(StyleIds.AnimationPopup);
        this.setTouchable(true);
        this.setOutsideTouchable(true);

        contentView.setOnTouchListener(new FxPopupDismissListener(this));

        this.anchorView.setOnTouchListener(this);
    }

    /**
     * Select the given FX.
     *
     * @param fx     the FX id.
     * @param change whether to change the actual fx value.
     */
    private void selectFx(int fx, boolean change) {
        if (change && engine != null) {
            // Stored type values are the index times ten, e.g. Reverb at index 3 becomes 30;
            // onTouch divides by ten to get the index back.
            fxView.setFxType(fx * 10);
        }

        // Exactly one button is highlighted for an index in 0..4; any other value clears them all.
        for (int i = 0; i < 5; i++) {
            fxButtons[i].setSelected(fx == i);
        }
    }

    @Override
    public final void onClick(View view) {
        for (int i = 0; i < 5; i++) {
            if (view == fxButtons[i]) {
                selectFx(i, true);
                dismiss();
                break;
            }
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (view == anchorView && event.getAction() == MotionEvent.ACTION_DOWN) {
            long time = System.currentTimeMillis();
            // Opens only when hidden and more than 100 ms after the last dismissal, so an anchor
            // touch within that window does nothing.
            if (!isShowing() && time - lastDismissTime > 100) {
                // control 301 holds the FX type of the slot
                int fx = (int) engine.getControl(301, fxView.fxIndex) / 10;
                // Integer division on the line above drops the remainder, so a stored 35 selects
                // index 3; change is false, so opening never writes to the engine.
                selectFx(fx, false);
                showAsDropDown(anchorView, -5, -5);
            }
        }
        // Returning false leaves the touch unconsumed, so the anchor's other handling still runs.
        return false;
    }

    SPCEngine engine;
    long lastDismissTime;

    private FxView fxView;
    private View contentView;
    private View anchorView;
    private View[] fxButtons = new View[5];
}
