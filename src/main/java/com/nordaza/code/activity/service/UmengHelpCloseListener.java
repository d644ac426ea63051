/*
 * Click handler that closes the UmengHelpActivity passed to its constructor by calling finish.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class UmengHelpCloseListener implements View.OnClickListener {
    private final UmengHelpActivity activity;

    UmengHelpCloseListener(UmengHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
