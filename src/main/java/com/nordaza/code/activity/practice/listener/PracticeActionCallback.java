/*
 * Declares thirteen callbacks over items addressed by int arguments; only isEnabledAt returns a
 * value, a boolean, and clearAll and refreshAll take no arguments.
 */
package com.nordaza.code.activity.practice.listener;

public interface PracticeActionCallback {
	void clearAll();

	void setItemFlag(boolean arg1, int arg2, int arg3);

	boolean isEnabledAt(int arg1);

	void setItemState(int arg1, int arg2);

	void refreshAll();

	void setButtonState(boolean arg1, int arg2, int arg3);

	void setItemVisibility(int arg1, int arg2);

	void setItemColor(int arg1, int arg2);

	void setItemBackground(int arg1, int arg2);

	void setItemTextColor(int arg1, int arg2);

	void setItemPadding(int arg1, int arg2);

	void setItemAlpha(int arg1, int arg2);

	void setItemTextSize(int arg1, int arg2);
}
