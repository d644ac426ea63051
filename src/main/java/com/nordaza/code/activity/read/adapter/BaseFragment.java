/*
 * Base class for the bookshelf and bookstore fragments: onCreateView builds the root with
 * createView and hands it to initView. Host activity and callbacks are static, so bindActivity on
 * any one fragment sets them for all.
 */
package com.nordaza.code.activity.read.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordaza.code.activity.read.ReadActivity;

/**
 * 书架/书城 Fragment 基类，宿主与回调为所有 Fragment 共用
 */
public abstract class BaseFragment extends Fragment {

	public static ReadActivity hostActivity = null;

	/** 阅读与弹窗回调 */
	public static ReadActivity.PopupCallback readListener = null;

	/** 购物车回调 */
	public static ReadActivity.PopupCallback shoppingCart = null;

	public void bindActivity(ReadActivity activity, ReadActivity.PopupCallback callback) {
		hostActivity = activity;
		readListener = callback;
		// The same callback is stored as both readListener and shoppingCart.
		shoppingCart = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = createView();
		initView(rootView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// They are cleared only when the host is finishing or changing configuration, so
		// destroying one fragment while the host stays leaves the others bound.
		if (hostActivity != null && (hostActivity.isFinishing() || hostActivity.isChangingConfigurations())) {
			hostActivity = null;
			readListener = null;
			shoppingCart = null;
		}
	}

	public abstract View createView();

	public abstract void initView(View rootView);

	public abstract void loadData();
}
