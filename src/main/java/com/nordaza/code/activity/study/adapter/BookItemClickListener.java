/*
 * Passes a tapped book slot's Integer tag, set by bindBookPair to the book's flat-list index, to
 * the adapter's OnBookClickListener when one is set.
 */
package com.nordaza.code.activity.study.adapter;

import android.view.View;

import com.nordaza.code.util.CheckUtil;

class BookItemClickListener implements View.OnClickListener
{
	final ChooseBookAdapter adapter;
	BookItemClickListener(ChooseBookAdapter chooseBookAdapter)
	{
		adapter = chooseBookAdapter;
	}

	@Override
	public void onClick(View v)
	{
		if (!CheckUtil.isEmpty(adapter.listener))
		{
			adapter.listener.onBookClick((Integer)v.getTag());
		}
	}

}
