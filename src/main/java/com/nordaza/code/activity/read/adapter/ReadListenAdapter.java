/*
 * Pager adapter giving one image page per sentence of ReadListenActivity. The page count is cached
 * and only changes through prepare and release. Each page reports clicks with its position to
 * ReadListenItemListener.
 */
package com.nordaza.code.activity.read.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordaza.code.activity.read.ReadListenActivity;
import com.nordaza.code.util.CheckUtil;

/**
 * 听读图片页：每句一页，显示该句的图片
 */
public class ReadListenAdapter extends PagerAdapter {

	private ReadListenActivity activity = null;
	private ReadListenItemListener listener = null;
	private int count = 0;

	public ReadListenAdapter(ReadListenActivity activity, ReadListenItemListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/** 按句子数准备页数 */
	public void prepare() {
		// Null or empty sentences give zero pages; notifyDataSetChanged makes the pager read the
		// new count.
		count = CheckUtil.isEmpty(activity.sentences) ? 0 : activity.sentences.size();
		notifyDataSetChanged();
	}

	public void release() {
		count = 0;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity check matches
		// page to view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Each page asks the activity for the bitmap of its sentence's image URL.
		imageView.setImageBitmap(activity.getBitmap(activity.sentences.get(position).getImg_url()));
		imageView.setOnClickListener(new ReadListenPageClickListener(listener, position));
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public interface ReadListenItemListener {
		void onItemClick(int position);
	}
}
