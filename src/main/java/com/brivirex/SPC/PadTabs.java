/*
 * Keeps a tab strip in step with the audio engine for whichever slot engine.currentSlot names.
 * Clicks go from onClick either to the SPCApp host (screen and tab switches, menu) or straight
 * into engine controls and solo. The embedded Slot preview and the edit button report back through
 * the listener interfaces. The owner must call setEngine before refresh or any click that uses the
 * engine. refresh then reads the slot's controls back into the buttons and the preview. Cached
 * fields (patternIndex, slotType, mode) let each setter skip work when the value has not changed,
 * and PadTabsX subclasses this view to replace openMenu with a popup.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.brivirex.controls.MultitouchButton;
import com.brivirex.controls.Slot;
import com.brivirex.controls.StateListener;
import com.brivirex.controls.ViewActionListener;
import com.brivirex.ids.LayoutIds;
import com.brivirex.ids.ResourceIds;
import com.brivirex.spcengine.SPCEngine;

/**
 * Tab strip for the current pad (engine.currentSlot): switches pad screens 3 to 7, shows pattern,
 * volume, solo and edit controls, and mirrors engine state when refresh() is called.
 */
public class PadTabs extends FrameLayout implements View.OnClickListener, ViewActionListener, StateListener {

    /**
     * Host activity, cast from the constructor's Activity; it receives screen switches, tab
     * changes, scene-editing state and menu requests.
     */
    protected SPCApp app;
    protected SPCEngine engine;
    PatternSelectPopup patternController;
    VolumeSliderPopup volumeController;
    /**
     * Currently shown pad screen; it starts at 0, so setMode(0) on a new instance changes nothing
     * because of the equality check.
     */
    protected int mode;
    // views
    Slot slot;
    protected ImageButton menuButton;
    private MultitouchButton editButton;
    private Button patternButton;
    private ImageButton volumeButton;
    private View padButton;
    private View loopButton;
    private View sampleButton;
    private View loopSampleButton;
    private View stepsButton;
    private ImageButton closeButton;
    private ImageButton soloButton;
    // state
    boolean titleDirty = true;
    /**
     * Starts at -1 so that any real pattern read in refresh differs from it and updates the label.
     */
    private int patternIndex = -1;
    private int syncedPattern = -1;
    /**
     * Starts at -1 so the constructor's setType(0) passes the change check and applies the type 0
     * visibilities.
     */
    private int slotType = -1;

    public PadTabs(Activity context) {
        super(context);

        // The activity must be an SPCApp, otherwise this cast throws ClassCastException.
        this.app = (SPCApp) context;
        LayoutInflater i = context.getLayoutInflater();
        i.inflate(LayoutIds.tab_pad, this);

        soloButton = ((ImageButton) findViewById(ResourceIds.SwitchSolo));
        soloButton.setOnClickListener(this);

        closeButton = ((ImageButton) findViewById(ResourceIds.Close));
        closeButton.setOnClickListener(this);

        padButton = findViewById(ResourceIds.SwitchPad);
        padButton.setOnClickListener(this);

        loopButton = findViewById(ResourceIds.SwitchLoop);
        loopButton.setOnClickListener(this);

        sampleButton = findViewById(ResourceIds.SwitchSample);
        sampleButton.setOnClickListener(this);

        loopSampleButton = findViewById(ResourceIds.SwitchLoopSample);
        loopSampleButton.setOnClickListener(this);

        stepsButton = findViewById(ResourceIds.SwitchSteps);
        stepsButton.setOnClickListener(this);

        menuButton = ((ImageButton) findViewById(ResourceIds.MenuButton));
        // The menu button is optional in the layout, so it is null-checked here and in setMode.
        if (menuButton != null) {
            menuButton.setOnClickListener(this);
        }

        slot = new Slot(getContext(), false);

        // The Slot preview is created in code and stretched to fill the PreviewPad container from
        // the layout.
        FrameLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ((FrameLayout) findViewById(ResourceIds.PreviewPad)).addView(slot, lp);
        // Routes the preview's ViewActionListener callbacks, such as onItemChecked, back to this
        // tab.
        slot.listener = this;

        editButton = (MultitouchButton) findViewById(ResourceIds.Edit);
        // The edit button reports its press state through StateListener, which onStateChanged
        // handles, rather than through onClick.
        editButton.setTouchListener(this);

        this.patternButton = ((Button) findViewById(ResourceIds.SwitchPattern));

        patternController = new PatternSelectPopup(context, patternButton);
        // volumeButton is assigned inside the call, so the popup and the field share the same
        // view.
        volumeController = new VolumeSliderPopup(context, volumeButton = ((ImageButton) findViewById(ResourceIds.SwitchVolume)));

        // init gui state
        setType(0);
        // Passing false keeps this call away from the engine, which is still null until setEngine
        // runs.
        setPattern(0, false);
        setLandscapeMode(false);
    }

