/*
 * Help screen dialog callback: OK tries to place a call to a fixed number directly, falling back
 * to opening the dialer; cancel does nothing.
 */
package com.nordaza.code.activity.service;

import android.content.Intent;
import android.net.Uri;

import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.DialogManager;

class HelpCallDialogListener implements DialogManager.DialogCallback {
    private final HelpActivity activity;

    HelpCallDialogListener(HelpActivity activity) {
        this.activity = activity;
    }

    public void clickOk(String input)
    {
        ToastUtil.toast(" 呼叫客服");
        // ACTION_CALL throws if the call cannot start, for example without call permission. The
        // fallback ACTION_DIAL only prefills the number, and its own failure is just logged.
        try
        {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
            activity.startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            try
            {
                activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")));
            }
            catch (Exception dialException)
            {
                dialException.printStackTrace();
            }
        }
    }

    public void clickCancel()
    {
    }
}
