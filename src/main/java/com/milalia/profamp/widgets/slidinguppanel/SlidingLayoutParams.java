/*
 * Margin layout params for a child of the sliding panel; the drag callback captures a child only
 * when its slideable flag is true.
 */
package com.milalia.profamp.widgets.slidinguppanel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class SlidingLayoutParams extends ViewGroup.MarginLayoutParams {

	private static final int[] WEIGHT_ATTRS = new int[]{android.R.attr.layout_weight};

	boolean slideable;

	boolean dimmed;

	/**
	 * Fills the parent in both directions, and both flags start false.
	 */
	public SlidingLayoutParams() {
		super(FILL_PARENT, FILL_PARENT);
	}

	public SlidingLayoutParams(Context c, AttributeSet attrs) {
		super(c, attrs);

		TypedArray a = c.obtainStyledAttributes(attrs, WEIGHT_ATTRS);
		a.recycle();
	}

	public SlidingLayoutParams(ViewGroup.LayoutParams source) {
		super(source);
	}

	public SlidingLayoutParams(ViewGroup.MarginLayoutParams source) {
		super(source);
	}
}
