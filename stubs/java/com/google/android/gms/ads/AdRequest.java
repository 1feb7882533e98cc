// Stand-in for the ads library's request and its builder (see AdView): collects keywords only.
package com.google.android.gms.ads;

public final class AdRequest {

	final String keywords;

	AdRequest(String keywords) {
		this.keywords = keywords;
	}

	public static final class Builder {

		private final StringBuilder keywords = new StringBuilder();

		public Builder addKeyword(String keyword) {
			// Keeps duplicates, unlike the library's keyword set.
			if (keywords.length() > 0) keywords.append(' ');
			keywords.append(keyword);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(keywords.toString());
		}
	}
}
