/*
 * Plays one recording at a time through a single shared MediaPlayer and reports start, stop and
 * progress to one IPlayerListener. playMusic stops any current playback, prepares and starts a new
 * player synchronously, then starts a main-thread timer that reports position and duration every
 * 250 ms. Playback ends through stopMusic, player completion or permanent focus loss, and each
 * path goes through stopMusic(boolean), which the isRequestPlay flag keeps from running twice per
 * playback. destroyMusic also drops the shared instance, so the next getInstance builds a new one
 * with no listeners set.
 */
package com.nd.android.social.audiorecorder.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * 录音播放,封装MediaPlayer
 */
public class RecordPlayerManager implements MediaPlayer.OnCompletionListener {

    @Deprecated
    public static interface IOnAudioEnd {
        void onAudioEnd(String audioPath);
    }

    public interface IPlayerListener {

        /**
         * 开始播放
         */
        void onStartPlay();

        /**
         * @param isPlayEnd 播放是否完毕, true表示播放完毕, false表示手动结束
         */
        void onStopPlay(boolean isPlayEnd);

        /**
         * 播放时间改变
         *
         * @param curTime     当前播放时间
         * @param totalTime   音频总时间
         */
        void onPlayTimeChange(int curTime, int totalTime);
    }

    /**
     * Single listener slot; setPlayerListener replaces whatever was there.
     */
    private IPlayerListener mPlayerListener;//语音播放监听器
    private TimeChangeRunnable mTimeChangeRunnable = new TimeChangeRunnable();
    private final WeiboOnAudioFocusChangeListener mFocusChangeListener = new WeiboOnAudioFocusChangeListener();

    private String mRecordPath;

    /**
     * Created anew by each playMusic and nulled by stopMusic, so a non-null value means a playback
     * is set up.
     */
    private MediaPlayer mMediaPlayer;

    // 播放开关
    private boolean isRequestPlay;

    // 唯一实例
    private static RecordPlayerManager sRecordPlayerManager;

    /**
     * 音频播放完成回调
     */
    @Deprecated
    private IOnAudioEnd mOnAudioEnd;

    private RecordPlayerManager() {
    }

    /**
     * 获取唯一实例
     */
    public static RecordPlayerManager getInstance() {
        // Lazily creates the shared instance; destroyMusic clears it again.
        if (sRecordPlayerManager == null) {
            synchronized (RecordPlayerManager.class) {
                sRecordPlayerManager = new RecordPlayerManager();
            }
        }
        return sRecordPlayerManager;
    }

    /**
     * 播放语音
     */
    public boolean playMusic(String recordePath) {
        // A null or empty path returns false without stopping what is already playing.
        if (TextUtils.isEmpty(recordePath)) {
            return false;
        }
        // Stopping first means a running playback sends onStopPlay(false) before the new
        // onStartPlay.
        stopMusic();

        isRequestPlay = true;
        boolean playResult = true;
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnCompletionListener(this);

            mMediaPlayer.setDataSource(recordePath);
            // prepare blocks the calling thread until the source is ready; any failure from
            // creation to start lands in the catch.
            mMediaPlayer.prepare();
            mMediaPlayer.start();

            // Set only after start succeeds, so a failed attempt leaves the previous path in
            // place.
            mRecordPath = recordePath;
        } catch (Exception e) {
            e.printStackTrace();
            playResult = false;
        }
        // 分发播放状态
        dispatchOnStartPlay();

        mTimeChangeRunnable.start();

