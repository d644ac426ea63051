/*
 * Forwards a row tap: it stores the position that bindView tagged on the row in selectedPosition,
 * then asks the listener to toggle that book.
 */
package com.nordaza.code.activity.read.shoppingcart;

import android.view.View;

class ItemSelectListener implements View.OnClickListener {
    final CartAdapter adapter;

    ItemSelectListener(CartAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedPosition = (Integer) v.getTag();
        // Check or uncheck the book
        adapter.listener.onItemToggle((Integer) v.getTag());
    }
}
