/*
 * A row in the browser list that inflates its own layout and holds metadata that callers set
 * directly: path, kit slot, item type, expansion and depth. The icon is not refreshed when
 * itemType, expanded or kitSampleType change, so callers must call updateIcon afterwards. setDepth
 * indents the row and shrinks nested titles, and setSelected swaps the highlight colors.
 */
package com.brivirex.SPC;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivirex.controls.Spacer;
import com.brivirex.ids.DrawableIds;
import com.brivirex.ids.ResourceIds;
import com.brivirex.ids.LayoutIds;

public class BrowserListItem extends FrameLayout {
		TextView titleView;

		private ImageView iconView;

		public String path;
		public int kitSlot;

		/**
		 * Codes 0 to 5 each have an icon in updateIcon; any other value leaves the current icon
		 * unchanged.
		 */
		public int itemType;
		public int kitSampleType;

		private Spacer indentSpacer;	

		private float baseTextSize;

		/**
		 * Only changes the icon for types 0, 1 and 4.
		 */
		public boolean expanded;
		public int depth;

		public BrowserListItem(Context context){
			super(context);
			
			LayoutInflater factory = LayoutInflater.from(getContext());
	        factory.inflate(LayoutIds.browser_item, this);
	          
		    titleView = (TextView)findViewById(ResourceIds.Title);
		    iconView = (ImageView)findViewById(ResourceIds.Image);
		    indentSpacer = (Spacer)findViewById(ResourceIds.IdentSpacer);
		    expanded = false;
		    
		    depth = 0;

		    // Captured once in pixels so setDepth always scales from the original size and
		    // repeated calls don't compound.
		    baseTextSize = titleView.getTextSize();
		
		}

        /* Sets the icon for the item's type; folders and scene packs show their open state */
		public final void updateIcon(){
			// Types 0 and 1 share the folder icons.
			if (itemType==1 || itemType==0)
			{
				iconView.setImageResource(((expanded) ? DrawableIds.icon_folder_open : DrawableIds.icon_folder_closed));
			}
			else if (itemType==3)
			{
				iconView.setImageResource(DrawableIds.icon_sample);
			}
			else if (itemType==2)
			{
				iconView.setImageResource(DrawableIds.icon_loop);
			}
			else if (itemType==4)
			{
				iconView.setImageResource((expanded) ? DrawableIds.icon_scene_open : DrawableIds.icon_scene_closed);
			}
			else if (itemType==5)
			{
				// Type 5 picks its icon from kitSampleType: 0 gives the loop icon, any other value the
				// sample icon.
				iconView.setImageResource((kitSampleType==0) ? DrawableIds.icon_loop : DrawableIds.icon_sample);
			}
		}

		public void setDepth(int depth){
			this.depth = depth;
			boolean reduced = (this.depth > 0);
			// With a base of 40px, any depth above 0 gives 36.8px, and depth 0 restores 40px.
			float textSize = reduced ? baseTextSize * 0.92f : baseTextSize;
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			// Indent grows by 25 per level, e.g. depth 3 gives width 75.
			indentSpacer.setWidth(this.depth*25);
		}

		/**
		 * Replaces the type icon until updateIcon runs again.
		 */
		public void setImage(String url){
			iconView.setImageURI(Uri.parse(url));
		}
		
		@Override
		public void setSelected(boolean state){
			// Selected rows get an opaque highlight with dark text; unselected rows get a fully
			// transparent background (alpha 0) and light text.
			setBackgroundColor((state) ? 0xFFFFC41B : 0x00000000);
			titleView.setTextColor((state) ? 0xFF202020 : 0xFFE0E0E0 );
		}
		
		public void setTitle(String titleString){
			titleView.setText(titleString);
		}


	}
