/*
 * Declares the button actions a practice view drives: a height query, a reset, and show or hide
 * calls that each take a visibility flag, a position and an item tag.
 */
package com.nordaza.code.activity.practice.widget;

/**
 * 练习按钮回调
 * 
 */
public interface PracticeButtonCallback {

	public int getHeight();

	/**
	 * 显示参考答案
	 */
	public void showReferenceAnswer(boolean Visible, int pos, String itemTag);

	/**
	 * 设置答案状态
	 */
	public void setAnswerState(boolean Visible, int pos, String itemTag);

	/**
	 * 重置
	 */
	public void resetPractice();

	/**
	 * 显示重做
	 */
	public void showRedo(boolean Visible, int pos, String itemTag);

	/**
	 * 显示播放
	 */
	public void showPlay(boolean Visible, int pos, String itemTag);

	/**
	 * 显示录音
	 */
	public void showRecord(boolean Visible, int pos, String itemTag);

	/**
	 * 显示播放录音
	 */
	public void showPlayRecord(boolean Visible, int pos, String itemTag);

	/**
	 * Takes the same flag, position and tag as the show calls.
	 */
	public void clearState(boolean Visible, int pos, String itemTag);
}
