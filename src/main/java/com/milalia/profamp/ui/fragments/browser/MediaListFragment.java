/*
 * Lists media items produced by a MediaLoader in either a ListView or a GridView, chosen from the
 * video_layout setting, and opens the video player for a clicked or context-selected item.
 * onCreate builds the adapter with a matching row layout, onCreateView inflates and wires one of
 * the two views, and onActivityCreated starts loader 0, whose results showItems copies into the
 * adapter. onStop marks the data stale, so a later refresh() restarts the loader. Only the view
 * that matches the layout setting is ever assigned, so code that touches listView or gridView must
 * check the same setting.
 */
package com.milalia.profamp.ui.fragments.browser;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.milalia.profamp.R;
import com.milalia.profamp.adapters.MediaAdapter;
import com.milalia.profamp.loaders.MediaLoader;
import com.milalia.profamp.models.MediaItem;
import com.milalia.profamp.service.ServiceListener;
import com.milalia.profamp.ui.BaseFragment;
import com.milalia.profamp.ui.RecycleListener;
import com.milalia.profamp.ui.activities.MainActivity;
import com.milalia.profamp.util.AppSettings;
import com.milalia.profamp.util.ColorUtils;
import com.milalia.profamp.util.MusicLibrary;
import com.milalia.profamp.util.Navigator;

import java.util.List;

public class MediaListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ServiceListener {

	// Items used for displaying the data
	private MediaAdapter adapter;
	/**
	 * Root of the inflated layout; the lookups for the list, the grid and the empty view all
	 * search from here.
	 */
	private ViewGroup container;

	// Currently active item (selected and playing)
	private MediaItem selectedItem;
	/**
	 * Set when the page stops, since the media may change while it is away. refresh() restarts
	 * loader 0 only while this is true, and clears it on every call.
	 */
	private boolean reloadPending = false;

	private ListView listView;
	private GridView gridView;

	private void setupListView() {
		listView = (ListView) container.findViewById(R.id.list_base);
		listView.setAdapter(adapter);
		attachListeners(listView);
	}

	private void setupGridView() {
		this.gridView = ((GridView) this.container.findViewById(R.id.grid_base));
		this.gridView.setAdapter(adapter);
		attachListeners(gridView);

		// Column counts: on a tablet 2 when detailed and otherwise 4; on a phone 1 when detailed
		// and otherwise 2.
		if (ColorUtils.isTablet(getActivity()))
			gridView.setNumColumns(isDetailedLayout() ? 2 : 4);
		else
			gridView.setNumColumns(isDetailedLayout() ? 1 : 2);
	}

	private boolean isListLayout() {
		return AppSettings.getInstance(getActivity()).getBoolean("video_layout", getActivity());
	}

	private boolean isDetailedLayout() {
		return AppSettings.getInstance(getActivity()).getDefaultBoolean("video_layout", getActivity());
	}

	/**
	 * Registering this fragment as the context-menu creator routes long presses to
	 * onCreateContextMenu, which records selectedItem for onContextItemSelected.
	 */
	private void attachListeners(AbsListView lv) {
		lv.setRecyclerListener(new RecycleListener());
		lv.setOnCreateContextMenuListener(this);
		lv.setOnItemClickListener(this);
		lv.setOnScrollListener(this);
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		return new MediaLoader(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (isListLayout()) {
			// Inflated without a parent. The adapter set on the view already exists because
			// onCreate runs before onCreateView.
			this.container = (ViewGroup) inflater.inflate(R.layout.list_base, null);
			setupListView();
		} else {
			this.container = (ViewGroup) inflater.inflate(R.layout.grid_base, null);
			setupGridView();
		}

		return this.container;
	}

	/**
	 * A restart replaces the loader's earlier result; onLoadFinished then hands the new list to
	 * showItems.
	 */
	@Override
	public void refresh() {
		if (reloadPending)
			getLoaderManager().restartLoader(0, null, this);

		reloadPending = false;
	}

	/**
	 * The host activity must be a MainActivity, since it is cast to register this fragment as its
	 * service listener.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		((MainActivity) activity).setServiceListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The list layout uses normal rows; otherwise the detailed setting picks detailed rows and
		// the rest gets grid cells, matching the column counts in setupGridView.
		int layout = isListLayout() ? R.layout.list_item_normal : isDetailedLayout() ? R.layout.list_item_detailed
				: R.layout.grid_items_normal;
		this.adapter = new MediaAdapter(getActivity(), layout);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		adapter.clearItems();
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		showItems(loader, (List<MediaItem>) data);
	}

	public void showItems(Loader loader, List<MediaItem> items) {
		// An empty result drops the previous items and installs the empty view.
		if (items.isEmpty()) {
			adapter.clearItems();
			TextView empty = (TextView) container.findViewById(R.id.empty);
			empty.setText(getString(R.string.empty_music));

			if (isListLayout())
				listView.setEmptyView(empty);
			else
				gridView.setEmptyView(empty);
		} else {
			// Clearing first makes each load replace the list instead of appending to it; commit()
			// runs once after all items are added.
			adapter.clearItems();
			for (MediaItem item : items)
				adapter.add(item);

			adapter.commit();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		reloadPending = true;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// Context menu group 3 holds the entries: 1 plays, 9 deletes
		if (item.getGroupId() == 3) {
			switch (item.getItemId()) {

				case 9:
					return true;

				case 1:
					Navigator.openVideoPlayer(getActivity(), selectedItem.id);
					return true;
			}
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		// Started here, after onCreateView, so showItems finds the container and the chosen view
		// already set up.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The row position from the menu info picks the item kept in selectedItem, because
		// onContextItemSelected receives only the menu item.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		// Store the context menu item
		selectedItem = (MediaItem) adapter.getItem(info.position);

		// Create a new menu appropriate for all files
		menu.add(3, 1, 0, getString(R.string.context_menu_play_selection));
		menu.add(3, 9, 0, getString(R.string.context_menu_delete));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int idx, long id) {

		// Stop song playback
		if (MusicLibrary.isPlaying())
			MusicLibrary.pause();

		// Play clicked file
		selectedItem = ((MediaItem) adapter.getItem(idx));
		Navigator.openVideoPlayer(getActivity(), selectedItem.id);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Touch scrolling and flinging mark the adapter as scrolling; any other state clears the
		// mark and redraws the rows through notifyDataSetChanged.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING)
			adapter.setScrolling(true);
		else {
			adapter.setScrolling(false);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		adapter.pause();
	}
}
