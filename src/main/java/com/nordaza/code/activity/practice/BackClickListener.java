/*
 * Closes the practice unit activity when the attached view is clicked, by calling finish on the
 * activity it was built with.
 */
package com.nordaza.code.activity.practice;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PracticeUnitActivity practiceUnitActivity;


    BackClickListener(PracticeUnitActivity practiceUnitActivity2) {
        this.practiceUnitActivity = practiceUnitActivity2;
    }

    @Override
    public void onClick(View v) {
        this.practiceUnitActivity.finish();
    }
}
