/*
 * Consumes the Back key on a dialog by returning true for it, so the dialog's own Back handling
 * never runs; any other key is left to the dialog.
 */
package com.nordaza.code.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 消费返回键事件、不关闭dialog的匿名内部类
 */
class BackKeyConsumeListener implements DialogInterface.OnKeyListener{

	final DialogManager dialog;
	
	BackKeyConsumeListener(DialogManager dialog){
		this.dialog = dialog;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode==KeyEvent.KEYCODE_BACK;
	}
}
