/*
 * Runs MainActivity's action bar setup, then sets the home layout and listens to its sliding
 * panel. Expanding or anchoring the panel starts the visualizer through VisualizerHolder, and
 * collapsing releases it.
 */
package com.milalia.profamp.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.milalia.profamp.R;
import com.milalia.profamp.util.VisualizerHolder;
import com.milalia.profamp.widgets.slidinguppanel.PanelSlideListener;
import com.milalia.profamp.widgets.slidinguppanel.SlidingUpPanelLayout;
import com.milalia.profamp.widgets.visualizer.VisualizerView;

/**
 * The launcher: the library browser above the now-playing panel, whose visualizer runs while the
 * panel is open.
 */
public class HomeActivity extends MainActivity implements PanelSlideListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before findViewById can find the panel layout.
		setContentView(R.layout.activity_home);
		((SlidingUpPanelLayout) findViewById(R.id.panel_layout)).setPanelSlideListener(this);
	}

	@Override
	public void onPanelExpanded(View panel) {
		VisualizerHolder.start((VisualizerView) findViewById(R.id.visualizer));
	}

	@Override
	public void onPanelAnchored(View panel) {
		VisualizerHolder.start((VisualizerView) findViewById(R.id.visualizer));
	}

	@Override
	public void onPanelCollapsed(View panel) {
		// Only the collapsed state releases the visualizer; onPanelSlide below ignores
		// intermediate positions.
		VisualizerHolder.release();
	}

	@Override
	public void onPanelSlide(View panel, float slideOffset) {
	}
}
