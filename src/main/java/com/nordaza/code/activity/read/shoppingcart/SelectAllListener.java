/*
 * Handles the right title button. If every book is already selected, it clears all isSelect flags;
 * otherwise it selects every book. It then swaps the button label so the button offers the
 * opposite action.
 */
package com.nordaza.code.activity.read.shoppingcart;

import android.view.View;

import com.nordaza.code.util.CheckUtil;

class SelectAllListener implements View.OnClickListener {
    final ShoppingCartActivity activity;

    SelectAllListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(!CheckUtil.isEmpty(activity.cartBook.data) && activity.cartBook.data.size() > 0){
            if (activity.isAllSelected()) {
                for (int i = 0; i < activity.cartBook.data.size(); i++) {
                    activity.cartBook.data.get(i).isSelect = false;
                }
                activity.setRightText("全选");
            } else {
                for (int i = 0; i < activity.cartBook.data.size(); i++) {
                    activity.cartBook.data.get(i).isSelect = true;
                }
                activity.setRightText("取消全选");
            }
            activity.adapter.notifyDataSetChanged();

        }
        // The summary is refreshed even when the cart is empty and no flag changed.
        activity.updatePriceSummary();
    }
}
