/*
 * Receives a sliding panel's view when it becomes anchored, collapsed or expanded, or as it
 * slides.
 */
package com.milalia.profamp.widgets.slidinguppanel;

import android.view.View;

public interface PanelSlideListener {

	void onPanelAnchored(View panel);

	void onPanelCollapsed(View panel);

	void onPanelExpanded(View panel);

	void onPanelSlide(View panel, float slideOffset);

}
