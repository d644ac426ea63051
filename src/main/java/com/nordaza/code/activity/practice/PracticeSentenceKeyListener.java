/*
 * Handles keys pressed while the practice sentence activity's loading dialog shows: only the back
 * key is acted on, and the cancel flag given at construction decides whether it leaves the screen.
 */
package com.nordaza.code.activity.practice;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 加载框的返回键: cancel 为 true 时关闭加载框并退出
 */
class PracticeSentenceKeyListener implements DialogInterface.OnKeyListener {
    final PracticeSentenceActivity activity;
    final boolean cancel;

    PracticeSentenceKeyListener(PracticeSentenceActivity activity, boolean cancel) {
        this.activity = activity;
        this.cancel = cancel;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Other keys return false so the dialog handles them as usual.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Acting only on ACTION_UP runs the exit once per press, because one back press delivers
        // both a down and an up event; the dialog is dismissed before exitWithResult.
        if (cancel && event.getAction() == KeyEvent.ACTION_UP) {
            activity.dismissLoading(true);
            activity.exitWithResult();
        }
        // Back is consumed for both events and for either flag, so with cancel false the back key
        // does nothing while the dialog shows.
        return true;
    }
}
