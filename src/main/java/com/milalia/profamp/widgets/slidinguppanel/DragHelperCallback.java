package com.milalia.profamp.widgets.slidinguppanel;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

/**
 * Turns drag events on the slideable child into the panel's slideOffset and PanelState. All state
 * lives in the panel; this callback keeps none of its own.
 */
class DragHelperCallback extends ViewDragHelper.Callback {

	final SlidingUpPanelLayout panel;

	DragHelperCallback(SlidingUpPanelLayout panel) {
		this.panel = panel;
	}

	// Decides whether the given child may be captured for dragging
	@Override
	public boolean tryCaptureView(View child, int pointerId) {
		// A child can be captured only when its layout params mark it slideable, and never while
		// the panel's isUnableToDrag is set.
		return !panel.isUnableToDrag && ((SlidingLayoutParams) child.getLayoutParams()).slideable;
	}

	// Called when a child has been captured for dragging
	@Override
	public void onViewCaptured(View capturedChild, int activePointerId) {
		panel.setAllChildrenVisible();
	}

	// Called when the drag state changes; updates the panel state once the drag comes to rest
	@Override
	public void onViewDragStateChanged(int state) {
		// The anchor is truncated to whole pixels, so ANCHORED matches only that exact fraction.
		// For example, anchorPoint 0.5 and slideRange 301 give 150, so ANCHORED needs an offset of
		// exactly 150/301.
		int anchor = (int) (panel.anchorPoint * panel.slideRange);
		if (panel.dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
			int top = panel.slideableView.getTop();
			int slidingTop = panel.getSlidingTop();
			// Offset 0 means the child sits at getSlidingTop(). The sign flips when sliding down,
			// so the offset grows toward 1 in both directions.
			panel.slideOffset = panel.isSlidingUp ? (float) (top - slidingTop) / panel.slideRange : (float) (slidingTop - top) / panel.slideRange;

			if (panel.slideOffset == 0.0F) {
				if (panel.slideState != PanelState.EXPANDED) {
					panel.updateObscuredViewVisibility();
					panel.slideState = PanelState.EXPANDED;
					panel.dispatchOnPanelExpanded(panel.slideableView);
				}
			} else if (panel.slideOffset == (float) anchor / panel.slideRange) {
				if (panel.slideState != PanelState.ANCHORED) {
					panel.updateObscuredViewVisibility();
					panel.slideState = PanelState.ANCHORED;
					panel.dispatchOnPanelAnchored(panel.slideableView);
				}
			} else {
				if (panel.slideState != PanelState.COLLAPSED) {
					panel.slideState = PanelState.COLLAPSED;
					panel.dispatchOnPanelCollapsed(panel.slideableView);
				}
			}
		}
	}

	// Called when the position of the dragged child changes
	@Override
	public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
		panel.onPanelDragged(top);
		panel.invalidate();
	}

	// Called when the dragged child is released; settles it at the expanded, anchored or collapsed position
	@Override
	public void onViewReleased(View releasedChild, float xvel, float yvel) {
		int top;

		// The target starts at the offset-0 position and is moved toward collapsed below, as for a
		// panel sliding up. A panel sliding down collapses upward, so its velocity and target are
		// mirrored.
		top = panel.getSlidingTop();
		if (!panel.isSlidingUp)
			yvel = -yvel;

		if (panel.anchorPoint != 0.0F) {
			float anchorOffset;
			if (panel.isSlidingUp) {
				anchorOffset = (float) (int) (panel.anchorPoint * panel.slideRange) / panel.slideRange;
			} else {
				int anchoredTop = panel.panelHeight - (int) (panel.anchorPoint * panel.slideRange);
				anchorOffset = (float) (panel.panelHeight - anchoredTop) / panel.slideRange;
			}

			// Any velocity toward collapsed collapses. At rest, the collapse threshold is the midpoint
			// between the anchor and 1. With anchorOffset 0.4, offsets from 0.7 collapse, offsets
			// from 0.2 to 0.7 anchor, and lower offsets stay at 0.
			if (yvel > 0.0F || (yvel == 0.0F && panel.slideOffset >= (1.0F + anchorOffset) / 2.0F)) {
				top += panel.slideRange;
			} else if (yvel == 0.0F && panel.slideOffset < (1.0F + anchorOffset) / 2.0F && panel.slideOffset >= anchorOffset / 2.0F) {
				top = (int) (top + panel.slideRange * panel.anchorPoint);
			}
		} else if (yvel > 0.0F || yvel == 0.0F && panel.slideOffset > 0.5F) {
			top += panel.slideRange;
		}

		if (!panel.isSlidingUp)
			top = 2 * panel.getSlidingTop() - top;
		panel.dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);

		panel.invalidate();
	}

	// Returns the vertical drag range of the child
	@Override
	public int getViewVerticalDragRange(View child) {
		return panel.slideRange;
	}

	// Clamps the vertical position of the dragged child
	@Override
	public int clampViewPositionVertical(View child, int top, int dy) {
		int topBound;
		int bottomBound;
		if (panel.isSlidingUp) {
			topBound = panel.getSlidingTop();
			bottomBound = topBound + panel.slideRange;
		} else {
			bottomBound = panel.getPaddingTop();
			topBound = bottomBound - panel.slideRange;
		}
		// Keeps top within a window exactly slideRange tall, whichever direction the panel slides.
		return Math.min(Math.max(top, topBound), bottomBound);
	}
}
