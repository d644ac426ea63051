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
        // Messages 100 (init done) and 101 (init failed) route onward; other codes are dropped.
        switch (msg.what) {
            case 100:
            case 101:
                splashActivity.routeAfterSplash();
                break;
            default:
                break;
        }
    }
}
