/*
 * Click handler for UmengHelpActivity whose onClick does nothing for any clicked view.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class UmengHelpNoopClickListener implements View.OnClickListener {
    private final UmengHelpActivity activity;

    UmengHelpNoopClickListener(UmengHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
