/*
 * Button click handler that reports clickOk with the fixed argument "0" to the optional callback,
 * then always dismisses the dialog.
 */
package com.nordaza.code.widget;

import android.view.View;

/**
 * 点击对话框按钮的匿名内部类
 */
class DialogOkButtonListener implements View.OnClickListener{

	final DialogManager dialog;
	final DialogManager.DialogCallback callback;
	
	DialogOkButtonListener(DialogManager dialog,DialogManager.DialogCallback callback){
		this.dialog = dialog;
		this.callback = callback;
	}
	
	@Override
	public void onClick(View v) {
		// A null callback is allowed; the dialog is still dismissed.
		if(callback!=null){
			callback.clickOk("0");
		}
		dialog.dismissDialog(true);
	}
}
