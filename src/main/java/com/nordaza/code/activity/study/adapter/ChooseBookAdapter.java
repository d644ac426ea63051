/*
 * Shows books two per row. getCount turns the book count into rows, and bindView hands each row's
 * left and right slots to bindBookPair, which fills them from the flat book list and keeps one
 * ViewHolder per slot on the row view. A tap on a slot reaches the OnBookClickListener through
 * BookItemClickListener, carrying the book's flat-list index.
 */
package com.nordaza.code.activity.study.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.DrawableListAdapter;
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.model.BookDB.BookModel;
import com.nordaza.code.net.ImageLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ikb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description:ChooseBookAdapter 选择具体教材适配器
 * @File:ChooseBookAdapter.java
 * @Package com.nordaza.code.activity.study.adapter
 */
public class ChooseBookAdapter extends DrawableListAdapter
{
	private BaseActivity activity = null;
	/**
	 * Package-private so BookItemClickListener can read it; when it is null, clicks are ignored.
	 */
	OnBookClickListener listener = null;
	private ArrayList<BookModel> books = new ArrayList<BookModel>();
	
	public static class ViewHolder
	{
		public TextView title = null;
		public ImageView image = null;
		public RelativeLayout layout = null;
		/**
		 * Set once an image has been requested for this holder. While it matches the bound book's
		 * photo, no further download starts for the holder.
		 */
		public String photoUrl = "";
	}
	
	public ChooseBookAdapter(BaseActivity act, OnBookClickListener listener)
	{
		super();
		this.activity = act;
		this.listener = listener;
	}
	
	/**
	 * @Description:replaceBooks 替换成当前传过来的book
	 * @param bookModels
	 */
	public void replaceBooks(List<BookModel> bookModels)
	{
		// The list is cleared before the null check, so passing null or an empty list leaves the
		// adapter with no rows.
		this.books.clear();
		if(!CheckUtil.isEmpty(bookModels))
			this.books.addAll(bookModels);
		this.notifyDataSetChanged();
	}

	@Override
	public View createView()
	{
		return View.inflate(activity, R.layout.study_choosebook_adapter, null);
	}

	@Override
	public void bindView(int position, View view, ViewGroup parent)
	{
		int index = position;
		View[] childItem = new View[2];
		childItem[0] = view.findViewById(R.id.book_left_item);
		childItem[1] = view.findViewById(R.id.book_right_item);
		bindBookPair(index, childItem, view);
	}
	
	
	/**
	 * @Description:bindBookPair 每行绑定左右两本书
	 * @param index
	 * @param childItem
	 * @param convertView
	 */
	private void bindBookPair(int index, View[] childItem, View convertView)
	{
		ViewHolder holder = null;
		// Row index covers books index*2 and index*2+1, and i%2 is 0 for the left slot and 1 for
		// the right. For row 2 of 5 books, i runs 4 and then stops at 5.
		for (int i = index * 2; i <= index * 2 + 1; i++)
		{
			if(i >= books.size())
				break;
			
			// With an odd count, the last row hides its right slot. INVISIBLE keeps the space.
			if(i == books.size() - 1 && (books.size() % 2 == 1))
			{
				childItem[1].setVisibility(View.INVISIBLE);
			}
			else
				childItem[1].setVisibility(View.VISIBLE);
				
			
			// Tag keys choose_book_item and choose_book_item+1 keep separate holders for the left
			// and right slots of the same row view.
			if(CheckUtil.isEmpty(convertView)||(ViewHolder)convertView.getTag(R.id.choose_book_item+i%2) == null)
			{
				holder = new ViewHolder();
				holder.image = (ImageView) childItem[i%2].findViewById(R.id.choose_book_item_img);
				holder.layout = (RelativeLayout) childItem[i%2].findViewById(R.id.choose_book_item);
				holder.title = (TextView) childItem[i%2].findViewById(R.id.choose_book_item_title);
				convertView.setTag(R.id.choose_book_item+i%2, holder);
			}
			else
				holder = (ViewHolder) convertView.getTag(R.id.choose_book_item+i%2);
			
			holder.layout.setTag(i);
			holder.layout.setOnClickListener(new BookItemClickListener(this));
			// No download starts when the book has no photo or the holder already requested this
			// photo, so rebinding the same book does not fetch it again. The URL is the server
			// file base plus the photo path.
			if(!CheckUtil.isEmpty(books.get(i).photo)&&!books.get(i).photo.equals(holder.photoUrl))
			{
				holder.photoUrl = books.get(i).photo;
				ImageLoading.getInstance().downLoadImage(holder.image, DebugConfig.getInstance().serverFileUrl+books.get(i).photo, R.mipmap.default_book_img, 0);
			}
			if(!CheckUtil.isEmpty(books.get(i).name))
				holder.title.setText(books.get(i).name);
		}
	}

	@Override
	public int getCount()
	{
		// Rounds up: 5 books give 2 full rows plus 1, so 3 rows.
		return books.size()%2 == 0?books.size()/2:books.size()/2+1;
	}

	@Override
	public Object getItem(int position)
	{
		return books.get(position*2);
	}

	@Override
	public long getItemId(int position)
	{
		// Even positions give position*2 and odd ones position*2+1: position 2 gives 4, and
		// position 3 gives 7.
		return position % 2 == 0 ? (position * 2) : position * 2 + 1;
	}

}
