/*
 * Plays one unit's video full screen. onCreate reads the unit name and video path from the intent,
 * falling back to "Video" and p1.mp4 in the app data directory, and starts playback. While playing
 * is true, a VideoProgressThread polls position and duration every 500 ms and pushes them to the
 * seek bar and time texts on the UI thread. The title and bottom bars fade in on touch, and
 * autoHideControls fades them out four seconds after the last touch. onPause saves the position
 * and stops polling; onResume seeks back and restarts it.
 */
package com.nordaza.code.activity.study;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ikb.R;

public class VideoPlayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The widgets and state fields left package-private are read and written by this package's
     * listener, updater and thread classes.
     */
    TextView timeText = null;
    TextView fullTimeText = null;
    private TextView nameText = null;
    SeekBar seekBar = null;
    VideoView videoView = null;
    ImageView playButton = null;

    private String unitName = "Unit Video";
    private String videoPath = "";
    private RelativeLayout titleLayout = null;
    private RelativeLayout bottomLayout = null;
    private RelativeLayout toolsLayout = null;
    private LinearLayout backLayout = null;

    /**
     * True only between an onPause that caught the video playing and the next onResume.
     */
    private boolean paused = false;
    /**
     * The playback position in milliseconds that onPause saves and onResume seeks back to.
     */
    private int savedPosition = 0;
    /**
     * Wall-clock milliseconds of the last showControls call, play tap or seek-bar touch;
     * autoHideControls measures from it.
     */
    private long lastTouchTime = 0L;
    /**
     * Wall-clock milliseconds, written by VideoProgressThread on each tick.
     */
    long currentTime = 0L;
    /**
     * VideoAnimationListener sets this true when the fade-out ends; a touch sets it false when it
     * fades the bars back in. So true means the bars are faded out.
     */
    boolean controlsVisible = false;

    private AlphaAnimation fadeAnimation = null;
    /**
     * The loop flag for VideoProgressThread; clearing it ends the thread after its current sleep.
     */
    boolean playing = false;
    /**
     * The last sampled position and the total length, both in milliseconds from VideoView; a
     * duration of 1 or less makes the thread read it again.
     */
    int position = 0;
    int duration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.study_videoplay_activity);
        nameText = (TextView) findViewById(R.id.video_play_name);

        playButton = (ImageView) findViewById(R.id.play_video_img_bt);
        playButton.setOnClickListener(this);
        timeText = (TextView) findViewById(R.id.play_audio_time_text);
        fullTimeText = (TextView) findViewById(R.id.play_audio_full_time_text);
        seekBar = (SeekBar) findViewById(R.id.play_audio_seekbar);
        videoView = (VideoView) findViewById(R.id.play_video_sview);
        // VideoSeekListener is an inner class, so it reaches seekBar, videoView and lastTouchTime
        // directly.
        seekBar.setOnSeekBarChangeListener(new VideoSeekListener());
        titleLayout = (RelativeLayout) findViewById(R.id.video_title_layout);
        titleLayout.setOnClickListener(this);
        bottomLayout = (RelativeLayout) findViewById(R.id.video_bottom_layout);
        bottomLayout.setOnClickListener(this);
        backLayout = (LinearLayout) findViewById(R.id.video_back_layout);
        backLayout.setOnClickListener(this);
        toolsLayout = (RelativeLayout) findViewById(R.id.video_showtools_layout);
        toolsLayout.setOnClickListener(this);
        unitName = getIntent().getStringExtra(AppConstants.LOOKANDSAY_READING_UNIT_NAME_KEY);
        if (CheckUtil.isEmpty(unitName)) {
            nameText.setText("Video");
        } else {
            nameText.setText(unitName);
        }
        videoPath = getIntent().getStringExtra(AppConstants.LOOKANDSAY_READING_UNIT_VIDEO_KEY);
        if (CheckUtil.isEmpty(videoPath)) {
            // This path is used when the intent carries no video path.
            videoPath = KutingshuoLibrary.getInstance().getAppDataPath() + "p1.mp4";
        }
        playVideo();
    }

    /**
     * A two-second fade-in of both bars; fillAfter keeps them fully opaque once it ends, and the
     * touch timer restarts.
     */
    private void showControls() {
        fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeAnimation.setDuration(2000);
        fadeAnimation.setRepeatCount(0);
        fadeAnimation.setFillAfter(true);
        fadeAnimation.setStartOffset(0);
        titleLayout.setAnimation(fadeAnimation);
        bottomLayout.setAnimation(fadeAnimation);
        fadeAnimation.start();
        lastTouchTime = System.currentTimeMillis();
    }

    /**
     * A one-second fade-out whose listener sets controlsVisible when it finishes.
     */
    private void hideControls() {
        fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setDuration(1000);
        fadeAnimation.setRepeatCount(0);
        fadeAnimation.setFillAfter(true);
        fadeAnimation.setStartOffset(0);
        fadeAnimation.setAnimationListener(new VideoAnimationListener(VideoPlayActivity.this));
        titleLayout.setAnimation(fadeAnimation);
        bottomLayout.setAnimation(fadeAnimation);
        fadeAnimation.start();
    }

    // Fades the controls out once 4 to 4.5 seconds have passed since the last touch.
    final void autoHideControls() {
        // Example: with lastTouchTime 10000 and currentTime 14200 the gap is 4200, inside the
        // window, so the bars fade out; at 14600 the gap is 4600 and nothing happens. The 500 ms
        // window matches the progress thread's 500 ms tick.
        if (currentTime - lastTouchTime >= 4000L && currentTime - lastTouchTime <= 4500L) {
            if (!CheckUtil.isEmpty(fadeAnimation)) {
                fadeAnimation.cancel();
            }
            hideControls();
        }
    }

    /**
     * A zero-length fade-in that cancels any running fade and snaps the bars back to full opacity.
     */
    private void resetControls() {
        if (!CheckUtil.isEmpty(fadeAnimation)) {
            fadeAnimation.cancel();
        }
        fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeAnimation.setDuration(0);
        fadeAnimation.setRepeatCount(0);
        fadeAnimation.setFillAfter(true);
        fadeAnimation.setStartOffset(0);
        titleLayout.setAnimation(fadeAnimation);
        bottomLayout.setAnimation(fadeAnimation);
        fadeAnimation.start();
    }

    /**
     * Polling starts right away; until the video is prepared, the thread keeps rereading the
     * duration.
     */
    private void playVideo() {
        showControls();
        videoView.setVideoPath(videoPath);
        videoView.start();
        videoView.seekTo(0);
        startProgressThread();
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnErrorListener(new VideoErrorListener(this));
    }

    private void startProgressThread() {
        (new VideoProgressThread(this)).start();
    }

    /**
     * VideoCompletionListener calls this. Zeroing position and duration makes the new thread
     * reread the duration and skip bar updates until the position passes 0. That thread sets
     * playing back to true, so polling goes on while the video sits at the start.
     */
    final void onPlaybackFinished() {
        resetControls();
        videoView.seekTo(0);
        position = 0;
        duration = 0;
        controlsVisible = false;
        startProgressThread();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This acts only when the video is actually playing, so a pause after completion leaves
        // paused false and onResume does nothing.
        if (videoView.isPlaying()) {
            if (!CheckUtil.isEmpty(fadeAnimation)) {
                fadeAnimation.cancel();
            }
            playButton.setImageResource(R.mipmap.icon_video_play);
            savedPosition = videoView.getCurrentPosition();
            videoView.pause();
            // Clearing playing ends the progress thread; paused tells onResume to restore the
            // position.
            playing = false;
            paused = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The position is restored but playback is not restarted; the user restarts it with the
        // play button, which onPause set to the play icon.
        if (paused && !videoView.isPlaying()) {
            paused = false;
            showControls();
            videoView.seekTo(savedPosition);
            savedPosition = 0;
            startProgressThread();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onClick(View arg0) {
        // A tap on the play button or on any bar fades the bars back in if they were faded out.
        switch (arg0.getId()) {
            case R.id.play_video_img_bt: {
                // The play button restarts the hide timer even when the bars are already shown;
                // bar taps restart it only through showControls.
                lastTouchTime = System.currentTimeMillis();
                if (controlsVisible) {
                    showControls();
                    controlsVisible = false;
                }
                // The icon shows what the next tap will do: play while paused, stop while playing.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setImageResource(R.mipmap.icon_video_play);
                } else {
                    videoView.start();
                    playButton.setImageResource(R.mipmap.icon_video_stop);
                }
                break;
            }
            case R.id.video_title_layout: {
                if (controlsVisible) {
                    showControls();
                    controlsVisible = false;
                }
                break;
            }
            case R.id.video_bottom_layout: {
                if (controlsVisible) {
                    showControls();
                    controlsVisible = false;
                }
                break;
            }
            case R.id.video_showtools_layout: {
                if (controlsVisible) {
                    showControls();
                    controlsVisible = false;
                }
                break;
            }
            case R.id.video_back_layout: {
                // stopPlayback runs only while the video is playing; finish closes the activity in
                // either case.
                if (videoView.isPlaying()) {
                    videoView.stopPlayback();
                }
                finish();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void initViews() {
        // Connects the base activity's left title button to VideoBackListener.
        setLeftButton(R.string.string_back, new VideoBackListener(this));
    }

    private class VideoSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
            // Touching the bar restarts the hide timer.
            lastTouchTime = System.currentTimeMillis();
        }

        @Override
        public void onStopTrackingTouch(SeekBar arg0) {
            if (videoView != null) {
                // Progress is in milliseconds, because the thread sets the bar's max to
                // getDuration, so the value goes straight to seekTo.
                videoView.seekTo(seekBar.getProgress());
            }
        }
    }

}
