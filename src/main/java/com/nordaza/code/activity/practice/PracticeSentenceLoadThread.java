/*
 * Thread subclass built with the practice sentence activity it belongs to.
 */
package com.nordaza.code.activity.practice;

class PracticeSentenceLoadThread extends Thread {
    final PracticeSentenceActivity activity;

    PracticeSentenceLoadThread(PracticeSentenceActivity activity) {
        this.activity = activity;
    }
}
