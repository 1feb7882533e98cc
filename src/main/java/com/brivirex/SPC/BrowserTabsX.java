/*
 * Replaces the options-menu call with a popup menu anchored on the menu button. Item clicks go to
 * the app's onOptionsItemSelected, so the popup shares the options menu's handling.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.brivirex.ids.MenuIds;

public class BrowserTabsX extends BrowserTabs implements PopupMenu.OnMenuItemClickListener {

	/**
	 * Stays null until showMenu runs for the first time.
	 */
	private PopupMenu pm;

	public BrowserTabsX(Activity base) {
		super(base);

	}

	@Override
	public final void showMenu()
	{
		// Built and inflated only on the first call, then reused.
		if (pm==null)
		{
			pm = new PopupMenu(app, menuButton);
			Menu menu = pm.getMenu();
			MenuInflater menuInflater = pm.getMenuInflater();
			menuInflater.inflate(MenuIds.browser_menu, menu);
			pm.setOnMenuItemClickListener(this);

		}
	
		pm.show();
	}
	
	
	
	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		return app.onOptionsItemSelected(menuItem);
	}
	
}
