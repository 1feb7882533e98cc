/*
 * Main tab variant that replaces openMenu with a popup menu anchored on the menu button. The popup
 * is inflated once, on first open, and reused afterwards. Each item click is passed to the
 * activity's onOptionsItemSelected, so it is handled like an options-menu choice.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.brivirex.ids.MenuIds;

/**
 * Main tabs view.
 *
 */
public class MainTabsX extends MainTabs implements PopupMenu.OnMenuItemClickListener {
	private PopupMenu sceneMenu;

	public MainTabsX(Activity activity) {
		super(activity);
	}

	@Override
	public final void openMenu() {
		if (sceneMenu == null) {
			sceneMenu = new PopupMenu(app, menuButton);
			Menu menu = sceneMenu.getMenu();
			final MenuInflater inflater = sceneMenu.getMenuInflater();
			inflater.inflate(MenuIds.scene_menu, menu);
			sceneMenu.setOnMenuItemClickListener(this);
		}
		sceneMenu.show();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return app.onOptionsItemSelected(item);
	}
}