        // On failure onStartPlay has already fired, so the listener sees a start followed at once
        // by onStopPlay(false), and the timer just started is cancelled.
        if (!playResult) {
            stopMusic();
        }
        return playResult;
    }

    /**
     * 暂停或结束播放
     */
    public void stopMusic() {
        stopMusic(false);
    }

    /**
     * 暂停或结束播放
     */
    private void stopMusic(boolean isPlayEnd) {
        // isRequestPlay is true from playMusic until here, so repeated stops send only one
        // onStopPlay.
        if (!isRequestPlay) {
            return;
        }
        isRequestPlay = false;
        try {
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.release();
                mMediaPlayer.setOnCompletionListener(null);
                mMediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cancelling the timer removes pending position ticks before listeners hear of the stop.
        mTimeChangeRunnable.stop();
        // 分发播放状态
        dispatchOnStopPlay(isPlayEnd);
        // The deprecated end callback gets the last successfully started path after every stop,
        // manual or at completion.
        if (mOnAudioEnd != null) {
            mOnAudioEnd.onAudioEnd(mRecordPath);
        }
    }

    /**
     * destroy the MediaPlayer and everything else, it should be called at last
     */
    public void destroyMusic() {
        stopMusic();
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            mRecordPath = null;
            // Clearing the static field makes the next getInstance create a fresh manager.
            sRecordPlayerManager = null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取播放录音的的path
     */
    public String getAudioPath() {
        return mRecordPath;
    }

    /**
     * 判断MediaPlayer是否正在播放
     */
    public boolean isPlayerPlaying() {
        try {
            if (mMediaPlayer != null) {
                // An IllegalStateException from isPlaying is logged and read as not playing.
                return mMediaPlayer.isPlaying();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断系统声音是否在播放
     */
    public boolean isSystemAudioPlaying(Context context) {
        // isMusicActive reports music playback by any app, not only this manager's player.
        AudioManager manager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        return manager.isMusicActive();
    }

    /**
     * 请求音频焦点, 停止播放其它音乐
     */
    public boolean requestAudioFocus(Context context) {
        AudioManager manager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        // One focus listener is reused for every request; losing focus for good stops playback only
        // while playing.
        int result = manager.requestAudioFocus(mFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // Returns true only when focus is granted; any other result gives false.
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * 当音乐焦点改变时调用
     */
    private class WeiboOnAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {
            if (RecordPlayerManager.this.isPlayerPlaying()) {
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    RecordPlayerManager.getInstance().stopMusic();
                }
            }
        }

    }

    public void setPlayerListener(IPlayerListener playerListener) {
        mPlayerListener = playerListener;
    }

    private void dispatchOnStartPlay() {
        if (mPlayerListener != null) {
            mPlayerListener.onStartPlay();
        }
    }

    private void dispatchOnStopPlay(boolean isPlayEnd) {
        if (mPlayerListener != null) {
            mPlayerListener.onStopPlay(isPlayEnd);
        }
    }

    private void dispatchOnPlayTimeChange(int curTime, int totalTime) {
        if (mPlayerListener != null) {
            mPlayerListener.onPlayTimeChange(curTime, totalTime);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Natural completion passes true so listeners can tell the end of the clip from a manual
        // stop.
        stopMusic(true);
    }

    @Deprecated
    public void setOnAudioEnd(IOnAudioEnd onAudioEnd) {
        mOnAudioEnd = onAudioEnd;
    }

    /**
     * Polls the player through a main-looper Handler every 250 ms, so onPlayTimeChange arrives on
     * the main thread whichever thread started playback.
     */
    private class TimeChangeRunnable implements Runnable {

        private Handler mHandler = new Handler(Looper.getMainLooper());
        /** 延迟, 毫秒单位 */
        private static final int DELAYED = 250;

        private boolean isStart;

        @Override
        public void run() {
            // The chain ends by itself once isStart is cleared or the player is gone; each tick
            // posts only the next one.
            if (isStart && mMediaPlayer != null) {
                // 分发时间改变事件
                dispatchOnPlayTimeChange(mMediaPlayer.getCurrentPosition(), mMediaPlayer.getDuration());
                mHandler.postDelayed(this, DELAYED);
            }
        }

        public void start() {
            // Restarting cancels the pending tick first, so repeated playMusic calls never run two
            // chains at once.
            if (isStart) {
                stop();
            }
            isStart = true;
            // The first position report comes one delay after start, not at once.
            mHandler.postDelayed(this, DELAYED);
        }

        public void stop() {
            isStart = false;
            mHandler.removeCallbacks(this);
        }

    }

}
