/*
 * Plays speech audio through one shared static MediaPlayer, either as a single file or as a list
 * of paths played in order with wrap-around. Single files go through playTempFile with
 * PlayStartListener and PlaybackEndListener. List tracks go through playPath with
 * IndexedPlayStartListener and NextTrackListener, whose completion calls playNext to chain the
 * next track. All state is static and shared: the player, the list and index, the paused flag, and
 * the activity whose screen type decides whether playback advances. Preparation is asynchronous,
 * so start happens only in the prepared listeners.
 */
package com.nordaza.code.service;

import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.nordaza.code.activity.study.BaseSayActivity;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.util.CheckUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SpeechPlayer {

    /**
     * State codes returned by getState and accepted by applyAction. STATE_RESUME is never returned
     * by getState.
     */
    public final static int STATE_IDLE = 0;
    public final static int STATE_PLAYING = 1;
    public final static int STATE_PAUSED = 2;
    public final static int STATE_READY = 3;
    public final static int STATE_RESUME = 4;

    /**
     * Null after stopPlayback releases it; each play path creates a new one when it is null.
     */
    public static MediaPlayer mediaPlayer = null;
    static String currentPath = "";
    private static List<String> playlist = new ArrayList<String>();
    static int currentIndex = 0;
    private static BaseActivity activity = null;
    /**
     * Set only by pausePlayback and cleared by resume, stop and every play entry point. It lets
     * getState tell paused from ready, and lets resumePlayback start the player.
     */
    static boolean paused = false;
    /**
     * Counts consecutive list paths that failed to open. It resets to zero after a path opens.
     */
    private static int unreadableTracks = 0;

    /**
     * May be null; every call site checks it first.
     */
    static SpeechPlayer.PlayerCallback listener = null;

    public static void setListener(SpeechPlayer.PlayerCallback listener) {
        SpeechPlayer.listener = listener;
    }

    /**
     * A non-null player that is not playing reports PAUSED only when paused is set. Otherwise it
     * reports READY, which includes a player still preparing.
     */
    public static int getState() {
        if (!CheckUtil.isEmpty(mediaPlayer)) {
            if (mediaPlayer.isPlaying()) {
                return STATE_PLAYING;
            } else {
                if (paused) {
                    return STATE_PAUSED;
                } else {
                    return STATE_READY;
                }
            }
        } else {
            return STATE_IDLE;
        }
    }

    /**
     * Treats the argument as the wanted state and returns the state that results. For example,
     * STATE_PAUSED (2) while playing pauses and returns 2. PLAYING and RESUME both resume; IDLE,
     * READY and any unknown code stop and release the player.
     */
    public static int applyAction(int action) {
        switch (action) {
            case STATE_IDLE:
                stopPlayback();
                break;
            case STATE_PLAYING:
                resumePlayback();
                break;
            case STATE_PAUSED:
                pausePlayback();
                break;
            case STATE_READY:
                stopPlayback();
                break;
            case STATE_RESUME:
                resumePlayback();
                break;
            default:
                stopPlayback();
                break;
        }
        return getState();
    }

    /**
     * Copies an asset into the app's data folder under its name minus the first 6 characters, and
     * sets currentPath to the copy. srcFile must be at least 6 characters long, or substring
     * throws. An existing copy is reused as is. On an IOException the partial file is deleted.
     */
    private static void copyAssetToTemp(final String srcFile) {
        String basePath = KutingshuoLibrary.getInstance().getFilesDirPath();

        File homeDir = new File(basePath, AppConstants.DATA_KEY);
        if (!homeDir.exists()) {
            homeDir.mkdirs();
        }

        // A name shorter than 6 characters throws StringIndexOutOfBoundsException here, outside
        // the try.
        currentPath = homeDir.getAbsolutePath() + "/" + srcFile.substring(6);
        Log.d(AppConstants.DATA_KEY, "tmpMp3: " + currentPath);
        boolean isExist = (new File(currentPath)).exists();
        if (isExist) {
            return;
        }

        AssetManager assetManager = activity.getAssets();
        try {
            // Read from the /assets directory
            InputStream in = assetManager.open(srcFile);
            OutputStream out = new FileOutputStream(currentPath);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
        } catch (IOException e) {
            Log.d(AppConstants.DATA_KEY, e.getMessage());
            e.printStackTrace();
            new File(currentPath).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * stopPlayback releases the player first, so playTempFile always builds a new one.
     */
    public static void playFile(final String filePath, BaseActivity baseActivity) {
        activity = baseActivity;
        stopPlayback();
        currentPath = filePath;
        playTempFile();
    }

    public static void clearPlaylist() {
        stopPlayback();
        if (!CheckUtil.isEmpty(playlist)) {
            playlist.clear();
        }
        currentIndex = 0;
    }

    public static int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Stores the index even when it is out of range; only an index below the list size starts
     * playback. playPath resets the current player, so no stop is needed first.
     */
    public static void playAt(int idx) {
        currentIndex = idx;
        if (!CheckUtil.isEmpty(playlist)) {
            if (currentIndex < playlist.size()) {
                playPath(playlist.get(currentIndex));
            }
        }
    }

    /**
     * idx must be within the new list, since playlist.get throws outside any try. The list is
     * copied, so later changes to the caller's list do not affect playback.
     */
    public static void playPlaylistFrom(int idx, List<String> list, BaseSayActivity baseSayActivity) {
        activity = baseSayActivity;
        stopPlayback();
        paused = false;

        if (!CheckUtil.isEmpty(list)) {
            playlist.clear();
            playlist.addAll(list);
            currentIndex = idx;
            if (CheckUtil.isEmpty(mediaPlayer)) {
                mediaPlayer = new MediaPlayer();
            }
            playPath(playlist.get(currentIndex));
        }
    }

    public static void playPlaylist(List<String> list, BaseActivity baseActivity) {
        activity = baseActivity;
        stopPlayback();
        paused = false;

        if (!CheckUtil.isEmpty(list)) {
            playlist.clear();
            playlist.addAll(list);

            currentIndex = 0;
            if (CheckUtil.isEmpty(mediaPlayer)) {
                mediaPlayer = new MediaPlayer();
            }
            playPath(playlist.get(currentIndex));
        }
    }

    /**
     * Plays the fixed temp recording under the app data path's temp folder.
     */
    public static void playTempWav(BaseActivity baseActivity) {
        activity = baseActivity;
        stopPlayback();
        currentPath = KutingshuoLibrary.getInstance().getAppDataPath() + "/temp/__tmp.wav";
        playTempFile();
    }

    /**
     * When the file is missing, reports onTrackFinished(-1) and returns without preparing. Every
     * exception is logged and swallowed, so a failure leaves the player unprepared and silent.
     */
    private static void playTempFile() {
        try {
            paused = false;
            if (CheckUtil.isEmpty(mediaPlayer)) {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            Log.d(AppConstants.DATA_KEY, "Set Audio Stream Type");
            final File wormFile = new File(currentPath);
            if (!wormFile.exists()) {
                if (!CheckUtil.isEmpty(listener)) {
                    listener.onTrackFinished(-1);
                }
                return;
            }
            FileInputStream fis = new FileInputStream(wormFile);
            mediaPlayer.setDataSource(fis.getFD());
            fis.close();
            Log.d("SpeechChallenge", "Set Data Source");
            mediaPlayer.setOnPreparedListener(new PlayStartListener());
            mediaPlayer.setOnCompletionListener(new PlaybackEndListener());
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            Log.d("SpeechChallenge", e.getMessage());
            e.printStackTrace();
        } catch (SecurityException e) {
            Log.d("SpeechChallenge", e.getMessage());
            e.printStackTrace();
        } catch (IllegalStateException e) {
            Log.d("SpeechChallenge", e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Log.d("SpeechChallenge", e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whole seconds as minutes:seconds without zero padding. For example, 125000 ms gives 125 s,
     * then "2:5".
     */
    private String formatDuration() {
        int duration = mediaPlayer.getDuration() / 1000;
        int min = duration / 60;
        int sec = duration % 60;
        return min + ":" + sec;
    }

    /**
     * Resumes when paused; otherwise, with a non-empty list, skips to the next track.
     */
    public static void togglePlayback() {
        int state = getState();
        if (state == STATE_PAUSED) {
            resumePlayback();
        } else if (!CheckUtil.isEmpty(playlist)) {
            playNext();
        }
    }

    /**
     * Advances only when an activity is set and its screen type is neither 13 nor -1, and returns
     * whether it advanced. The listener hears the finished index before the increment. Past the
     * end it wraps: with 3 tracks and index 2, the index becomes 3, which is not below the size,
     * so it goes back to 0.
     */
    static boolean playNext() {
        // screen types 13 and -1 do not advance to the next track
        boolean shouldAdvance = false;
        if (!CheckUtil.isEmpty(activity)) {
            if (activity.getCurrentType() != 13 && activity.getCurrentType() != -1) {
                shouldAdvance = true;
            }
        }
        if (shouldAdvance) {
            if (!CheckUtil.isEmpty(listener)) {
                listener.onTrackFinished(currentIndex);
            }
            currentIndex++;
            if (playlist.size() > currentIndex) {
                playPath(playlist.get(currentIndex));
            } else {
                currentIndex = 0;
                playPath(playlist.get(currentIndex));
            }
            return true;
        }
        return false;
    }

    private static void playPath(final String filePath) {
        try {
            // setDataSource needs an idle player: a new one, or the current one reset
            if (CheckUtil.isEmpty(mediaPlayer)) {
                mediaPlayer = new MediaPlayer();
            } else {
                mediaPlayer.reset();
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            Log.d(AppConstants.DATA_KEY, "Set Audio Stream Type" + filePath);
            // The open failure is caught here, apart from the outer handlers, so the list can move
            // past a bad path.
            final File wormFile = new File(filePath);
            try {
                FileInputStream fis = new FileInputStream(wormFile);
                mediaPlayer.setDataSource(fis.getFD());
                fis.close();
                unreadableTracks = 0;
            } catch (IOException e) {

                e.printStackTrace();
                // skip to the next track, but stop once every track of the list has failed
                if (++unreadableTracks >= playlist.size() || !playNext()) {
                    unreadableTracks = 0;
                }
                return;
            }
            Log.d("SpeechChallenge", "Set Data Source");
            mediaPlayer.setOnPreparedListener(new IndexedPlayStartListener());
            mediaPlayer.setOnCompletionListener(new NextTrackListener());
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            Log.d("SpeechChallenge", e.getMessage());
            e.printStackTrace();
        } catch (SecurityException e) {
            Log.d("SpeechChallenge", e.getMessage());
            e.printStackTrace();
        } catch (IllegalStateException e) {
            Log.d("SpeechChallenge", e.getMessage());
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always nulls the player and notifies onPlaybackStopped(true), even when no player existed.
     * The next play call therefore starts fresh.
     */
    public static void stopPlayback() {
        paused = false;

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                Log.d("SpeechChallenge", "playing.... Stop!");
            }
            mediaPlayer.release();
        }
        mediaPlayer = null;
        Log.d("SpeechChallenge", "mPlayer = null!");
        if (!CheckUtil.isEmpty(listener)) {
            listener.onPlaybackStopped(true);
        }
    }

    /**
     * Does nothing unless the player is actually playing, so paused is set only for real pauses.
     */
    public static void pausePlayback() {
        if ((mediaPlayer != null) && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
            Log.d("SpeechChallenge", "playing.... Pause!");
        }
    }

    /**
     * Starts only a player paused through pausePlayback. A ready player that was never started, or
     * a stopped one, stays as it is.
     */
    public static void resumePlayback() {
        Log.d("SpeechChallenge", "Before playing.... Resume!");
        if (mediaPlayer != null) {
            if ((paused)) {
                mediaPlayer.start();
                paused = false;
                Log.d("SpeechChallenge", "playing.... Resume!");
            } else {
                Log.d("SpeechChallenge", "Pause is false!");
            }
        } else {
            Log.d("SpeechChallenge", "(mPlayer == null!");
        }
    }

    /**
     * The shown callers ignore the boolean results.
     */
    public interface PlayerCallback {
        boolean onPlaybackPrepared(boolean result);

        boolean onPlaybackStopped(boolean result);

        boolean onTrackFinished(int index);

        boolean onTrackStarted(int index);
    }
}
