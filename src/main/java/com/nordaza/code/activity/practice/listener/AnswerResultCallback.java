/*
 * Declares ten callbacks, each taking a boolean and an int; seven also take a string, and
 * implementers decide what each call changes.
 */
package com.nordaza.code.activity.practice.listener;

public interface AnswerResultCallback {
	void showResult(boolean arg1, int arg2);

	void showResultWithText(boolean arg1, int arg2, String arg3);

	void hideResult(boolean arg1, int arg2);

	void hideResultWithText(boolean arg1, int arg2, String arg3);

	void setEnabledState(boolean arg1, int arg2);

	void setEnabledStateWithText(boolean arg1, int arg2, String arg3);

	void setTitle(boolean arg1, int arg2, String arg3);

	void setHint(boolean arg1, int arg2, String arg3);

	void setLabel(boolean arg1, int arg2, String arg3);

	void setButtonText(boolean arg1, int arg2, String arg3);
}
