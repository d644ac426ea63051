/*
 * Handler that drives the automatic paging of an HScrollView. Each message first copies the
 * current page into currentIndex. Message 0 advances one page unless paused. Message 1 advances
 * only if the page still matches the one in arg1; otherwise it reports the current page to the
 * item-change listener. Nothing happens with fewer than two pages.
 */
package com.nordaza.code.widget;

import android.os.Handler;
import android.os.Message;

import com.nordaza.code.util.CheckUtil;

/**
 * 无限轮播指针转动的Handler
 */
class HScrollViewHandler extends Handler{

	final HScrollView scrollView;
	
	HScrollViewHandler(HScrollView scrollView){
		this.scrollView = scrollView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Read before the switch, so both cases compare against the page shown now.
		scrollView.currentIndex = scrollView.getCurrentItem();
		switch (msg.what) {
		case 0:
			// 自动切换到下一页
			if(scrollView.getChildCount()>1&&!scrollView.paused)
				scrollView.setCurrentItem(scrollView.currentIndex+1);
			break;
		case 1:
			// arg1为发送消息时的页码，页码未变则继续切换，否则通知页码变化
			int last=msg.arg1;
			if(scrollView.getChildCount()>1){
				// Example: sent with arg1=3 and still on page 3, unpaused, it moves to 4. If the
				// view is now on 5, or paused on 3, the listener gets the current page.
				if(last==scrollView.currentIndex&&!scrollView.paused)
					scrollView.setCurrentItem(scrollView.currentIndex+1);
				else
					if(!CheckUtil.isEmpty(scrollView.onItemChangeListener)){
						scrollView.onItemChangeListener.onItemChanged(scrollView.currentIndex);
					}
				}
			break;
		default:
			break;
		}
	}
}
