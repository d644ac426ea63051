/*
 * Toggles the name screen's clear button when the name field's focus changes, using the activity's
 * nameEdit and cleanButton fields.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class ChangeNameFocusListener implements View.OnFocusChangeListener {
    private final CurrentChangeNameActivity activity;

    ChangeNameFocusListener(CurrentChangeNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        if (!hasFocus)
            activity.cleanButton.setVisibility(View.GONE);
        else
        {
            // On gaining focus, non-empty text shows the button, but empty text leaves its
            // visibility as it was.
            if (activity.nameEdit.getText().toString().length() > 0)
                activity.cleanButton.setVisibility(View.VISIBLE);
        }
    }
}
