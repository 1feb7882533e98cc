/*
 * Base for per-slot effect panels: a frame bound to one slot index that subclasses use for engine
 * controls, with release, refresh and setEngine left to each panel.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.widget.FrameLayout;

import com.brivirex.spcengine.SPCEngine;

public abstract class FxBox extends FrameLayout {

    protected int slotIndex;

    public FxBox(Activity parent, int slotIndex) {
        super(parent.getWindow().getContext());
        this.slotIndex = slotIndex;
    }

    public abstract void release();

    public abstract void refresh();

    public abstract void setEngine(SPCEngine engine, boolean clear);
}
