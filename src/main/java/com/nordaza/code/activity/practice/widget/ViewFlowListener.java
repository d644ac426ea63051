/*
 * Extends the HScrollView scroll listener with setters for the followed scroll view and its
 * bounds.
 */
package com.nordaza.code.activity.practice.widget;

import com.nordaza.code.widget.HScrollView;

public interface ViewFlowListener extends HScrollView.ScrollListener {

	public void setViewFlow(HScrollView viewFlow);
	public void setBounds(int left,int top,int right,int bottom);
	
}
