/*
 * First introduction page. It inflates its layout with no parent, so layout parameters declared on
 * that layout's root are not applied.
 */
package com.nordaza.code.activity.guide.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordaza.ikb.R;

public class GuideFirstFragment extends Fragment {
	
	/**
	 * Holds the inflated view and is replaced each time the view is recreated.
	 */
	private View view;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.guide_first_fragment, null);
		return view;
	}
}
