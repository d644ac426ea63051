/*
 * Base for new-reading tabs that puts off loading until the tab is visible. Subclasses implement
 * loadIfReady and check that their own view is ready. The activity also acts as the download
 * listener, and the callback receives the selected books.
 */
package com.nordaza.code.activity.newread.widget;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;

import com.nordaza.code.activity.newread.BaseNewReadActivity;
import com.nordaza.code.activity.newread.base.LibraryNewReadFragmentActivity;
import com.nordaza.code.net.FileLoadInfo;

/**
 * 新阅读页的 Fragment 基类：可见且视图就绪时才加载（loadIfReady）
 */
public abstract class BaseNewReadFragment extends Fragment {

	protected boolean visibleToUser = false;
	protected LibraryNewReadFragmentActivity.NewReadFragmentCallback bookCallback = null;
	protected FileLoadInfo.DownLoadFileInterface downloadListener = null;

	@SuppressLint("ValidFragment")
	public BaseNewReadFragment(BaseNewReadActivity activity, LibraryNewReadFragmentActivity.NewReadFragmentCallback callback) {
		this.bookCallback = callback;
		// The activity must implement FileLoadInfo.DownLoadFileInterface. The no-argument
		// constructor leaves both fields null.
		this.downloadListener = activity;
	}

	public BaseNewReadFragment() {
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The flag is stored before the check so that loadIfReady sees the new value. Becoming
		// hidden only clears the flag.
		visibleToUser = isVisibleToUser;
		if (isVisibleToUser) {
			loadIfReady();
		}
	}

	protected abstract void loadIfReady();
}
