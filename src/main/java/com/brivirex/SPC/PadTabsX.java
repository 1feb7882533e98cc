/*
 * Replaces the base menu action with a PopupMenu whose items depend on the current slot's type,
 * and forwards item clicks to the host's options handler, so both menus share one handler.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.brivirex.ids.MenuIds;

public class PadTabsX extends PadTabs implements PopupMenu.OnMenuItemClickListener {
    public PadTabsX(Activity context) {
        super(context);
    }

    private PopupMenu popupMenu;

    @Override
    public final void openMenu() {

        // Built once on first open, anchored on the menu button, and reused afterwards.
        if (popupMenu == null) {
            popupMenu = new PopupMenu(app, menuButton);
            popupMenu.setOnMenuItemClickListener(this);
        }
        Menu menu = popupMenu.getMenu();
        menu.clear();

        // Cleared and refilled on each open; a slot type other than 0, 2 or 3 leaves the menu
        // empty.
        switch (engine.sampleSlots.sampleTypes[engine.currentSlot]) {
            case 0:
                popupMenu.getMenuInflater().inflate(MenuIds.slot_type_loop_menu, menu);
                break;
            case 2:
                popupMenu.getMenuInflater().inflate(MenuIds.slot_type_steps_menu, menu);
                break;
            case 3:
                popupMenu.getMenuInflater().inflate(MenuIds.slot_type_sample_menu, menu);
                break;
        }

        popupMenu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return app.onOptionsItemSelected(item);
    }

}
