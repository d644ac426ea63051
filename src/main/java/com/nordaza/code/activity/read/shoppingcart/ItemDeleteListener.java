/*
 * Forwards a clear-icon tap to onItemRemove, passing the Integer position that bindView tagged on
 * the icon.
 */
package com.nordaza.code.activity.read.shoppingcart;

import android.view.View;

class ItemDeleteListener implements View.OnClickListener {
    final CartAdapter adapter;

    ItemDeleteListener(CartAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemRemove((Integer) v.getTag());
    }
}
