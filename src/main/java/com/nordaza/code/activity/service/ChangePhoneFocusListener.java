/*
 * Toggles newPhoneCleanIcon on focus changes of newPhoneEdit. The icon is visible only when the
 * field gains focus while holding text, and hidden on empty text or loss of focus.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class ChangePhoneFocusListener implements View.OnFocusChangeListener {
    private final CurrentChangePhoneActivity activity;

    ChangePhoneFocusListener(CurrentChangePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
        {
            // An empty field on focus hides the icon explicitly rather than leaving its earlier
            // state.
            if (activity.newPhoneEdit.getText().toString().length() > 0)
                activity.newPhoneCleanIcon.setVisibility(View.VISIBLE);
            else
                activity.newPhoneCleanIcon.setVisibility(View.GONE);
        }
        else {
            activity.newPhoneCleanIcon.setVisibility(View.GONE);
        }
    }
}
