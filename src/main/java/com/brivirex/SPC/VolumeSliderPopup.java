/*
 * Drop-down holding a vertical slider for the volume of slot engine.currentSlot, kept in engine
 * control 201. A down-touch on the anchor loads the slot's volume into the slider and shows the
 * popup centred below the anchor. The slider is moved by this class's own drag handling, which
 * keeps the position within 0..1 and passes it to the slider. The engine is written in
 * onPositionChanged, the slider's listener. The engine field must be set before the anchor is
 * touched.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brivirex.controls.PositionListener;
import com.brivirex.controls.Slider;
import com.brivirex.ids.DrawableIds;
import com.brivirex.ids.LayoutIds;
import com.brivirex.ids.ResourceIds;
import com.brivirex.ids.StyleIds;
import com.brivirex.spcengine.SPCEngine;

/**
 * Volume slider popup window.
 */
public final class VolumeSliderPopup extends PopupWindow implements View.OnTouchListener, PositionListener {
    public VolumeSliderPopup(Activity activity, View anchorView) {
        super(activity.getLayoutInflater().inflate(LayoutIds.popup_volume_slider, null));

        this.anchorView = anchorView;

        contentView = getContentView();
        volumeSlider = (Slider) contentView.findViewById(ResourceIds.VolumeSlider);
        volumeSlider.setMode(1);
        volumeSlider.setOrientationVertical(true);
        volumeSlider.enabled = false;
        volumeSlider.setAnimationImage(DrawableIds.channel_slot_volume, 18);
        volumeSlider.listener = this;
        volumeSlider.setOnTouchListener(this);

        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(contentView.getMeasuredWidth());
        this.setHeight(contentView.getMeasuredHeight());
        this.setAnimationStyle(StyleIds.AnimationPopup);
        this.setTouchable(true);
        this.setOutsideTouchable(true);

        contentView.setOnTouchListener(new VolumePopupDismissListener(this));

        this.anchorView.setOnTouchListener(this);
    }

    /**
     * Listener to handle the slider position change.
     *
     * @param sender  the related view.
     * @param position the new slider position.
     */
    @Override
    public final void onPositionChanged(View sender, float position) {
        // Only the volume slider's changes are written to the engine.
        if (sender == volumeSlider) {
            // control 201 holds the volume
            engine.setControl(201, engine.currentSlot, position);
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (view == anchorView) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                long time = System.currentTimeMillis();
                // Opens only when hidden and more than 100 ms after the last dismissal, which
                // VolumePopupDismissListener stamps.
                if (!isShowing() && time - lastDismissTime > 100) {
                    float volume = engine.getControl(201, engine.currentSlot);
                    // Loads the stored volume before showing, so the slider opens at the current
                    // level.
                    volumeSlider.setPosition(0, volume, false);
                    int x = (anchorView.getWidth() - this.getWidth()) / 2;
                    showAsDropDown(anchorView, x, 0);
                }
            }
        } else if (view == volumeSlider) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dragging = true;
                // -1 marks that no move has been seen yet in this drag.
                lastDragY = -1;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (dragging) {
                    float y = event.getRawY();
                    // The first move only sets the reference point, so its step is zero.
                    if (lastDragY == -1) lastDragY = y;
                    // Relative drag: moving the finger up 50 px gives d = +0.2, and moving down
                    // gives a negative step.
                    float d = (lastDragY - y) * 0.004f;
                    lastDragY = y;
                    float p = volumeSlider.positions[0] + d;
                    // Clamped to 0..1, so 0.9 plus 0.2 gives 1.
                    p = !(p > 1) ? p : 1;
                    p = !(p < 0) ? p : 0;
                    volumeSlider.setPosition(0, p, true);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                dragging = false;
            }
        }
        // The touch is never consumed, for the anchor or for the slider.
        return false;
    }

    SPCEngine engine;
    long lastDismissTime;

    private View contentView;
    private View anchorView;
    private Slider volumeSlider;

    private float lastDragY;
    private boolean dragging;
}
