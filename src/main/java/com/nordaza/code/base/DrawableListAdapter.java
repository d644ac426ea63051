/*
 * Base list adapter that builds each row through createView, scales each new row by the shared
 * screen width factor, and passes every row, new or recycled, to bindView. Subclasses can also
 * load images from the app data folder with loadDrawable.
 */
package com.nordaza.code.base;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nordaza.code.util.IOUtils;
import com.nordaza.code.util.RelayoutViewTool;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Adapter用来显示带缩放效果的ListView
 */
public abstract class DrawableListAdapter extends BaseAdapter {

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// Only new views are rescaled; recycled ones were already scaled when they were first
		// created.
		if (convertView == null) {
			view = createView();
			RelayoutViewTool
					.relayoutViewWithScale(view, Library.screenWidthScale);
		} else {
			view = convertView;
		}
		bindView(position, view, parent);
		return view;
	}

	/**
	 * 用LayoutInflater获取对应的view
	 */
	public abstract View createView();

	/**
	 * 在该方法中通过findViewById找到对应控件，设置相应的事件 循环中的操作情况即可
	 */
	public abstract void bindView(int position, View view, ViewGroup parent);

	/**
	 * Reads the file at the app data path plus path. Any exception is logged and leaves the result
	 * null, and the stream is closed in every case.
	 */
	public Drawable loadDrawable(String path) {
		Drawable d = null;
		FileInputStream is = null;
		try {
			is = new FileInputStream(KutingshuoLibrary.getInstance()
					.getAppDataPath() + path);
			d = Drawable.createFromStream(is, null);
		} catch (IOException e) {
			Log.e("sgdf", "Load splash failed!", e);
		} catch (Exception e) {
			Log.e("sgdf", "Load    failed!", e);
		} finally {
			IOUtils.closeQuietly(is);
		}
		return d;
	}

}
