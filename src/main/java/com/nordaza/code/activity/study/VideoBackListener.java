/*
 * Closes VideoPlayActivity when the left title button set up in initViews is clicked.
 */
package com.nordaza.code.activity.study;

import android.view.View;

class VideoBackListener implements View.OnClickListener {
    final VideoPlayActivity activity;

    VideoBackListener(VideoPlayActivity videoPlayActivity) {
        this.activity = videoPlayActivity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
