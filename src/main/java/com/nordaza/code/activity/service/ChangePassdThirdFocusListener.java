/*
 * Applies the same focus rule to the confirm field: cleanConfirmButton is visible only while
 * confirmPassEdit is focused and non-empty, and is hidden on blur.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class ChangePassdThirdFocusListener implements View.OnFocusChangeListener {
    private final CurrentChangePassdActivity activity;

    ChangePassdThirdFocusListener(CurrentChangePassdActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
        {
            // Only the text length is checked, so whitespace-only input still counts as content
            // and shows the button.
            if (activity.confirmPassEdit.getText().toString().length() > 0)
                activity.cleanConfirmButton.setVisibility(View.VISIBLE);
            else
                activity.cleanConfirmButton.setVisibility(View.GONE);
        }
        else
            activity.cleanConfirmButton.setVisibility(View.GONE);
    }
}
