/*
 * Reads the Integer position that bindView tagged onto a row's layout and forwards it to the
 * adapter's item listener.
 */
package com.nordaza.code.activity.read.bookshelf;

import android.view.View;

class BookshelfClickListener implements View.OnClickListener {
    final BookshelfAdapter adapter;

    BookshelfClickListener(BookshelfAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int p = (Integer) v.getTag();
        adapter.listener.onItemClick(p);
    }
}
