/*
 * Expandable list adapter base that builds group and child views through the create methods and
 * scales each newly created view once by the screen width factor. It then passes new and recycled
 * views alike to the bind methods. Both getters are final, so subclasses change rows only through
 * those four abstract methods.
 */
package com.nordaza.code.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.nordaza.code.util.RelayoutViewTool;

public abstract class ScaledExpandableAdapter extends BaseExpandableListAdapter {

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view;
		// Recycled group views skip scaling, because they were scaled when they were created.
		if (convertView == null) {
			view = createGroupView();
			RelayoutViewTool
					.relayoutViewWithScale(view, Library.screenWidthScale);
		} else {
			view = convertView;
		}
		bindGroupView(groupPosition, isExpanded, view, parent);
		return view;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view;
		// The same rule holds for child rows: only newly created ones are scaled.
		if (convertView == null) {
			view = createChildView();
			RelayoutViewTool
					.relayoutViewWithScale(view, Library.screenWidthScale);
		} else {
			view = convertView;
		}
		bindChildView(groupPosition, childPosition, isLastChild, view, parent);
		return view;
	}

	/**
	 * 用LayoutInflater获取对应的分组view
	 */
	public abstract View createGroupView();

	/**
	 * 用LayoutInflater获取对应的子项view
	 */
	public abstract View createChildView();

	/**
	 * 在该方法中通过findViewById找到对应控件，设置相应的事件 循环中的操作情况即可
	 */
	public abstract void bindChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent);

	/**
	 * 在该方法中通过findViewById找到对应控件，设置相应的事件 循环中的操作情况即可
	 */
	public abstract void bindGroupView(int groupPosition,
			boolean isExpanded, View view, ViewGroup parent);

}
