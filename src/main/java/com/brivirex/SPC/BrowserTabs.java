/*
 * Tab bar for the browser screen: it inflates its layout, hides the preview switch, and wires the
 * Close button and, on Honeycomb or later, the menu button. Close sends the app back to tab 0 and
 * screen 0. A menu click goes through showMenu, which subclasses can override.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.brivirex.ids.ResourceIds;
import com.brivirex.ids.LayoutIds;

public class BrowserTabs extends FrameLayout implements 
	View.OnClickListener
{
		protected SPCApp app;

		/**
		 * Protected so a subclass can use it as an anchor.
		 */
		protected ImageButton menuButton;
		private Button loadButton;
		private Button previewButton;
		
		public BrowserTabs(Activity base){
			super(base);
			// The base activity must be an SPCApp, or this cast throws.
			app=(SPCApp)base;
			
			LayoutInflater factory = base.getLayoutInflater();
			factory.inflate(LayoutIds.tab_browser, this);
			loadButton = (Button)findViewById(ResourceIds.SwitchLoad);
			previewButton = (Button)findViewById(ResourceIds.SwitchPreview);
			// Stays hidden here; setLoadEnabled still toggles its enabled state and shadow.
			previewButton.setVisibility(View.GONE);
			findViewById(ResourceIds.Close).setOnClickListener(this);

            menuButton = (ImageButton)findViewById(ResourceIds.MenuButton);
            if (menuButton!=null)
            {
				// Below Honeycomb the button is hidden and gets no listener.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					menuButton.setOnClickListener(this);
				} else {
					menuButton.setVisibility(View.GONE);                    
                }
			}

		}
		
		public void showMenu() {
			app.openOptionsMenu();
		}
		
		@Override
		public void onClick(View v){
			int id = v.getId();
			if (id==ResourceIds.Close){
				// Switches to tab 0 first, then screen 0.
				app.showTab(0, false);
				app.switchScreen(0);
			} else if (id==ResourceIds.MenuButton) {
				showMenu();
			}
		}

		public void setLoadEnabled(boolean state){
			
			loadButton.setEnabled(state);
			// A shadow radius of 2 while enabled and 0 while disabled, which removes the shadow;
			// both buttons follow the same state.
			loadButton.setShadowLayer((state) ? 2 : 0,0,1,0xA0FFFFFF);
			
			previewButton.setEnabled(state);
			previewButton.setShadowLayer((!state) ? 0 : 2,0,1,0xA0FFFFFF);
		}
		


	}
