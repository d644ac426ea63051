/*
 * Runs splash start-up work off the main thread: loads the memory-usage preference into the
 * library singleton, updates it from the device, initialises the library, then posts message 100
 * to the splash handler. An interrupt or any other exception posts message 101 with a failure text
 * instead, and the handler routes onward for both codes.
 */
package com.nordaza.code;

import android.os.Message;

import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.util.MemoryInfo;
import com.nordaza.code.util.PreferencesUtil;

class InitThread extends Thread {
    final SplashActivity splashActivity;

    InitThread(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void run() {
        try {
            KutingshuoLibrary.getInstance().memoryCanUsed = PreferencesUtil.getPreferences(
                    "PMEMORY_CAN_USED", true);
            MemoryInfo.updateMemoryCanUsed(splashActivity);
            KutingshuoLibrary.getInstance().initAll();
            // Adds a fixed 2000 ms after initialisation, so the splash stays up at least that
            // long.
            Thread.sleep(2000);
            splashActivity.handler.sendMessage(Message.obtain(null, 100));
        } catch (InterruptedException e) {
            Message msgSdkListener = new Message();
            msgSdkListener.what = 101;
            msgSdkListener.obj = "initialization failure";
            splashActivity.handler.sendMessage(msgSdkListener);
        } catch (Exception e) {
            e.printStackTrace();
            Message msgFailure = new Message();
            msgFailure.what = 101;
            msgFailure.obj = "initialization failure";
            splashActivity.handler.sendMessage(msgFailure);
        }
    }
}
