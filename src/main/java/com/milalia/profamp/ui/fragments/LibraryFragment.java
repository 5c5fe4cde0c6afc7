/*
 * Base for browser pages. Subclasses describe a query through the get methods and a tap through
 * onItemClick; this class builds the list, loads the query with a CursorLoader under loader id 0,
 * and binds the result. onCreateView creates the adapter and list that onLoadFinished uses, and
 * the loader starts only in onActivityCreated, which comes later. refresh restarts the same
 * loader, so a changed sort or filter is queried again.
 */
package com.milalia.profamp.ui.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.milalia.profamp.R;
import com.milalia.profamp.ui.BaseFragment;

import java.util.Arrays;

/**
 * A browser page listing one media store table. Pages differ in table, columns, sort, layout and
 * what a tap does. The second column is shown as the row's title, a third as its subtitle.
 */
public abstract class LibraryFragment extends BaseFragment implements BrowserPrefs,
		LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

	private SimpleCursorAdapter adapter;
	private AbsListView list;
	private TextView empty;

	protected abstract Uri getUri();

	protected abstract String[] getColumns();

	/**
	 * A null selection loads every row of the table.
	 */
	protected String getSelection() {
		return null;
	}

	protected String[] getSelectionArgs() {
		return null;
	}

	protected abstract String getSortOrder();

	/**
	 * "simple", "detailed" or "grid".
	 */
	protected String getLayout() {
		return "simple";
	}

	/**
	 * Lets a page turn the loaded rows into the rows it shows.
	 */
	protected Cursor transform(Cursor data) {
		return data;
	}

	protected SimpleCursorAdapter.ViewBinder getViewBinder() {
		return null;
	}

	protected void onItemClick(Cursor row) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is read once per view creation, so a changed layout setting shows only when
		// the view is rebuilt.
		String layout = getLayout();
		boolean grid = "grid".equals(layout);
		View view = inflater.inflate(grid ? R.layout.grid_base : R.layout.list_base, container, false);
		list = (AbsListView) view.findViewById(grid ? R.id.grid_base : R.id.list_base);
		empty = (TextView) view.findViewById(R.id.empty);
		empty.setText(R.string.empty_music);

		// Any value other than grid or detailed, including simple, gives the normal list row.
		int row = grid ? R.layout.grid_items_normal
				: "detailed".equals(layout) ? R.layout.list_item_detailed : R.layout.list_item_normal;
		String[] columns = getColumns();
		// Drops the id column: {_id, album, artist} becomes {album, artist}.
		String[] from = Arrays.copyOfRange(columns, 1, columns.length);
		// Arrays.copyOf cuts the view ids to the length of from, so one shown column fills the
		// title only and two fill title and subtitle. The cursor starts as null until the loader
		// delivers one.
		adapter = new SimpleCursorAdapter(getActivity(), row, null, from,
				Arrays.copyOf(new int[] { R.id.title, R.id.subtitle }, from.length), 0);
		// A null binder keeps SimpleCursorAdapter's default text binding.
		adapter.setViewBinder(getViewBinder());
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initLoader reuses an existing loader with id 0, such as one kept across a configuration
		// change, instead of querying again.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void refresh() {
		// restartLoader drops the old loader and queries again with the current values of the get
		// methods.
		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(getActivity(), getUri(), getColumns(), getSelection(), getSelectionArgs(),
				getSortOrder());
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// swapCursor, unlike changeCursor, does not close the old cursor; the loader owns the
		// cursors it delivers.
		adapter.swapCursor(transform(data));
		// The empty view is attached only once a result has arrived, so the empty text shows only
		// after loading.
		list.setEmptyView(empty);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Lets go of the cursor when the loader resets, so the list no longer reads from it.
		adapter.swapCursor(null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// SimpleCursorAdapter.getItem returns the cursor moved to this position, so the subclass
		// reads that row's columns.
		onItemClick((Cursor) adapter.getItem(position));
	}
}