    /**
     * Only writes the engine when setEngine is true and engine.followMode is set; the label is always
     * updated, so a caller passing true must have an engine attached.
     */
    private void setPattern(int pattern, boolean setEngine) {
        if (setEngine) {
            if (engine.followMode) {
                engine.setControl(210, engine.currentSlot, pattern);
            }
        }
        patternIndex = pattern;
        // Maps the index to a letter: 1 to B, 2 to C, 3 to D, and 0 or any other value to A; for
        // example 2 gives C.
        String patternText = patternIndex == 1 ? "B" : "A";
        patternText = patternIndex == 2 ? "C" : patternText;
        patternText = patternIndex == 3 ? "D" : patternText;
        patternButton.setText(patternText);
    }

    public void openMenu() {
        // PadTabsX overrides this with a popup anchored on the menu button.
        this.app.openOptionsMenu();
    }

    public final void setMode(int mode) {

        if (this.mode != mode) {
            this.mode = mode;
            loopButton.setSelected(mode == 4);
            padButton.setSelected(mode == 3);
            sampleButton.setSelected(mode == 6);
            loopSampleButton.setSelected(mode == 5);
            stepsButton.setSelected(mode == 7);

            if (menuButton != null)
            {
                boolean visibleMenu = false;
                // Below Honeycomb visibleMenu stays false, so this method always hides the button
                // there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // menu only on the pad screens 3 to 7
                    visibleMenu = mode == 3 ||
                            mode == 4 ||
                            mode == 7 ||
                            mode == 5 ||
                            mode == 6;
                }
                menuButton.setVisibility(visibleMenu ? VISIBLE : GONE);
            }
        }
    }

    /*--------------------------------------------------
	 *  Interface implementation
	 --------------------------------------------------*/

    @Override
    public final void onPatternSelected(View v, int index) {
    }

    @Override
    public final void onItemSelected(View v) {
    }

    @Override
    public final void onItemChecked(boolean checked, View v) {
        // Because of the short-circuit, consumeTap is only called when the slot is unchecked; a
        // true result writes 1 to control 205 for the current slot.
        if (!checked && slot.consumeTap()) {
            engine.setControl(205, engine.currentSlot, 1);
        }
    }

    public final void refresh() {
        // Does nothing until setEngine has supplied an engine.
        if (engine != null) {
            int currentSlot = engine.currentSlot;

            if (titleDirty) {
                titleDirty = false;
                // A null sample name shows as an empty title; the solo button is reset only on
                // this title pass, not on every refresh.
                slot.setTitle(engine.sampleSlots.sampleNames[engine.currentSlot] == null ? "" : engine.sampleSlots.sampleNames[engine.currentSlot]);
                soloButton.setSelected(false);
            }

            // track the engine's pattern for all but loop slots
            if (slotType != 0) {
                int currentPattern = (int) engine.getControl(210, currentSlot);
                if (syncedPattern != currentPattern) {
                    syncedPattern = currentPattern;
                }
            } else if (syncedPattern != -1) {
                syncedPattern = -1;
            }

            // pattern slot control
            int pattern = (int) engine.getControl(210, currentSlot);
            // Updates only the label (setEngine false), so reading the engine never writes the
            // same value back to it.
            if (patternIndex != pattern) {
                setPattern(pattern, false);
            }


            // slot type
            int type = engine.sampleSlots.sampleTypes[currentSlot];
            // setType repeats this comparison, so this check only saves a call.
            if (slotType != type) {
                setType(type);
            }

            // control values

            boolean noteOn = engine.getControl(213, currentSlot) != 0;
            boolean toggle = engine.getControl(215, currentSlot) != 0;
            // Play-mode mapping: one-shot (control 213 off) gives 2, control 215 on gives 0,
            // otherwise 1; for example noteOn true and toggle false gives 1.
            int mode = !noteOn ? 2 : (toggle ? 0 : 1);

            slot.setMode(mode);

            float slotVolume = engine.getControl(201, currentSlot);
            boolean slotSolo = (engine.getControl(200, currentSlot) != 0);

            boolean active = false;

            // The slot shows active only while soloed with volume under 0.01, e.g. soloed at
            // 0.005 is active, at 0.5 not.
            if (slotSolo) {
                active = slotVolume < 0.01f;
            }

            slot.setActive(active);
            slot.setValue(slotVolume);
            slot.setLevel(engine.getSlotLevel(currentSlot));

            slot.flushRedraw();
        }
    }

    @Override
    public final void onFxAssigned(View v, int position) {
    }

    @Override
    public final void onStateChanged(boolean active, View v) {
        // Only the edit button's events act here; its selected look follows the scene-editing
        // state passed to the app.
        if (v == editButton) {
            app.setSceneEditing(active);
            editButton.setSelected(active);
        }
    }

    /*----------------------------------------------------
     * 	end implementation
     ----------------------------------------------------*/

    // Event handler

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ResourceIds.Close) {
            // Close hides the tab with showTab(0, false) and returns the app to screen 0.
            app.showTab(0, false);
            app.switchScreen(0);
        } else if (id == ResourceIds.SwitchPatternA) {
            // Pattern choices go through setPattern with true, so they need an attached engine;
            // the label always changes, while the engine write happens only in follow mode.
            setPattern(0, true);
        } else if (id == ResourceIds.SwitchPatternB) {
            setPattern(1, true);
        } else if (id == ResourceIds.SwitchPatternC) {
            setPattern(2, true);
        } else if (id == ResourceIds.SwitchPatternD) {
            setPattern(3, true);
        } else if (id == ResourceIds.SwitchPad) {
            // Screen numbers 3 to 7 match the ones setMode highlights and for which it shows the
            // menu.
            app.switchScreen(3);
        } else if (id == ResourceIds.SwitchLoop) {
            app.switchScreen(4);
        } else if (id == ResourceIds.SwitchSteps) {
            app.switchScreen(7);
        } else if (id == ResourceIds.SwitchLoopSample) {
            app.switchScreen(5);
        } else if (id == ResourceIds.SwitchSample) {
            app.switchScreen(6);
        } else if (id == ResourceIds.SwitchSolo) {
            // Solo flips the button's own selected state rather than reading control 200 from the
            // engine, then sends the new value with setSlotSolo.
            boolean selecting = !soloButton.isSelected();
            engine.setSlotSolo(selecting, engine.currentSlot);
            soloButton.setSelected(selecting);
        } else if (id == ResourceIds.MenuButton) {
            openMenu();
        }
    }

    public void setEngine(SPCEngine engine)
    {
        // The same engine is handed to both popups, so all three views drive one engine instance.
        this.engine = engine;
        patternController.engine = engine;
        volumeController.engine = engine;
    }

    public void setLandscapeMode(boolean value) {
        // Edit and close are shown alternately: portrait shows edit, landscape shows close.
        editButton.setVisibility(value ? GONE : VISIBLE);
        closeButton.setVisibility(value ? VISIBLE : GONE);
    }

    public void setType(int type) {
        // Skipped when the type is unchanged, so the preview and the visibilities are only touched
        // on a real change.
        if (slotType != type) {
            slot.setType(type);
            slotType = type;

            // set visibilities
            padButton.setVisibility(VISIBLE);
            // Each type shows the pad button plus its own screens: type 0 adds loop and
            // loop-sample, type 3 adds sample only, type 2 adds sample and steps, and any other
            // type adds sample.
            if (type == 0) {
                stepsButton.setVisibility(GONE);
                sampleButton.setVisibility(GONE);
                loopButton.setVisibility(VISIBLE);
                loopSampleButton.setVisibility(VISIBLE);
            } else if (type == 3) {
                stepsButton.setVisibility(GONE);
                sampleButton.setVisibility(VISIBLE);
                loopButton.setVisibility(GONE);
                loopSampleButton.setVisibility(GONE);
            } else if (type == 2) {
                loopSampleButton.setVisibility(GONE);
                loopButton.setVisibility(GONE);
                sampleButton.setVisibility(VISIBLE);
                stepsButton.setVisibility(VISIBLE);
            } else {
                loopSampleButton.setVisibility(GONE);
                loopButton.setVisibility(GONE);
                stepsButton.setVisibility(GONE);
                sampleButton.setVisibility(VISIBLE);
            }
            // hidden for sample slots
            patternButton.setVisibility(type == 3 ? GONE : VISIBLE);
        }
    }
}
