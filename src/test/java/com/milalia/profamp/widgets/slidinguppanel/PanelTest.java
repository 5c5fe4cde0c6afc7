/*
 * Drives SlidingUpPanelLayout with made-up touch sequences and checks which state it settles in
 * and which listener callbacks fire. It then draws the visualizer inside the opened panel and
 * counts pixels to tell the renderers apart. The test sits in the panel's package so it can read
 * slideableView, slideRange, dragHelper and slideState directly.
 */
package com.milalia.profamp.widgets.slidinguppanel;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.audiofx.Visualizer;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;

import com.milalia.profamp.AppTest;
import com.milalia.profamp.R;
import com.milalia.profamp.ui.activities.HomeActivity;
import com.milalia.profamp.util.VisualizerHolder;
import com.milalia.profamp.widgets.visualizer.VisualizerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode makes Canvas drawing actually write pixels into the bitmaps that capture
 * reads.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelTest extends AppTest {
	/**
	 * Collects the listener's state callbacks in the order they fire.
	 */
	final List<String> told = new ArrayList<String>();

	/**
	 * Drags the panel by its top edge so that it rests at the given offset, holds still and lets go.
	 */
	private static void drag(SlidingUpPanelLayout layout, float offset) {
		// The touch starts 5 px below the panel's top edge so that it lands on the panel.
		int x = layout.getWidth() / 2, from = layout.slideableView.getTop() + 5;
		// The target top is getSlidingTop() + offset × slideRange; subtracting the current top
		// turns that into a move from the starting point. Example: slidingTop 0, slideRange 1000,
		// top 1000, offset 0.4 gives a finger move of -600, leaving the top at 400.
		int to = from + layout.getSlidingTop() + (int) (offset * layout.slideRange) - layout.slideableView.getTop();
		long start = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int step = 1; step <= 10; step++)
			layout.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, MotionEvent.ACTION_MOVE, x,
					from + (to - from) * step / 10, 0));
		// A last move at the same point, 300 ms later, leaves almost no release velocity. So where
		// the panel settles depends on the offset, not on a fling.
		layout.dispatchTouchEvent(MotionEvent.obtain(start, start + 400, MotionEvent.ACTION_MOVE, x, to, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(start, start + 400, MotionEvent.ACTION_UP, x, to, 0));
		// Each pass moves the clock 16 ms and lets computeScroll advance the drag helper's
		// settling, until the helper leaves the settling state.
		while (layout.dragHelper.getViewDragState() == ViewDragHelper.STATE_SETTLING) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
			layout.computeScroll();
		}
	}

	@Test
	public void releasedPanelSettlesExpandedAnchoredOrCollapsed() throws Exception {
		HomeActivity home = home();
		SlidingUpPanelLayout layout = (SlidingUpPanelLayout) home.findViewById(R.id.panel_layout);
		layout.setPanelSlideListener(new PanelSlideListener() {
			public void onPanelAnchored(View panel) { told.add("anchored"); }
			public void onPanelCollapsed(View panel) { told.add("collapsed"); }
			public void onPanelExpanded(View panel) { told.add("expanded"); }
			public void onPanelSlide(View panel, float slideOffset) { }
		});
		drag(layout, 0.4f);
		// Released at 0.4 of the range below the sliding top, the panel settles expanded. At 0.6
		// it settles collapsed, unless an anchor at 0.5 is set.
		assertEquals(PanelState.EXPANDED, layout.slideState);
		assertEquals(layout.getSlidingTop(), layout.slideableView.getTop());
		drag(layout, 0.6f);
		assertEquals(PanelState.COLLAPSED, layout.slideState);
		layout.setAnchorPoint(0.5f);
		drag(layout, 0.6f);
		assertEquals(PanelState.ANCHORED, layout.slideState);
		// Each settle fires exactly one callback, in drag order.
		assertEquals(java.util.Arrays.asList("expanded", "collapsed", "anchored"), told);
	}

	/**
	 * Shuffles with that visualization chosen and opens the panel.
	 */
	private HomeActivity openPanel(String type) throws Exception {
		// The preference is stored before home() so the new activity picks up that visualization.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("visualization_type", type).commit();
		HomeActivity home = home();
		click(home, R.id.menu_shuffle);
		// Offset 0 targets getSlidingTop(), which the drag test shows settles expanded.
		drag((SlidingUpPanelLayout) home.findViewById(R.id.panel_layout), 0);
		return home;
	}

	/**
	 * Captures a sine wave of that amplitude around the unsigned centre 128 and draws the view.
	 */
	private static Bitmap capture(HomeActivity home, final int amplitude) {
		// This is the app's Visualizer, held in a static field of VisualizerHolder once shuffle
		// has started playback.
		Visualizer visualizer = ReflectionHelpers.getStaticField(VisualizerHolder.class, "visualizer");
		((ShadowVisualizer) shadowOf(visualizer)).setSource(new ShadowVisualizer.VisualizerSource() {
			@Override
			public int getWaveForm(byte[] waveform) {
				for (int i = 0; i < waveform.length; i++)
					waveform[i] = (byte) (128 + amplitude * Math.sin(i / 8.0));
				return Visualizer.SUCCESS;
			}

			@Override
			public int getFft(byte[] fft) {
				for (int i = 0; i < fft.length; i++)
					fft[i] = (byte) (60 - i % 50);
				return Visualizer.SUCCESS;
			}
		});
		// This hands the source's waveform and spectrum to the app's capture listener.
		shadowOf(visualizer).triggerDataCapture();
		VisualizerView view = (VisualizerView) home.findViewById(R.id.visualizer);
		// A new ARGB_8888 bitmap is fully transparent, so any pixel that is not 0 was drawn by the
		// view.
		Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(drawn));
		return drawn;
	}

	private static int pixels(Bitmap drawn, int minimumRed) {
		int count = 0;
		for (int x = 0; x < drawn.getWidth(); x++)
			for (int y = 0; y < drawn.getHeight(); y++)
				if (drawn.getPixel(x, y) != 0 && Color.red(drawn.getPixel(x, y)) >= minimumRed)
					count++;
		return count;
	}

	@Test
	public void openPanelDrawsThePlayingAudioWithTheChosenRenderer() throws Exception {
		playable(60000);
		insert(LIBRARY);
		String[] types = { "Bar graph", "Solid bar graph", "Waveform", "None" };
		for (String type : types)
			assertEquals(type, type.equals("None"), pixels(capture(openPanel(type), 100), 0) == 0);
	}

	@Test
	public void waveformTurnsWhiteOnlyWhenTheSoundRisesAboveItsPeak() throws Exception {
		playable(60000);
		insert(LIBRARY);
		HomeActivity home = openPanel("Waveform");
		// Silence sets no peak and is drawn in the accent blue; a loud wave then draws white.
		assertEquals(0, pixels(capture(home, 0), 150));
		assertTrue(pixels(capture(home, 100), 150) > 0);
	}
}
