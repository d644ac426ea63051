/*
 * Pager adapter that serves fragments from a list the caller supplies. The position indexes the
 * list directly and the page count is its size, so the list order is the page order.
 */
package com.nordaza.code.activity.newread.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 新阅读 书架/书城 页适配器
 */
public class BaseNewReadAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public BaseNewReadAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
