package com.milalia.profamp.widgets.slidinguppanel;

/**
 * Note: states are evaluated in {@link DragHelperCallback} when the drag state changes
 */
enum PanelState {
	/** panel is fully expanded */
	EXPANDED,
	/** panel is fully collapsed */
	COLLAPSED,
	/** panel is fully at the anchor position */
	ANCHORED
}
