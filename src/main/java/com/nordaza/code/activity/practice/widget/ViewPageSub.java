/*
 * Inner pager for the questions of one sentence page. setup attaches the adapter and stores the
 * activity, the sentence position and the player controls.
 */
package com.nordaza.code.activity.practice.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nordaza.code.activity.practice.PracticeSentenceActivity;
import com.nordaza.code.widget.HScrollView;

public class ViewPageSub extends HScrollView {
	
	private PracticeSentenceActivity activity = null;
	private PracticePlayerControls callback = null;
	private int position = 0;
	
	
	public ViewPageSub(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewPageSub(Context context) {
		super(context);
	}
	
	//变量绑定
		public void setup(PracticeSentenceActivity activity, PagerAdapter adapter, int position, PracticePlayerControls callback) {
			
			//绑定适配器
			this.setAdapter(adapter);
			this.activity = activity;
			this.position = position;
			this.callback = callback;
		}

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While the activity's static type check is true, touches are neither handled nor
        // intercepted here or in onInterceptTouchEvent. The questions then cannot be swiped by
        // hand, but child views still receive their events.
        if (!PracticeSentenceActivity.isTypeTwoFourOrFortyOne()){
            return super.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!PracticeSentenceActivity.isTypeTwoFourOrFortyOne()){
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }
}
