/*
 * Handles the left title button: it records an unpaid result with type 0 through setPayResult,
 * then closes the cart screen.
 */
package com.nordaza.code.activity.read.shoppingcart;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ShoppingCartActivity activity;

    BackClickListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.setPayResult(false, 0);
        activity.finish();
    }
}
