/*
 * Passes a tap on a book cell to the adapter's listener as the Integer book index held in the
 * tapped view's tag; a tap does nothing while no listener is set.
 */
package com.nordaza.code.activity.study.adapter;

import android.view.View;

import com.nordaza.code.util.CheckUtil;

class BookClickListener implements View.OnClickListener {
    final ChooseBookAdapter2 adapter;

    BookClickListener(ChooseBookAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (CheckUtil.isEmpty(adapter.listener)) {
            return;
        }
        adapter.listener.onBookClick((Integer) view.getTag());
    }
}
