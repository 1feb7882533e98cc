// Stand-in for the ads library's banner view (an ad service is not rebuilt here): a plain
// placeholder box that loads nothing and calls nothing outside the app.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	private f size;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.DKGRAY);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setText("Ad");
	}

	public void setAdSize(f adSize) {
		size = adSize;
		setMinimumWidth((int) (adSize.width * getResources().getDisplayMetrics().density));
		setMinimumHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
	}

	public void setAdUnitId(String adUnitId) {
	}

	// Takes the request built by e.a(); the placeholder shows whatever it was asked for.
	public void a(AdRequest request) {
		setText("Ad: " + request.keywords);
	}
}
