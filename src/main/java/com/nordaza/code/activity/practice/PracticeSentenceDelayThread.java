/*
 * Thread subclass that keeps a reference to its PracticeSentenceActivity.
 */
package com.nordaza.code.activity.practice;

class PracticeSentenceDelayThread extends Thread {
    final PracticeSentenceActivity activity;

    PracticeSentenceDelayThread(PracticeSentenceActivity activity) {
        this.activity = activity;
    }
}
