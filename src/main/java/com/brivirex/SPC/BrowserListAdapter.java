package com.brivirex.SPC;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Final class to set up the UI for a tree view
 * based on ListView and BrowserListItem
 */
public final class BrowserListAdapter extends BaseAdapter {
	// store context for creating items
	private Context context;
	ArrayList items;
	public BrowserListAdapter(Context c) {
		super();
		items = new ArrayList();
		context = c;
	}
	/**
	 * Adds an item as a child item directly under the given item
	 * @return item
	 */
	public final BrowserListItem addChildItem(BrowserListItem parent, String path, String title, int itemType) {
		BrowserListItem item = new BrowserListItem(context);
		item.path = path;
		item.itemType = itemType;
		// children get new depth
		item.setDepth(parent.depth + 1);
		item.setTitle(title);
		item.updateIcon();
		// insert at correct position
		int insertPos = items.indexOf(parent) + 1;
		items.add(insertPos, item);
		notifyDataSetChanged();
		return item;
	}
	/**
	 * Adds an item to the end of the list at root level
	 * @return item
	 */
	public final BrowserListItem addRootItem(String path, String title, int itemType) {
		BrowserListItem item = new BrowserListItem(context);
		item.path = path;
		item.itemType = itemType;
		item.setTitle(title);
		item.updateIcon();
		items.add(item);
		notifyDataSetChanged();
		return item;
	}
	/**
	 * Marks one item as expanded and updates its icon
	 */
	public static void expandItem(BrowserListItem v) {
		v.expanded = true;
		v.updateIcon();
	}
	/**
	 * Get the number of items following the given item at a greater depth
	 */
	public final int countChildren(BrowserListItem item) {
		int childNo = 0;
		// Counts the contiguous run of deeper items after the item; stops at the first item at the
		// same or shallower depth.
		for (int i = items.indexOf(item) + 1; items.size() > i; i++) {
			if (((BrowserListItem)items.get(i)).depth <= item.depth) {
				break;
			}
			childNo++;
		}
		return childNo;
	}
	@Override
	public final int getCount() {
		return items.size();
	}
	@Override
	public final Object getItem(int position) {
		// Returns the position rather than the item; callers get the view through getView.
		return position;
	}
	@Override
	public final long getItemId(int position) {
		return position;
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Items are views themselves, so convertView recycling is not used.
		return (View)items.get(position);
	}
}
