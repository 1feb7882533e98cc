/*
 * Shows a browsable list of sample folders, loop folders, storage volumes and scene files beside a
 * 4×4 grid of slot pads, and loads a chosen list item into one pad of the engine. An item reaches
 * a pad in one of two ways. It can be selected and then loaded with the load button, which uses
 * selectedItem and selectedSlot. It can also be long-pressed, which floats a copy in its own
 * window that follows the finger, tracks the pad under it as hoverSlot and loads there on release.
 * Folder and scene rows expand by inserting child rows after them and collapse by removing the
 * deeper rows that follow.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brivirex.controls.CustomDialog;
import com.brivirex.controls.FrameLayoutX;
import com.brivirex.controls.Slot;
import com.brivirex.controls.ViewActionListener;
import com.brivirex.ids.DrawableIds;
import com.brivirex.ids.LayoutIds;
import com.brivirex.ids.ResourceIds;
import com.brivirex.ids.StringIds;
import com.brivirex.spcengine.SPCEngine;
import com.brivirex.util.FileUtils;
import com.brivirex.util.WavFileFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Acts as its own listener for the tab buttons, list clicks, list long clicks and the pads'
 * callbacks, so every handler below works on the same shared fields.
 */
public class BrowserView extends FrameLayoutX
        implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, ViewActionListener {
    /**
     * Set only through setEngine and used without null checks by loadSlot, selectSlot, refreshSlot
     * and the tab buttons, so it must be set before any pad is selected or loaded.
     */
    SPCEngine engine;

    // The Application Instance
    private SPCApp app;

    // The Browser Tabs Bar
    private BrowserTabs browserTabs;
    // The Pool Browser List
    private ListView poolList;
    // The Browser List Adapter
    private BrowserListAdapter listAdapter;

    // The "Preview" button
    private Button previewButton;

    // Sample Folder on Main SD Card
    private BrowserListItem sampleFolderItem;
    // Loop Folder on Main SD Card
    private BrowserListItem loopFolderItem;
    // RD3 Groovebox Contents Folder
    private BrowserListItem rd3FolderItem;
    // RD4 Groovebox Contents Folder
    private BrowserListItem rd4FolderItem;

    // The Dragged Sample Item Display Copy
    private View dragView;
    // The Android Window Manager
    private WindowManager windowManager;

    // Drag Operation Window Parameters of Sample Item Copy
    private WindowManager.LayoutParams dragParams;
    // Original Touch Position
    private int touchX;
    /**
     * touchX and touchY hold the raw screen position of the last ACTION_DOWN or drag move;
     * onItemLongClick gets no coordinates of its own and starts the floating copy from here.
     */
    private int touchY;
    // The Currently Dragged Sample Item
    private BrowserListItem dragItem;
    // The Currently Selected Sample Item
    private BrowserListItem selectedItem;

    // Slot Index of Last Sample Button Clicked
    private int lastSlot = -1;
    // Slot Index of Selected Pad (or -1)
    int selectedSlot = -1;
    // Timestamp of last Slot Pad Click (for double Clicks)
    private long lastClickTime = 0;

    // Show the RD3 Groovebox Folder?
    private boolean showRd3 = false;
    /**
     * showRd3 and showRd4 are true when refresh adds that groovebox row only as a teaser for a
     * missing folder; tapping such a row opens GrooveboxTeaserDialog instead of expanding it.
     */
    private boolean showRd4 = false;

    // All FourSlot Sample Button "Kits" / "Banks"
    private LinearLayout channelRows[] = new LinearLayout[4];
    // All 16 Sample Buttons
    Slot[] slots = new Slot[16];
    // The Sample Button beneath the Dragged Sample Item
    private int hoverSlot = -1;
    boolean dirty = false;

    /**
     * Inflates the browser layout into this view, builds the 16 small pads and wires the list and
     * tab-button listeners; the load button stays disabled until a loadable item is clicked.
     */
    public BrowserView(Activity parent, BrowserTabs tabs) {
        super(parent.getWindow().getContext());
        LayoutInflater inflater = parent.getLayoutInflater();
        inflater.inflate(LayoutIds.browser, this);
        app = (SPCApp) parent;
        browserTabs = tabs;
        browserTabs.setLoadEnabled(false);

        channelRows[0] = (LinearLayout) findViewById(ResourceIds.Chan0);
        channelRows[1] = (LinearLayout) findViewById(ResourceIds.Chan1);
        channelRows[2] = (LinearLayout) findViewById(ResourceIds.Chan2);
        channelRows[3] = (LinearLayout) findViewById(ResourceIds.Chan3);
        // Slot i goes into row i % 4, so row 0 holds slots 0, 4, 8 and 12; equal weights split
        // each row's width evenly among its four pads.
        for (int i = 0; i < 16; i++) {
            int row = i % 4;
            slots[i] = new Slot(parent.getWindow().getContext(), true);
            slots[i].setSmallVersion(true);
            slots[i].listener = this;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            params.weight = 1.0f;
            channelRows[row].addView(slots[i], params);
        }

        listAdapter = new BrowserListAdapter(getContext());
        poolList = (ListView) findViewById(ResourceIds.PoolList);
        poolList.setSelector(DrawableIds.list_selection);
        poolList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        poolList.setAdapter(listAdapter);
        poolList.setOnItemClickListener(this);
        poolList.setOnItemLongClickListener(this);

        // The tab buttons belong to the separate BrowserTabs view, so they are looked up there,
        // and all of them route to onClick here.
        tabs.findViewById(ResourceIds.SwitchLoad).setOnClickListener(this);
        previewButton = (Button) tabs.findViewById(ResourceIds.SwitchPreview);
        previewButton.setOnClickListener(this);
        tabs.findViewById(ResourceIds.SwitchRename).setOnClickListener(this);
        tabs.findViewById(ResourceIds.SwitchDelete).setOnClickListener(this);
        tabs.findViewById(ResourceIds.SwitchEditInfo).setOnClickListener(this);
    }

    /**
     * Moves the floating copy to 20 pixels right and 5 pixels below the finger so it stays visible
     * beside it. It then hit-tests the point against each pad's rectangle from
     * getLocationInWindow, and the first pad containing it wins.
     */
    private void updateDragPosition(int x, int y) {
        dragParams.x = x + 20;
        dragParams.y = y + 5;
        windowManager.updateViewLayout(dragView, dragParams);

        Rect rect = new Rect();
        int[] location = new int[2];
        int slotHit = -1;
        for (int i = 0; i < 16; i++) {
            location[0] = 0;
            location[1] = 0;
            slots[i].getLocationInWindow(location);
            rect.left = location[0];
            rect.top = location[1];
            rect.right = location[0] + slots[i].getWidth();
            rect.bottom = location[1] + slots[i].getHeight();
            if (rect.contains(x, y)) {
                slotHit = i;
                break;
            }
        }
        // selectSlot runs only when the hovered pad changes to another pad, so a pad is not
        // reselected on every move; leaving all pads sets hoverSlot to -1 but keeps the last
        // selection.
        if (slotHit != hoverSlot) {
            hoverSlot = slotHit;
            if (hoverSlot != -1)
                selectSlot(hoverSlot);
        }
    }

    /**
     * Returns early without an item or with slot -1, as when nothing is selected or a drag is
     * dropped outside every pad.
     */
    private void loadSlot(BrowserListItem item, int slotIndex) {
        if (item == null || slotIndex < 0)
            return;
        // Type 5 is a sample inside a scene file; its path is the scene file, and kitSlot picks
        // the slot to take from it.
        if (item.itemType == 5) {
            // load kit
            File file = new File(item.path);
            engine.sampleSlots.loadFile(file, true, slotIndex, item.kitSlot);
        }
        else {
            // The slot title is the file name without its last extension, with underscores and
            // hyphens turned into spaces: "my_kick-01.wav" becomes "my kick 01".
            File file = new File(item.path);
            String fileName = file.getName();
            int dotPos = fileName.lastIndexOf(".");
            if (dotPos != -1) {
                fileName = fileName.substring(0, dotPos);
            }
            boolean isMultiSample = (item.itemType == 2);
            // Type 2 items are passed to addSample as type 0 and all others as 2. changedType is
            // true when that differs from the slot's current type: a type 2 item dropped on a slot
            // whose sampleTypes entry is 2 gives true != false, so true.
            boolean changedType = isMultiSample != (engine.sampleSlots.sampleTypes[slotIndex] == 0);
            if (engine.addSample(slotIndex, fileName.replace("_", " ").replace("-", " "),
                    file.getAbsolutePath(),
                    isMultiSample ? 0 : 2,
                    changedType) < 0) {
                // A negative result from addSample counts as a failed load, so a toast is shown
                // and the slot is reset.
                app.showToastRes(StringIds.browser_error_load_wav);
                clearSlot(slotIndex);
            }
        }
    }

    /**
     * Reads the scene file into its own SceneFile, separate from engine.sampleSlots, and adds one
     * type 5 child row for each non-empty kit sample.
     */
    private void importSampleKit(BrowserListItem parent, File sdCardFile) {
        SceneFile kitFile = new SceneFile(engine);
        kitFile.loadFile(sdCardFile, false);
        for (int i = 0; i < 16; i++) {
            // This walks the 4×4 kit in transposed, reversed order and visits each index 0..15
            // exactly once: i = 0 gives 15, i = 1 gives 11, i = 4 gives 14, and i = 15 gives 0.
            int slotIndex = 15 - (i / 4 + (i % 4) * 4);
            // Empty kit slots get no child item; kitSlot keeps the kit slot so loadSlot can pick
            // that sample out of the scene file.
            if (kitFile.sampleNames[slotIndex].compareTo("") != 0) {
                BrowserListItem child = listAdapter.addChildItem(parent, sdCardFile.getAbsolutePath(),
                        kitFile.sampleNames[slotIndex], 5);
                child.kitSlot = slotIndex;
                child.kitSampleType = kitFile.sampleTypes[slotIndex];
                child.updateIcon();
            }
        }
    }

    /**
     * Adds one child row per entry the filter accepts, in FileUtils.sortFiles order, and adds
     * nothing when listFiles returns null. Inside a loop folder, subfolders get type 1 and files
     * type 2; elsewhere they get 0 and 3, so the loop flag carries down into nested folders.
     */
    private void populateFolder(BrowserListItem parent, File dir, boolean isLoopFolder) {
        File[] files = dir.listFiles(WavFileFilter.getInstance());
        if (files == null)
            return;

        FileUtils.sortFiles(files);
        for (File file : files) {
            if (file.isDirectory()) {
                if (!file.getName().startsWith(".")) {
                    listAdapter.addChildItem(parent, file.getAbsolutePath(), file.getName(),
                            isLoopFolder ? 1 : 0);
                }
            }
            else {
                // The row title is the text before the first dot, so "kick.01.wav" shows as
                // "kick". A name starting with a dot gives an empty first part and is skipped.
                String[] parts = file.getName().split("\\.");
                if (parts.length > 0 && parts[0].compareTo("") != 0) {
                    listAdapter.addChildItem(parent, file.getAbsolutePath(), parts[0],
                            isLoopFolder ? 2 : 3);
                }
            }
        }
    }

    /**
     * Adds every non-hidden plain file in the scenes folder as a root row of type 4, ordered by
     * File's natural pathname order. The title drops ".spc", so "beat.spc" shows as "beat".
     */
    private void listScenes(File scenesDir) {
        ArrayList<File> scenes = new ArrayList<File>();
        // A folder that cannot be listed (missing or unreadable storage) adds no scenes.
        File[] files = scenesDir.listFiles();
        if (files == null)
            return;
        FileUtils.sortFiles(files);
        for (File file : files) {
            if (file.isFile() && !file.getName().startsWith(".")) {
                scenes.add(file);
            }
        }
        Collections.sort(scenes);

        for (File file : scenes) {
            String n = file.getName().replace(".spc", "");
            listAdapter.addRootItem(file.getAbsolutePath(), n, 4);
        }
    }

    /**
     * hoverSlot is left unchanged so the drop handler can still load into it after the copy is
     * removed.
     */
    private void endDrag() {
        // Unselect slot
        if (hoverSlot != -1) {
            slots[hoverSlot].setMode(0);
        }
        // Remove drag view from screen
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

    /** Clears the sample assiged to a slot. */
    private void clearSlot(int slot) {
        engine.sampleSlots.resetSlot(slot);
    }

    /**
     * Rebuilds the whole root list from storage, dropping any expanded children. Root rows come in
     * this order: groovebox folders, Samples, Loops, the main storage root, any other volumes,
     * then scenes.
     */
    public final void refresh() {
        listAdapter.items.clear();
        listAdapter.notifyDataSetChanged();

        File sdcard = app.getStorageRoot();
        boolean existRD3 = new File(sdcard, "RD3/").exists();
        boolean existRD4 = new File(sdcard, "RD4/").exists();
        // On large-density screens the RD4 row appears as a teaser when RD4 is missing, and RD3
        // appears only if it exists. On other screens the RD3 row appears as a teaser only when
        // neither folder exists. For example, a small screen with RD3 present gets a browsable RD3
        // row with showRd3 false.
        if (app.isLargeDensityScreen()) {
            showRd3 = false;
            showRd4 = !existRD4;
        }
        else {
            showRd3 = !existRD3 && !existRD4;
            showRd4 = false;
        }

        if (showRd3 || existRD3) {
            File rd3File = new File(sdcard, "RD3/export/");
            rd3FolderItem = listAdapter.addRootItem(rd3File.getAbsolutePath(),
                    app.getString(StringIds.rd3_groovebox), 1);
        }

        if (showRd4 || existRD4) {
            File rd4File = new File(sdcard, "RD4/export/");
            rd4FolderItem = listAdapter.addRootItem(rd4File.getAbsolutePath(),
                    app.getString(StringIds.rd4_groovebox), 1);
        }

        File scenesFolder = new File(sdcard, "SPC/scenes/");
        if (!scenesFolder.exists())
            scenesFolder.mkdir();

        File sampleFolder = new File(sdcard, "SPC/samples/");
        // Create folder if neccessary
        if (!sampleFolder.exists())
            sampleFolder.mkdir();
        sampleFolderItem = listAdapter.addRootItem(sampleFolder.getAbsolutePath(), "Samples", 0);

        File loopFolder = new File(sdcard, "SPC/loops/");
        if (!loopFolder.exists())
            loopFolder.mkdir();
        loopFolderItem = listAdapter.addRootItem(loopFolder.getAbsolutePath(), "Loops", 1);

        listAdapter.addRootItem(sdcard.getAbsolutePath(), "SD card", 0);

        // Any failure while listing volumes is swallowed, leaving the rows already added. The main
        // storage root is skipped so it is not listed twice.
        try {
            String[] volumes = FileUtils.getStorageVolumes(getContext());
            if (volumes.length > 0) {
                String defaultStorageDir = sdcard.getAbsolutePath();
                for (String path : volumes) {
                    if (path.compareTo(defaultStorageDir) != 0) {
                        // extract storage id
                        int offset = path.lastIndexOf('/');
                        // The label uses the last path segment, so "/storage/extra" gives "SD card
                        // (extra)".
                        String title = path.substring(offset + 1);
                        listAdapter.addRootItem(path, "SD card (" + title + ")", 0);
                    }
                }
            }
        } catch (Exception ignored) {
        }

        listScenes(scenesFolder);
    }

    /** Selects a slot. */
    final void selectSlot(int slotIndex) {
        selectedSlot = slotIndex;
        // The engine's current slot follows the selected slot; -1 disables the browser tabs.
        engine.currentSlot = slotIndex;

        browserTabs.setEnabled(slotIndex != -1);
        for (int i = 0; i < 16; i++) {
            slots[i].setSelected(i == slotIndex);
        }

        // The app's pad mode follows the selection only in portrait.
        if (!app.landscape)
            app.updatePadMode(slotIndex);
    }

    /** Handle Slot Selection. */
    @Override
    public final void onItemSelected(View sender) {
    }

    /** Slot pattern selections: the browser ignores them. */
    @Override
    public final void onPatternSelected(View sender, int button) {

    }

    /** Handle Slot Checks. */
    @Override
    public final void onItemChecked(boolean checked, View sender) {
        // find hit slot
        int hitSlot = -1;
        // hitSlot stays -1 if the sender is not one of the 16 pads, and selecting -1 then clears
        // the selection; uncheck events are ignored.
        for (int i = 0; i < 16; i++)
            if (sender == slots[i]) {
                hitSlot = i;
                break;
            }

        if (checked) {
            // was just checked
            long time = System.currentTimeMillis();
            // A second check on the same pad within 300 ms counts as a double click. Checks at
            // 1000 ms and 1250 ms differ by 250, so control 205 is set instead of reselecting.
            // lastClickTime is updated on every check, on any pad.
            boolean doubleClick = (time - lastClickTime) < 300;
            lastClickTime = time;
            if (lastSlot == hitSlot && doubleClick) {
                // double clicked
                engine.setControl(205, hitSlot, 1.0f);
            }
            else {
                lastSlot = hitSlot;
                selectSlot(hitSlot);
            }
        }
    }

    /**
     * Copies one slot's engine state into its pad: the mode from controls 213 and 215, the type
     * and title from the engine's scene file, and the value from control 201.
     */
    final void refreshSlot(int slot) {
        SceneFile sceneFile = engine.sampleSlots;

        boolean noteOn = engine.getControl(213, slot) != 0;
        boolean toggle = engine.getControl(215, slot) != 0;

        int mode = 1;
        // Mode 2 marks a one-shot slot (no note-on); note-on with toggle is mode 0, without it mode
        // 1.
        if (!noteOn) {
            slots[slot].setMode(2);
        }
        else {
            if (!toggle) {
                mode = 1;
            }
            else {
                mode = 0;
            }
            slots[slot].setMode(mode);
        }

        slots[slot].setType(sceneFile.sampleTypes[slot]);
        slots[slot].setTitle(sceneFile.sampleNames[slot]);
        slots[slot].setValue(engine.getControl(201, slot));
    }

    @Override
    public final void onFxAssigned(View sender, int button) {
    }

    /** Handle browser button clicks. */
    @Override
    public void onClick(View sender) {
        int id = sender.getId();
        if (id == ResourceIds.SwitchLoad) {
            loadSlot(selectedItem, selectedSlot);
        }
        else if (id == ResourceIds.SwitchPreview) {
            previewButton.setSelected(!previewButton.isSelected());
        }
        else if (id == ResourceIds.SwitchRename) {
            // The slot is captured when the dialog opens, so OK renames that slot even if the
            // selection changes while the dialog is shown; the text field starts with the current
            // name.
            final int slot = selectedSlot;
            String title = engine.sampleSlots.sampleNames[slot];

            LayoutInflater inflater = app.getLayoutInflater();
            final View dialogView = inflater.inflate(LayoutIds.custom_dialog_enter_title, null);
            final EditText titleEdit = (EditText) dialogView.findViewById(ResourceIds.EnterTitle);
            titleEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            titleEdit.setText(title);

            CustomDialog dialog = new CustomDialog(app);
            dialog.setTitle(StringIds.enter_slot_title);
            dialog.setContentView(dialogView);
            dialog.setPositiveButton(StringIds.ok, new TextInputClickListener(this, slot, titleEdit));
            dialog.setNegativeButton(StringIds.cancel, null);
            dialog.show();
        }
        else if (id == ResourceIds.SwitchDelete) {
            clearSlot(selectedSlot);
        }
        else if (id == ResourceIds.SwitchEditInfo) {
            // show a dialog to edit the scene info
            SceneInfoEditDialog dialog = new SceneInfoEditDialog(app, engine.sampleSlots);
            dialog.show();
        }
    }

    /** Intercept touch events for drag operations. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean exclusive = false;

        int action = event.getAction();
        // Record original touch position
        if (action == MotionEvent.ACTION_DOWN) {
            touchX = (int) event.getRawX();
            touchY = (int) event.getRawY();
        }

        if (dragView == null) {
            // Currently not dragging: forward to content views
            exclusive = super.onInterceptTouchEvent(event);
        }
        else {
            // Currently dragging: 
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // Move drag view
                    touchX = (int) event.getRawX();
                    touchY = (int) event.getRawY();
                    updateDragPosition(touchX, touchY);
                    break;
                // On release or cancel the copy is removed first and the item then loaded into
                // hoverSlot, which endDrag leaves intact. If the last move was outside every pad,
                // hoverSlot is -1 and nothing loads.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    Rect r = new Rect();
                    dragView.getDrawingRect(r);
                    endDrag();
                    loadSlot(dragItem, hoverSlot);
                    break;
            }
            // While dragging, the gesture is never claimed here; this method only watches the
            // events to move the copy and detect the drop.
            exclusive = false;
        }
        return exclusive;
    }

    /** Handles clicks into the item list. */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        BrowserListItem item = (BrowserListItem) view;
        // Load is enabled only for the loadable types: kit samples from a scene (5) and files
        // listed by populateFolder (2 and 3).
        browserTabs.setLoadEnabled(item.itemType == 5
                || item.itemType == 2
                || item.itemType == 3);

        if (item.itemType == 0 ||
                item.itemType == 1 ||
                item.itemType == 4) {
            // clicked on a folder
            if (item.expanded) {
                // collapse subfolders
                item.expanded = false;
                item.updateIcon();
                // Descendants sit in one run right after their parent, so removing each following
                // row deeper than the item collapses the whole subtree. For an item at depth 0
                // followed by rows of depth 1, 2 and 0, the first two go and removal stops at the
                // third.
                int index = listAdapter.items.indexOf(item) + 1;
                while (listAdapter.items.size() > index
                        && ((BrowserListItem) listAdapter.items.get(index)).depth > item.depth) {
                    listAdapter.items.remove(index);
                }
                listAdapter.notifyDataSetChanged();
            }
            else {
                // first check for import of RD3 Groovebox contents
                if ((item == rd3FolderItem && showRd3) ||
                        (item == rd4FolderItem && showRd4)) {
                    new GrooveboxTeaserDialog(app).show();
                }
                else {
                    // or expand subfolders
                    BrowserListAdapter.expandItem(item);
                    // scene file: list its samples
                    if (item.itemType == 4) {
                        File sdCardFile = new File(item.path);
                        importSampleKit(item, sdCardFile);
                    }
                    else {
                        File sdCardDir = new File(item.path);
                        // Type 4 is handled above, so any non-zero type here is 1, and loop
                        // folders list their files as type 2.
                        boolean isLoopFolder = (item.itemType != 0);
                        populateFolder(item, sdCardDir, isLoopFolder);
                    }
                }

                // Expanding the Samples or Loops folder and finding no rows under it shows a hint
                // toast.
                if (item == sampleFolderItem &&
                        0 == listAdapter.countChildren(item))
                    app.showToastRes(StringIds.browser_sample_folder);
                else if (item == loopFolderItem &&
                        0 == listAdapter.countChildren(item))
                    app.showToastRes(StringIds.browser_loop_folder);
            }
        }
        else if (item.itemType == 5 ||
                item.itemType == 3 ||
                item.itemType == 2) {
            // clicked on a load item

            // move selection to the clicked item
            if (selectedItem != null) {
                selectedItem.setSelected(false);
                selectedItem.invalidate();
            }
            selectedItem = item;
            if (selectedItem != null) {
                selectedItem.setSelected(true);
                selectedItem.invalidate();
                app.showTab(1, true);
            }
            poolList.invalidate();
        }
    }

    /** Handles long-clicks into the item list. */
    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        BrowserListItem item = (BrowserListItem) view;
        item.setSelected(false);
        dragItem = new BrowserListItem(getContext());
        dragItem.setTitle(item.titleView.getText().toString());
        dragItem.path = item.path;
        dragItem.itemType = item.itemType;
        dragItem.kitSampleType = item.kitSampleType;
        dragItem.kitSlot = item.kitSlot;
        dragItem.updateIcon();
        dragItem.setSelected(true);

        dragItem.setDrawingCacheEnabled(true);

        int x = touchX;
        int y = touchY;

        // Any copy left from an earlier drag is removed before the new window is added.
        endDrag();
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.gravity = Gravity.TOP | Gravity.LEFT;
        p.x = x;
        p.y = y;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // FLAG_NOT_TOUCHABLE lets touches pass through the floating copy to this view, whose
        // onInterceptTouchEvent drives the drag. FLAG_NOT_FOCUSABLE keeps input focus in the
        // activity, and FLAG_LAYOUT_IN_SCREEN places the copy in screen coordinates, matching the
        // raw touch positions.
        p.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        p.format = PixelFormat.TRANSLUCENT;
        p.windowAnimations = 0;
        dragParams = p;

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(dragItem, p);
        // A non-null dragView is what onInterceptTouchEvent treats as an active drag.
        dragView = dragItem;

        // The first placement also picks the pad under the finger, if any.
        updateDragPosition(x, y);

        return true;
    }

    public void setEngine(SPCEngine engine) {
        this.engine = engine;
    }
}
