/*
 * Shows the new-password clear button only while newPassEdit has focus and contains text; losing
 * focus or empty text hides it.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class ChangePassdSecondFocusListener implements View.OnFocusChangeListener {
    private final CurrentChangePassdActivity activity;

    ChangePassdSecondFocusListener(CurrentChangePassdActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
        {
            // The text is read only when focus changes, so typing afterwards does not update the
            // button from here.
            if (activity.newPassEdit.getText().toString().length() > 0)
                activity.cleanNewButton.setVisibility(View.VISIBLE);
            else
                activity.cleanNewButton.setVisibility(View.GONE);
        }
        else
            activity.cleanNewButton.setVisibility(View.GONE);
    }
}
