/*
 * Supplies the browser's pages to a ViewPager from two parallel lists, one fragment and one title
 * per position, filled in step by addTab. Fragments are made by the caller and kept for the
 * adapter's life, so getItem and getFragment return the same instance for a position. It also
 * tracks the primary page so that it can rebuild the activity's options menu.
 */
package com.milalia.profamp.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The browser's pages on the activity's fragment manager.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
	private final Activity activity;
	private final List<Fragment> fragments = new ArrayList<Fragment>();
	private final List<String> titles = new ArrayList<String>();
	private Object current;

	public TabPagerAdapter(Activity activity) {
		// The activity must be a FragmentActivity, or this cast throws ClassCastException.
		super(((FragmentActivity) activity).getSupportFragmentManager());
		this.activity = activity;
	}

	public void addTab(Fragment fragment, String title, Bundle args) {
		fragment.setArguments(args);
		fragments.add(fragment);
		titles.add(title);
		notifyDataSetChanged();
	}

	public Fragment getFragment(int position) {
		return fragments.get(position);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	/**
	 * The options menu depends on the current page, so it is rebuilt when another page comes up.
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// current starts as null, so the first page to come up does not rebuild the menu; only
		// later page changes do.
		if (object != current && current != null)
			activity.invalidateOptionsMenu();
		current = object;
	}
}
