package com.nordaza.code.activity.guide.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Adapter for the guide pages.
 */

public class GuideAdapter extends FragmentPagerAdapter{

	/** The fragments. */
	private List<Fragment> fragments;

	/**
	 * Sets the fragments.
	 *
	 * @param fragments
	 *            the new fragments
	 */
	public void setFragments(List<Fragment> fragments) {
		// The pager sees a replaced list only after notifyDataSetChanged is called on this
		// adapter.
		this.fragments = fragments;
	}

	/**
	 * Gets the fragments.
	 *
	 * @return the fragments
	 */
	public List<Fragment> getFragments() {
		return fragments;
	}


	/**
	 * Instantiates a new guide adapter.
	 *
	 * @param fm
	 *            the fragment manager
	 * @param fragments
	 *            the fragments
	 */
	public GuideAdapter(final FragmentManager fm,
								 final List<Fragment> fragments) {
		super(fm);
		// The caller's list is kept, not copied, so later changes to it show through here.
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(final int position) {
		// position must be between 0 and size-1, or List.get throws.
		return this.fragments.get(position);
	}

	@Override
	public int getCount() {
		// The page count follows the list size, so an empty list gives no pages.
		return this.fragments.size();
	}

}
