package com.nordaza.code.activity.study.adapter;

/**
 * position is the index into the adapter's book list, not the row index.
 */
public interface OnBookClickListener
{
	/**
	 * @Description:onBookClick
	 * @param position 当前选择的书
	 */
	void onBookClick(int position);
}
