/*
 * Blocks swiping in the unit pager while BaseSayActivity.isTypeTwoFourOrFortyOne() is true, the
 * same check PointReadActivity.onPause uses before stopping the recorder.
 */
package com.nordaza.code.activity.study;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nordaza.code.widget.HScrollView;

/**
 * 特定播放状态下禁止滑动
 */

public class PointReadScrollView extends HScrollView {
    public PointReadScrollView(Context context) {
        super(context);
    }

    public PointReadScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!BaseSayActivity.isTypeTwoFourOrFortyOne()) {
            return super.onTouchEvent(ev);
        }
        // Returning false here and from onInterceptTouchEvent skips the pager's own touch
        // handling.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!BaseSayActivity.isTypeTwoFourOrFortyOne()) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }
}
