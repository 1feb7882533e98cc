// Stand-in for the ads library's banner view (an ad service is not rebuilt here): a plain
// placeholder box that loads nothing and calls nothing outside the app.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.DKGRAY);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setText("Ad");
	}

	public void setAdSize(AdSize adSize) {
		setMinimumWidth((int) (adSize.width * getResources().getDisplayMetrics().density));
		setMinimumHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
	}

	/**
	 * Ignored here; the library stores the unit id.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	// Shows the request's keywords in place of an ad.
	public void loadAd(AdRequest request) {
		setText("Ad: " + request.keywords);
	}
}
