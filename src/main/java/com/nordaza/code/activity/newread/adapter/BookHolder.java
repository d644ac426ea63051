/*
 * View holder shared by the book grids. It looks up the cover, status badge and name views once,
 * and bind fills them from a single book.
 */
package com.nordaza.code.activity.newread.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordaza.code.debug.CurriculumConfig;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.net.ImageLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ktslib.R;

/**
 * 绘本列表项：封面、书名、状态角标（0 推荐，1 限免，2 已购）
 */
class BookHolder extends RecyclerView.ViewHolder {
	final ImageView coverView;
	final ImageView statusView;
	final TextView nameView;

	BookHolder(View itemView) {
		super(itemView);
		coverView = (ImageView) itemView.findViewById(R.id.new_read_book_img);
		statusView = (ImageView) itemView.findViewById(R.id.new_read_book_status_img);
		nameView = (TextView) itemView.findViewById(R.id.new_read_book_name_tv);
	}

	void bind(NewReadBook book) {
		nameView.setText(book.name);
		// With no photo path the default cover is shown. Otherwise the image base URL is put in
		// front of the path, and the default cover serves as the placeholder.
		if (CheckUtil.isEmpty(book.getPhoto())) {
			coverView.setImageResource(R.mipmap.default_book_img);
		} else {
			ImageLoading.getInstance().downLoadImage(coverView,
					CurriculumConfig.getInstance().imageBaseUrl + book.getPhoto(), R.mipmap.default_book_img, 0);
		}
		// Status "2" shows the bought badge and "1" the limited-free badge. Any other value,
		// including null, shows the recommend badge.
		if ("2".equals(book.getStatus())) {
			statusView.setImageResource(R.mipmap.icon_readbook_bought);
		} else if ("1".equals(book.getStatus())) {
			statusView.setImageResource(R.mipmap.icon_readbook_limitfree);
		} else {
			statusView.setImageResource(R.mipmap.icon_readbook_recommend);
		}
	}
}
