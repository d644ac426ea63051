package com.nordaza.code;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
    final SplashActivity splashActivity;

    SplashHandler(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Created in SplashActivity's field initialiser on the main thread, so routing runs there.
        // Only message 100 routes onward; 101 and other codes are dropped.
        switch (msg.what) {
            case 100:
                splashActivity.routeAfterSplash();
                break;
            default:
                break;
        }
    }
}
