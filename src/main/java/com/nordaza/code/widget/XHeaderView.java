/*
 * Pull-to-refresh header. Its inflated container starts at height 0 and is shown by setting a
 * visible height. setState swaps the arrow and the progress bar. It turns the arrow up when
 * pulling starts and back down when pulling ends. It also sets the hint text for the new state.
 * The last applied state is kept so that each change is judged by where it came from.
 */
package com.nordaza.code.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordaza.ikb.R;

/**
 * 带有动画效果的下拉头部
 */
public class XHeaderView extends LinearLayout {
	
	private RelativeLayout headerContent;
	//最外层容器
	private LinearLayout headerContainer;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView hintText;
	//时间相关
	private TextView timeText;
	//旋转动画
	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;
    private final int ANIMATION_DURATION = 180;
	
	/**
	 * Starts at STATE_NORMAL; setState reads it as the previous state before overwriting it.
	 */
	private int state = STATE_NORMAL;
	public final static int STATE_NORMAL = 0;
	public final static int STATE_PULLING = 1;//下拉
	public final static int STATE_REFRESHING = 2;//刷新
	
	/**为true时，设置与当前相同的状态不再更新界面*/
	private boolean initialized;
	
	public XHeaderView(Context context) {
		super(context);
		initView(context);
	}
	
	public XHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	/**初始化最基本的view*/
	private void initView(Context context){
		//这个layoutparams初始高度为0，在开启关闭的时候通过改变它的高度来进行变化
		LayoutParams outParams = new LayoutParams(LayoutParams.FILL_PARENT, 0);
		headerContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xheader_view, null);
		// A height of 0 hides the header at first; setVisibleHeight later changes this same params
		// object.
		addView(headerContainer, outParams);
		
		// Aligns the container to the bottom of this view.
		this.setGravity(Gravity.BOTTOM);
		
		// These lookups search this view's children, so they work only after addView has attached
		// the inflated container.
		headerContent = (RelativeLayout) findViewById(R.id.header_content);
		arrowImage = (ImageView) findViewById(R.id.header_arrow);
		hintText = (TextView) findViewById(R.id.header_hint_text);
		timeText = (TextView) findViewById(R.id.header_hint_time);
		progressBar = (ProgressBar) findViewById(R.id.header_progressbar);
		
		// 上下文动画
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateUpAnimation.setDuration(ANIMATION_DURATION);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateDownAnimation.setDuration(ANIMATION_DURATION);
        rotateDownAnimation.setFillAfter(true);
	}
	
	/**设置headerview的状态
	 * @param state STATE_NORMAL/STATE_PULLING/STATE_REFRESHING中的一种*/
	public void setState(int state){
        if (state == this.state&&initialized) 
        	initialized = true;
        else{
        	//这里控制图标和进度条的显示
	        if (state == STATE_REFRESHING) {	
	        	// Clears the fill-after rotation before hiding the arrow, so it does not come back
	        	// rotated.
	        	arrowImage.clearAnimation();
	        	arrowImage.setVisibility(View.INVISIBLE);
	        	progressBar.setVisibility(View.VISIBLE);
	        } else {
	        	arrowImage.setVisibility(View.VISIBLE);
	        	progressBar.setVisibility(View.INVISIBLE);
	        }
	        //这个是处理文字显示
	        switch(state){
	        case STATE_NORMAL:
	        	// Example: PULLING to NORMAL rotates the arrow from -180° back to 0°; REFRESHING
	        	// to NORMAL only clears the animation.
	        	if (this.state == STATE_PULLING) 
	        		arrowImage.startAnimation(rotateDownAnimation);
	            if (this.state == STATE_REFRESHING) 
	            	arrowImage.clearAnimation();
	        	hintText.setText(R.string.header_hint_refresh_normal);
	            break;
	        case STATE_PULLING:
	            // Staying in PULLING does not restart the rotation; entering it clears any
	            // rotation, then turns the arrow from 0° to -180°.
	            if (this.state != STATE_PULLING) {
	            	arrowImage.clearAnimation();
	            	arrowImage.startAnimation(rotateUpAnimation);
	            	hintText.setText(R.string.header_hint_refresh_ready);
	            }
	            break;
	        case STATE_REFRESHING:
	            hintText.setText(R.string.header_hint_refresh_loading);
	            break;
	        }
	        // Stored last, so the switch above sees the previous state.
	        this.state = state;
        }
	}
	
	/**设置时间显示文本*/
	public void setRefreshTime(String time){
		timeText.setText(time);
	}
	
	/**headerview内容的高度*/
	public int getHeaderHeight(){
		// Uses the laid-out height of the inner content, which is 0 before the first layout.
		return headerContent.getHeight();
	}
	
	/**设置正常可见的高度，其实意思就是headerview可见的高度，而非完全的高度
	 * @param height view可见的高度*/
	public void setVisibleHeight(int height){
		// Example: -12 becomes 0, which collapses the header rather than failing.
		if(height<0)
			height = 0;
		LayoutParams lp = (LayoutParams)headerContainer.getLayoutParams();
		lp.height = height;
		headerContainer.setLayoutParams(lp);
	}
	
	/**获取实际可见的高度*/
	public int getVisibleHeight(){
		// Height from the last layout pass, so it can lag behind setVisibleHeight until the next
		// layout.
		return headerContainer.getHeight();
	}
}
