package com.nordaza.update;

import android.content.Context;
import android.os.SystemClock;

import com.umeng.update.UmengUpdateAgent;

/**
 * Update-check helper built on UmengUpdateAgent.
 */
public class UpdateChecker {

    /**
     * Throttle window, measured on the elapsedRealtime clock so changes to wall-clock time do not
     * shorten or lengthen it.
     */
    private static final long CHECK_INTERVAL_MS = 5000;

    static boolean updateFinished = false;
    private static long lastCheckTime = 0;

    /**
     * Trigger a background update check. Skipped once a status has been received,
     * and throttled to at most once per 5 seconds.
     */
    public static void checkUpdate(Context context) {
        checkUpdate(context, false);
    }

    /**
     * @param safeMode if true, clears the previous check state before checking
     */
    public static void checkUpdate(Context context, boolean safeMode) {
        // safeMode clears both guards first, so a safe-mode call always reaches the agent, even
        // right after a finished check.
        if (safeMode) {
            updateFinished = false;
            lastCheckTime = 0;
        }
        if (updateFinished) return;

        long now = SystemClock.elapsedRealtime();
        if (now - lastCheckTime < CHECK_INTERVAL_MS) return;

        UmengUpdateAgent.a();
        UmengUpdateAgent.a(new UpdateStatusListener());
        if (!safeMode) {
            UmengUpdateAgent.c(context);
        } else {
            UmengUpdateAgent.b(context);
        }
        // Stamped only after the agent calls above return, so a throw there leaves the throttle
        // unchanged.
        lastCheckTime = now;
    }

    /**
     * Delete the downloaded update file.
     */
    public static void cleanUpdateFiles(Context context) {
        UmengUpdateAgent.a(new UpdateFileCleaner(context));
        UmengUpdateAgent.d(false);
        UmengUpdateAgent.c(false);
        UmengUpdateAgent.c(context);
    }
}
