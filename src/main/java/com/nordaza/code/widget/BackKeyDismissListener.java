/*
 * Key listener that dismisses the dialog through DialogManager when Back is pressed, and lets any
 * other key go on to the dialog.
 */
package com.nordaza.code.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 按下返回键取消dialog回调的匿名内部类
 */
class BackKeyDismissListener implements DialogInterface.OnKeyListener{
	
	final DialogManager dialog;
	
	BackKeyDismissListener(DialogManager dialog){
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// this.dialog is the DialogManager field, not the DialogInterface parameter of the
			// same name, so the dismissal goes through DialogManager.
			this.dialog.dismissDialog(true);
			// Returning true marks Back as handled, so the dialog's own Back handling is skipped
			// after dismissDialog.
			return true;
		}
		else
			return false;
	}
}
