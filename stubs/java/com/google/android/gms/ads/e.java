// Stand-in for the ads library's request builder (see AdView): collects keywords only.
package com.google.android.gms.ads;

public class e {

	private final StringBuilder keywords = new StringBuilder();

	public e a(String keyword) {
		if (keywords.length() > 0) keywords.append(' ');
		keywords.append(keyword);
		return this;
	}

	public AdRequest a() {
		return new AdRequest(keywords.toString());
	}
}
