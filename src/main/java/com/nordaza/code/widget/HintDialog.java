package com.nordaza.code.widget;

/**
 * Legacy one-callback dialog API; DialogManager shows these dialogs.
 */
public class HintDialog {

	public interface DialogCallBack {
		void ok();
	}
}
