/*
 * FragmentActivity base that scales layouts loaded by resource id and owns one broadcast receiver,
 * shared by every action a subclass registers. The receiver is unregistered when the activity is
 * destroyed. Helper methods send broadcasts and find the outermost parent activity.
 */
package com.nordaza.code.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.nordaza.code.util.Log;
import com.nordaza.code.util.RelayoutViewTool;

public abstract class LibraryBaseFragmentActivity extends FragmentActivity {

	public BroadcastReceiver receiver = new IntentActionReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
	}
	
	/**
	 * Inflates the layout with no parent, scales it by the screen width factor, then passes it to
	 * the View overload.
	 */
	@Override
	public void setContentView(int layoutId) {
		View layoutView  = View.inflate(this, layoutId, (ViewGroup) null);
		RelayoutViewTool.relayoutViewWithScale(layoutView, Library.screenWidthScale);
		setContentView(layoutView);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException if the receiver was never registered,
		// for example when no action was registered. That case is only logged.
		try {
			unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			Log.e(LibraryBaseFragmentActivity.class.getName(), e.getMessage());
		}
	}

	/**
	 * 注册需要接受的Intent对象.
	 */
	protected void registerReceiverAction(String action) {
		// Each call registers the shared receiver with a filter for just this one action.
		final IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		this.registerReceiver(receiver, filter);
	}

	/**
	 * 判断是哪个intent对象
	 */
	protected void onActionReceived(String action) {
	}

	/**
	 * 处理广播发送的intent
	 */
	protected void handleIntent(Intent intent) {
	}

	protected void broadcastIntent(String action, Intent intent) {
		intent.setAction(action);
		this.sendBroadcast(intent);
	}

	protected void broadcastAction(String action, String strIntent) {
		Intent intent = new Intent(action);
		// The string is carried in the act-fgm-intent extra.
		intent.putExtra("act-fgm-intent", strIntent);
		this.sendBroadcast(intent);
	}

	public Activity getRootActivity() {
		Activity currentActivity = this;
		while (currentActivity.getParent() != null) {
			currentActivity = currentActivity.getParent();
		}
		return currentActivity;
	}
}
