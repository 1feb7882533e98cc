// Stand-in for the ads library's banner sizes (see AdView): a is the narrow banner, b the wide one.
package com.google.android.gms.ads;

public class f {

	public static final f a = new f(320, 50);
	public static final f b = new f(468, 60);

	final int width;
	final int height;

	private f(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
