/*
 * Lays out the content and the panel, passes touches to a ViewDragHelper, and reports the panel's
 * movement and resting states to a single PanelSlideListener. onMeasure sets slideableView and
 * slideRange, and onLayout places the panel from slideOffset times slideRange. Drags update
 * slideOffset through onPanelDragged. The dispatch and visibility methods are package-private, so
 * DragHelperCallback, which is built with this layout, can call them.
 */
package com.milalia.profamp.widgets.slidinguppanel;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A layout whose first child is the content and whose second child is a panel that slides up over
 * it. Collapsed, the panel shows panelHeight pixels at the bottom; expanded, it covers the layout.
 * slideOffset runs from 0 (expanded) to 1 (collapsed).
 */
public class SlidingUpPanelLayout extends ViewGroup {

	final ViewDragHelper dragHelper;
	final int panelHeight;
	final boolean isSlidingUp = true;
	boolean isUnableToDrag;
	View slideableView;
	int slideRange;
	/**
	 * Starts at 1, so the first layout places the panel collapsed, matching slideState.
	 */
	float slideOffset = 1.0F;
	float anchorPoint;
	PanelState slideState = PanelState.COLLAPSED;
	private PanelSlideListener panelSlideListener;

	public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 48 dp in pixels, rounded: at density 2 the result is 96.5, cast to 96.
		panelHeight = (int) (48 * context.getResources().getDisplayMetrics().density + 0.5f);
		// 0.5f is the drag helper's touch sensitivity; the callback gets this layout so it can
		// move the panel.
		dragHelper = ViewDragHelper.create(this, 0.5f, new DragHelperCallback(this));
	}

	public void setPanelSlideListener(PanelSlideListener listener) {
		panelSlideListener = listener;
	}

	/**
	 * The fraction of the slide range, from expanded, at which a released panel may rest.
	 */
	public void setAnchorPoint(float anchorPoint) {
		this.anchorPoint = anchorPoint;
	}

	/**
	 * The panel's top when expanded.
	 */
	int getSlidingTop() {
		return getPaddingTop();
	}

	void onPanelDragged(int newTop) {
		// Worked example: with top padding 0 and slideRange 904, newTop 452 gives 0.5 and newTop 0
		// gives 0, expanded.
		slideOffset = (float) (newTop - getSlidingTop()) / slideRange;
		if (panelSlideListener != null)
			panelSlideListener.onPanelSlide(slideableView, slideOffset);
	}

	void setAllChildrenVisible() {
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setVisibility(VISIBLE);
	}

	/**
	 * Hides the content while the panel covers it.
	 */
	void updateObscuredViewVisibility() {
		// At or above the expanded top the panel covers the content completely, so hiding the
		// content changes nothing on screen.
		getChildAt(0).setVisibility(slideableView.getTop() <= getSlidingTop() ? INVISIBLE : VISIBLE);
	}

	void dispatchOnPanelExpanded(View panel) {
		if (panelSlideListener != null)
			panelSlideListener.onPanelExpanded(panel);
	}

	void dispatchOnPanelAnchored(View panel) {
		if (panelSlideListener != null)
			panelSlideListener.onPanelAnchored(panel);
	}

	void dispatchOnPanelCollapsed(View panel) {
		if (panelSlideListener != null)
			panelSlideListener.onPanelCollapsed(panel);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The height both children share excludes vertical padding; the width keeps its padding
		// until childWidth below.
		int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		// The layout needs at least two children, and the second is always the panel.
		slideableView = getChildAt(1);
		((SlidingLayoutParams) slideableView.getLayoutParams()).slideable = true;
		int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
		// The content stops panelHeight above the bottom, so the collapsed panel's strip does not
		// cover it.
		getChildAt(0).measure(childWidth, MeasureSpec.makeMeasureSpec(height - panelHeight, MeasureSpec.EXACTLY));
		// The panel is measured to the full height, so when collapsed most of it lies below the
		// layout's bottom.
		slideableView.measure(childWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		// Worked example: a height of 1000 px with no padding and a panelHeight of 96 gives 904,
		// the distance from expanded to collapsed.
		slideRange = height - panelHeight;
		// Reports the full height of the spec, padding included.
		setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View content = getChildAt(0);
		content.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + content.getMeasuredWidth(),
				getPaddingTop() + content.getMeasuredHeight());
		// Collapsed, offset 1 and range 904 give top 904, leaving 96 px of panel on screen;
		// expanded, offset 0 gives the top padding.
		int top = getSlidingTop() + (int) (slideOffset * slideRange);
		slideableView.layout(getPaddingLeft(), top, getPaddingLeft() + slideableView.getMeasuredWidth(),
				top + slideableView.getMeasuredHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The helper decides when a gesture becomes a drag; only then is the gesture taken from
		// the children.
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		dragHelper.processTouchEvent(ev);
		// Consumes every event so the helper keeps getting the whole gesture.
		return true;
	}

	@Override
	public void computeScroll() {
		// Called on every frame while the panel settles; true means the animation is not finished,
		// so another frame is scheduled.
		if (dragHelper.continueSettling(true))
			ViewCompat.postInvalidateOnAnimation(this);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new SlidingLayoutParams();
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		// Keeps the margins when the given params have them.
		return p instanceof MarginLayoutParams ? new SlidingLayoutParams((MarginLayoutParams) p)
				: new SlidingLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		// Returning false for other types makes ViewGroup convert them through
		// generateLayoutParams when a child is added.
		return p instanceof SlidingLayoutParams;
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Used for children inflated from XML, so their attributes reach SlidingLayoutParams.
		return new SlidingLayoutParams(getContext(), attrs);
	}
}
