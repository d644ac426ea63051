/*
 * Close-button handler that hands result code 1105 with a true flag back to the look-and-say
 * activity, then finishes it.
 */
package com.nordaza.code.activity.study;

import android.view.View;

class LookAndSayCloseClickListener implements View.OnClickListener {

    final LookAndSayActivity activity;

    LookAndSayCloseClickListener(LookAndSayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResultBack(1105, true);
        activity.finish();
    }
}
