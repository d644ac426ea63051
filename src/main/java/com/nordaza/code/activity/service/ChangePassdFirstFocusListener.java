/*
 * Keeps the old-password clear button in step with focus: it shows only while oldPassEdit is
 * focused and holds text, and is hidden otherwise.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class ChangePassdFirstFocusListener implements View.OnFocusChangeListener {
    private final CurrentChangePassdActivity activity;

    ChangePassdFirstFocusListener(CurrentChangePassdActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
        {
            // Both focus branches set the visibility explicitly, so the button never keeps a stale
            // state from an earlier focus change.
            if (activity.oldPassEdit.getText().toString().length() > 0)
                activity.cleanOldButton.setVisibility(View.VISIBLE);
            else
                this.activity.cleanOldButton.setVisibility(View.GONE);
        }
        else {
            activity.cleanOldButton.setVisibility(View.GONE);
        }
    }

}
