/*
 * Blank view whose measured size is always the width last given to setWidth (1 before that) by 1
 * pixel, whatever the parent asks.
 */
package com.brivirex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Spacer extends View {

	private int width;

	public Spacer(Context context, AttributeSet attrs) {
		super(context, attrs);
		width = 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(width, 1);
	}

	public void setWidth(int w) {
		width = w;
	}
}
