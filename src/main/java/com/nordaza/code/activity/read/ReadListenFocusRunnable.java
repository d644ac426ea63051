/*
 * When run, gives focus to the activity's list view, passing 0 as the direction argument of
 * requestFocus.
 */
package com.nordaza.code.activity.read;

class ReadListenFocusRunnable implements Runnable {
    final ReadListenActivity activity;

    ReadListenFocusRunnable(ReadListenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.requestFocus(0);
    }
}
