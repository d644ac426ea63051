package com.nordaza.code.activity.purchase;

/**
 * Listener for value changes.
 */
public interface ValueChangeListener {
	/**
	 * On value changed.
	 */
	void onValueChanged(int newValue, int position, int offset, float percent);
}
