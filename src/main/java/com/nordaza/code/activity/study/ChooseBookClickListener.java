/*
 * Opens ChooseBookActivity from the text-reading unit screen on click; the intent carries no
 * extras, and the unit screen is not finished.
 */
package com.nordaza.code.activity.study;

import android.content.Intent;
import android.view.View;

class ChooseBookClickListener implements View.OnClickListener {
    final TextReadUnitActivity activity;

    ChooseBookClickListener(TextReadUnitActivity textReadUnitActivity) {
        this.activity = textReadUnitActivity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.activity, ChooseBookActivity.class);
        this.activity.startActivity(intent);
    }
}
