/*
 * Pager for the practice sentence pages. setup attaches the adapter and keeps the activity and
 * player controls. Both touch methods turn off manual paging whenever the activity's static type
 * check returns true.
 */
package com.nordaza.code.activity.practice.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nordaza.code.activity.practice.PracticeSentenceActivity;
import com.nordaza.code.widget.HScrollView;

public class ViewPageGroup extends HScrollView {

    private PracticeSentenceActivity activity = null;
    private PracticePlayerControls callback = null;


    public ViewPageGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPageGroup(Context context) {
        super(context);
    }

    //变量绑定
    public void setup(PracticeSentenceActivity activity, PagerAdapter adapter, PracticePlayerControls callback) {
        //绑定适配器
        this.setAdapter(adapter);

        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here and in onInterceptTouchEvent means the pager neither swipes nor
        // takes touches away from its children, which still receive them.
        if (!PracticeSentenceActivity.isTypeTwoFourOrFortyOne()) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!PracticeSentenceActivity.isTypeTwoFourOrFortyOne()) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }
}
