/*
 * Tab bar for the effects screen that chooses how many rack views show at once, and which ones.
 * The constructor picks one, two or four visible views from screen width and orientation, then
 * selects effect 1. Clicks go through onClick to selectFx, which sets button highlights and calls
 * FxRackView.setFxVisible. The close button hands control back to the app.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.brivirex.ids.LayoutIds;
import com.brivirex.ids.ResourceIds;
import com.brivirex.util.TouchDispatcher;

/**
 * Effects tabs view.
 *
 */
public class FxTabs extends FrameLayout implements View.OnClickListener {
	protected SPCApp app;
	private FxRackView rackView;

	private ImageButton fxPair12Button, fxPair34Button;
	private ImageButton[] fxButtons = new ImageButton[4];

	/** Current tab */
	private int currentFx = -1, numFxVisible = 2;

	public FxTabs(Activity activity, FxRackView rackView) {
		super(activity);

		app = (SPCApp)activity;
		this.rackView = rackView;

		LayoutInflater inflater = activity.getLayoutInflater();
		inflater.inflate(LayoutIds.tab_fx, this);

		fxButtons[0] = (ImageButton)findViewById(ResourceIds.SwitchFx1);
		fxButtons[0].setOnClickListener(this);
		fxButtons[1] = (ImageButton)findViewById(ResourceIds.SwitchFx2);
		fxButtons[1].setOnClickListener(this);
		fxButtons[2] = (ImageButton)findViewById(ResourceIds.SwitchFx3);
		fxButtons[2].setOnClickListener(this);
		fxButtons[3] = (ImageButton)findViewById(ResourceIds.SwitchFx4);
		fxButtons[3].setOnClickListener(this);

		fxPair12Button = (ImageButton)findViewById(ResourceIds.SwitchFx1and2);
		fxPair12Button.setOnClickListener(this);
		fxPair34Button = (ImageButton)findViewById(ResourceIds.SwitchFx3and4);
		fxPair34Button.setOnClickListener(this);

		View closeButton = findViewById(ResourceIds.Close);
		closeButton.setOnClickListener(this);

		int width = app.getResources().getConfiguration().screenWidthDp;
		// screenWidthDp is in density-independent pixels. Four views show only in landscape at
		// 1280dp or wider; otherwise two show on wide screens and one on the rest.
		boolean fourFxWide = width >= 1280;

		if (fourFxWide && app.landscape) {
			setNumFxVisible(4);
		} else if (app.isWideScreen()) {
			setNumFxVisible(2);
		} else {
			setNumFxVisible(1);
		}

		// setNumFxVisible must run before this, since selectFx branches on numFxVisible.
		selectFx(0);
	}

	private void selectFx(int n) {
		if (currentFx == n) {
			return;
		}

		// All TouchDispatcher listeners are dropped on every actual tab change.
		TouchDispatcher.getInstance().removeAllListeners();
		currentFx = n;
		// In single mode only view n is shown. In pair mode, n of 0 or 1 shows views 0 and 1, and
		// n of 2 or 3 shows views 2 and 3. With four visible, neither branch runs, so only
		// currentFx changes and rack visibility stays as it is.
		if (numFxVisible == 1) {
			for (int i = 0; i < 4; i++) {
				fxButtons[i].setSelected(i == n);
				rackView.setFxVisible(i, i == n);
			}
		} else if (numFxVisible == 2) {
			if (n < 2) {
				fxPair12Button.setSelected(true);
				fxPair34Button.setSelected(false);
				rackView.setFxVisible(2, false);
				rackView.setFxVisible(3, false);
				rackView.setFxVisible(0, true);
				rackView.setFxVisible(1, true);
			} else {
				fxPair12Button.setSelected(false);
				fxPair34Button.setSelected(true);
				rackView.setFxVisible(0, false);
				rackView.setFxVisible(1, false);
				rackView.setFxVisible(2, true);
				rackView.setFxVisible(3, true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceIds.Close) {
			// In landscape, closing returns to tab and screen 0; in portrait it calls
			// updatePadMode(-1) instead.
			if (app.landscape) {
				app.showTab(0, false);
				app.switchScreen(0);
			} else {
				app.updatePadMode(-1);
			}
		} else if (id == ResourceIds.SwitchFx1and2) {
			selectFx(0);
		} else if (id == ResourceIds.SwitchFx3and4) {
			selectFx(2);
		} else if (id == ResourceIds.SwitchFx1) {
			selectFx(0);
		} else if (id == ResourceIds.SwitchFx2) {
			selectFx(1);
		} else if (id == ResourceIds.SwitchFx3) {
			selectFx(2);
		} else if (id == ResourceIds.SwitchFx4) {
			selectFx(3);
		}
	}

	public void setNumFxVisible(int n) {
		numFxVisible = n;
		// Pair buttons show only in two-view mode and single buttons only in one-view mode, so
		// four-view mode hides all six.
		fxPair12Button.setVisibility(numFxVisible == 2 ? VISIBLE : GONE);
		fxPair34Button.setVisibility(numFxVisible == 2 ? VISIBLE : GONE);
		fxButtons[0].setVisibility(numFxVisible == 1 ? VISIBLE : GONE);
		fxButtons[1].setVisibility(numFxVisible == 1 ? VISIBLE : GONE);
		fxButtons[2].setVisibility(numFxVisible == 1 ? VISIBLE : GONE);
		fxButtons[3].setVisibility(numFxVisible == 1 ? VISIBLE : GONE);
	}
}
