/*
 * Load-more footer with three states: NORMAL shows a hint, READY shows a different hint, and
 * LOADING shows a progress bar. setState swaps the visibility and text of the hint and progress
 * views. Other methods set the bottom margin, or collapse and restore the footer's height, all
 * through the LayoutParams of the inflated layout.
 */
package com.nordaza.code.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordaza.ikb.R;

public class XFooterView extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	
	private View footerView;
	//进度条
	private View progressBar;
	//提示文本
	private TextView hintText;
	// 旋转动画
	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;
	
    /**
     * Rotation length in milliseconds for both arrow animations.
     */
    private final int ANIMATION_DURATION = 180;

	/**
	 * Last state applied by setState, used to skip repeated calls.
	 */
	private int state = STATE_NORMAL;
	
	public XFooterView(Context context) {
		super(context);
		initView(context);
	}
	
	public XFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	/**初始化基本的view*/
	private void initView(Context context){
		//绑定布局
		footerView= LayoutInflater.from(context).inflate(R.layout.xfooter_view, null);
		// These params are LinearLayout.LayoutParams, and the casts in the margin and height
		// methods rely on that type.
		footerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(footerView);
		
		// 初始化上下文控件
		progressBar = footerView.findViewById(R.id.footer_progressbar);
		hintText = (TextView) footerView.findViewById(R.id.footer_hint_text);
		
		// 上下文动画
        rotateUpAnimation = new RotateAnimation(0.0f, 180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateUpAnimation.setDuration(ANIMATION_DURATION);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateDownAnimation.setDuration(ANIMATION_DURATION);
        rotateDownAnimation.setFillAfter(true);
	}
	
	/**设置状态*/
	public void setState(int state){
        // Setting the current state again changes nothing.
        if (state == this.state) 
        	return;
        // INVISIBLE, not GONE, keeps the hidden view's space, so the footer height does not jump
        // between states.
        if (state == STATE_LOADING) {
        	progressBar.setVisibility(View.VISIBLE);
        	hintText.setVisibility(View.INVISIBLE);
        } else {
        	hintText.setVisibility(View.VISIBLE);
        	progressBar.setVisibility(View.INVISIBLE);
        }
        
        switch(state){
        case STATE_NORMAL:
        	hintText.setText(R.string.footer_hint_load_normal);
        	break;
        case STATE_READY:
            if (this.state != STATE_READY)
            	hintText.setText(R.string.footer_hint_load_ready);
            break;
        // The hint text is left as it was; it is hidden in this state.
        case STATE_LOADING:
            break;
        }
        
        this.state = state;
	}
	
	/**设置footer的bottom空隙高度*/
	public void setBottomMargin(int height) {
		// Negative heights are ignored and the old margin stays, unlike
		// XHeaderView.setVisibleHeight, which clamps to 0.
		if (height < 0) 
			return ;
		LayoutParams lp = (LayoutParams)footerView.getLayoutParams();
		lp.bottomMargin = height;
		footerView.setLayoutParams(lp);
	}
	
	/**返回footer的bottom空隙高度*/
	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams)footerView.getLayoutParams();
		return lp.bottomMargin;
	}
	
	/**设置footer显示hint文本*/
	public void showHintText() {
		hintText.setVisibility(View.VISIBLE);
		// Uses GONE, so the progress bar stops taking space. state is not changed, so setState
		// still compares against the last state it set.
		progressBar.setVisibility(View.GONE);
	}
	
	/**显示进度条*/
	public void showProgress() {
		hintText.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}
	
	/**隐藏footer的文本和progress*/
	public void hideFooter() {
		LayoutParams lp = (LayoutParams)footerView.getLayoutParams();
		// A height of 0 hides the footer while it stays attached; showFooter sets WRAP_CONTENT
		// again.
		lp.height = 0;
		footerView.setLayoutParams(lp);
	}
	
	/**显示footer的文本和progress*/
	public void showFooter() {
		LayoutParams lp = (LayoutParams)footerView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		footerView.setLayoutParams(lp);
	}
}
