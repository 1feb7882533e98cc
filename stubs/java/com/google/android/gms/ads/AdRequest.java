// Stand-in for the ads library's request, the type that e.a() returns (see AdView).
package com.google.android.gms.ads;

public class AdRequest {

	final String keywords;

	AdRequest(String keywords) {
		this.keywords = keywords;
	}
}
