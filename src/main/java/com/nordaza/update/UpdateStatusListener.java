/*
 * Sets UpdateChecker.updateFinished for status codes 0, 1, 4, 6 and 7 and leaves it as is for any
 * other code. Once it is set, checkUpdate returns at once until a call with safeMode true clears
 * the flag.
 */
package com.nordaza.update;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * Marks the update check as finished for the handled status codes.
 */
final class UpdateStatusListener implements UmengUpdateListener {

    @Override
    public void a(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
            case 0:
                UpdateChecker.updateFinished = true;
                break;
            case 1:
                UpdateChecker.updateFinished = true;
                break;
            case 4:
                UpdateChecker.updateFinished = true;
                break;
            case 6:
                UpdateChecker.updateFinished = true;
                break;
            case 7:
                UpdateChecker.updateFinished = true;
                break;
            default:
                break;
        }
    }
}
