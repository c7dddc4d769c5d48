/*
 * Plays one audio file at a time through a single shared MediaPlayer and tracks audio focus for
 * it. Callers get the instance from getInstance, call requestAudioFocus, then playMusic, which
 * does not request focus itself. An explicit stop, natural completion and a permanent focus loss
 * all go through stopMusic, which reports the last played path to the IOnAudioEnd listener.
 * destroyMusic releases the player and clears the singleton, so the next getInstance builds a new
 * one.
 */
package com.nd.module_birthdaywishes.view.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;

public class RecordPlayerManager {
    private static RecordPlayerManager sRecordPlayerManager;
    private static final String TAG = "RecordPlayerManager";
    private MediaPlayer mMediaPlayer;
    private String mRecordPath;
    /**
     * Called from stopMusic with the current path. Only one listener is kept, and setting a new
     * one replaces it.
     */
    private IOnAudioEnd mOnAudioEnd;
    /**
     * Set by requestAudioFocus; until then abandonAudioFocus does nothing.
     */
    private AudioManager mAudioManager;
    private final WeiboOnAudioFocusChangeListener mFocusListener = new WeiboOnAudioFocusChangeListener();

    private RecordPlayerManager() {
        initPlayer();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static RecordPlayerManager getInstance() {
        if (sRecordPlayerManager == null) {
            synchronized (RecordPlayerManager.class){
                sRecordPlayerManager = new RecordPlayerManager();
            }
        }
        return sRecordPlayerManager;
    }

    private void initPlayer() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompletion(final MediaPlayer mp) {
                // On completion, stopMusic notifies the listener, then the focus held since
                // requestAudioFocus is given up.
                stopMusic();
                abandonAudioFocus();
            }
        });
    }

    private void abandonAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mFocusListener);
        }
    }

    public void destroyMusic() {
        try {
            // stop can throw when the player never started; the exception is logged so that
            // release still runs.
            mMediaPlayer.stop();
        } catch (IllegalStateException e) {
            Log.e(TAG,"destroyMusic: ",e);
        }
        mMediaPlayer.release();
        abandonAudioFocus();
        mRecordPath = null;
        // Clearing the singleton makes later getInstance calls create a new player instead of
        // returning the released one.
        sRecordPlayerManager = null;
    }

    public String getAudioPath() {
        return mRecordPath;
    }

    public boolean isPlayerPlaying() {
        boolean isPlaying = false;
        try {
            // A released or unprepared player throws here, and that counts as not playing.
            isPlaying = mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            Log.e(TAG,"isPlayerPlaying: ",e);
        }
        return isPlaying;
    }

    public boolean isSystemAudioPlaying(Context ctx) {
        AudioManager audioManager = (AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);
        // Reports music-stream activity from any app, not only from this player.
        return audioManager.isMusicActive();
    }

    public boolean playMusic(String path, Context ctx) {
        boolean isSuccess = false;
        if (!TextUtils.isEmpty(path)) {
            // Stopping first fires IOnAudioEnd for the previous path before the new path replaces
            // it.
            stopMusic();
            try {
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(path);
                // prepare blocks until the source is ready. An IOException leaves mRecordPath
                // unchanged and returns false, and an empty path returns false without touching
                // the player.
                mMediaPlayer.prepare();
                mMediaPlayer.start();
                isSuccess = true;
                mRecordPath = path;
            } catch (IOException e) {
                Log.e(TAG,"playMusic: ",e);
            }
        }
        return isSuccess;
    }

    /**
     * 请求音频播放focus，会话时监听音频播放状态，如果有其他播放则停止
     */
    public boolean requestAudioFocus(Context ctx) {
        AudioManager am = (AudioManager) ctx.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Stored so abandonAudioFocus can later release focus with the same listener.
        mAudioManager = am;
        int result = am.requestAudioFocus(mFocusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public void setOnAudioEnd(IOnAudioEnd onAudioEnd) {
        mOnAudioEnd = onAudioEnd;
    }

    public void stopMusic(){
        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
        } catch (IllegalStateException e) {
            Log.e(TAG,"stopMusic: ",e);
        }
        // The listener is called even if nothing was playing, with the last played path, which may
        // be null.
        if (mOnAudioEnd != null) {
            mOnAudioEnd.onAudioEnd(mRecordPath);
        }
    }

    private class WeiboOnAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {

        private WeiboOnAudioFocusChangeListener() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            if (isPlayerPlaying()) {
                switch (focusChange) {
                    // Only a permanent loss stops playback; transient losses reach default and are
                    // ignored.
                    case AudioManager.AUDIOFOCUS_LOSS:
                        getInstance().stopMusic();
                    default:
                        break;
                }
            }
        }
    }

    public interface IOnAudioEnd {
        void onAudioEnd(String path);
    }
}
