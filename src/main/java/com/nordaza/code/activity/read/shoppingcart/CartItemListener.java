/*
 * Applies the adapter's row callbacks to the activity's cartBook.data, then refreshes the price
 * summary and the list. A toggle flips one book's isSelect. A remove deletes the book from the
 * list the adapter also holds.
 */
package com.nordaza.code.activity.read.shoppingcart;

import com.nordaza.code.util.CheckUtil;

class CartItemListener implements CartAdapter.OnItemActionListener {
    final ShoppingCartActivity activity;

    CartItemListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemToggle(int position) {
        if (activity.cartBook.data.get(position).isSelect) {
            activity.cartBook.data.get(position).isSelect = false;
        } else {
            activity.cartBook.data.get(position).isSelect = true;
        }
        activity.updatePriceSummary();
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRemove(int position) {
        if(!CheckUtil.isEmpty(activity.cartBook.data)  && activity.cartBook.data.size() > 0){
            activity.cartBook.data.remove(position);
            activity.adapter.notifyDataSetChanged();
        }
        // The empty-state and summary updates run even when nothing was removed.
        activity.updateEmptyState();
        activity.updatePriceSummary();
    }
}
