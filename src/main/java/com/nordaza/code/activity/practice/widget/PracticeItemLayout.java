/*
 * Base RelativeLayout for practice pages that adds only protected fields for an activity, player
 * controls, a button callback, a position and a container. The fields start as null or 0, and
 * nothing in this class sets them.
 */
package com.nordaza.code.activity.practice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.nordaza.code.activity.practice.PracticeSentenceActivity;

public class PracticeItemLayout extends RelativeLayout {

	protected PracticeSentenceActivity activity = null;
	
	protected PracticePlayerControls callback = null;
	
	protected PracticeButtonCallback dataSource = null;
	
	protected int position = 0;
	protected RelativeLayout container = null;
	
	public PracticeItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PracticeItemLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public PracticeItemLayout(Context context) {
		super(context);
	}

}
