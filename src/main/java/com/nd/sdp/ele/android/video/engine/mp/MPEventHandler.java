/*
 * Receives MediaPlayer callbacks and turns them into messages on a main-looper Handler, whose
 * handleMessage maps each event to a VideoState, a numeric state code and optional data forwarded
 * to the engine's onStateChanged. MP_PLAY_START starts an RxJava loop that samples the playback
 * position every 300 ms and posts MP_LOADING or MP_PLAYING depending on whether the position
 * moved. Completion is split into normal and early finish by the gap between total and current
 * time. release() stops the loop, sets a flag that blocks further forwarding and drops the engine
 * reference, so messages still queued afterwards are discarded by stateChanged.
 */
package com.nd.sdp.ele.android.video.engine.mp;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.nd.sdp.ele.android.video.common.log.Logger;
import com.nd.sdp.ele.android.video.common.util.BehaviorCollectionUtil;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.PlayErrorType;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Bound to the main looper, so handleMessage and every stateChanged call run on the UI thread,
 * whichever thread posted the message.
 */
public class MPEventHandler extends Handler implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnInfoListener {

    /**
     * These are Message.what values switched on in handleMessage; they differ from the state codes
     * forwarded to the engine, for example MP_PLAY_START forwards code 16.
     */
    public static final int MP_PREPARE = 1;
    public static final int MP_PREPARED = 17;
    public static final int MP_PLAY_START = 2;
    public static final int MP_PAUSE = 4;
    public static final int MP_FINISH = 5;
    public static final int MP_ERROR = 6;
    public static final int MP_BUFFING = 7;
    public static final int MP_PLAYING = 33;
    public static final int MP_LOADING = 34;
    /**
     * Set in the constructor and set to null by release.
     */
    private MPEngine mMPEngine;
    /**
     * Set by release; once true, stateChanged forwards nothing.
     */
    private boolean isRelease;
    /**
     * One slot per buffering percent from 1 to 100; onBufferingUpdate stores 1 at index percent
     * minus 1.
     */
    private int[] bufferPercent;

    /**
     * Registers this object as six listeners on the engine's player, so the engine and its player
     * must already exist when this is constructed.
     */
    public MPEventHandler(MPEngine mpEngine) {
        super(Looper.getMainLooper());
        mMPEngine = mpEngine;
        mMPEngine.getMediaPlayer().setOnBufferingUpdateListener(this);
        mMPEngine.getMediaPlayer().setOnCompletionListener(this);
        mMPEngine.getMediaPlayer().setOnVideoSizeChangedListener(this);
        mMPEngine.getMediaPlayer().setOnSeekCompleteListener(this);
        mMPEngine.getMediaPlayer().setOnErrorListener(this);
        mMPEngine.getMediaPlayer().setOnInfoListener(this);
        bufferPercent = new int[100];
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Unknown what values match no case and are ignored.
        switch (msg.what) {
            case MP_PREPARE:
                Logger.debug(this, "MP_PREPARE");
                // Each case stores its code on the VideoState constant before forwarding the same
                // state and code.
                VideoState.Preparing.setVideoState(0);
                stateChanged(VideoState.Preparing, 0, null);
                break;
            case MP_PREPARED:
                Logger.debug(this, "MP_PREPARED");
                VideoState.Preparing.setVideoState(1);
                stateChanged(VideoState.Preparing, 1, null);
                break;
            case MP_PLAY_START:
                Logger.debug(this, "MP_PLAY_START");
                VideoState.Playing.setVideoState(16);
                stateChanged(VideoState.Playing, 16, null);
                if (mMPEngine != null) {
                    // Starts polling with a last time of 0, so a first sample still at position 0
                    // counts as loading and any other position counts as playing.
                    startPlayingListener(mMPEngine.getMediaPlayer(), 0);
                }
                break;
            case MP_PLAYING:
                Logger.debug(this, "MP_PLAYING");
                VideoState.Playing.setVideoState(20);
                stateChanged(VideoState.Playing, 20, null);
                break;
            case MP_LOADING:
                Logger.debug(this, "MP_LOADING");
                VideoState.Playing.setVideoState(17);
                // Loading forwards 0f as data, whereas playing forwards null.
                stateChanged(VideoState.Playing, 17, 0f);
                break;
            case MP_PAUSE:
                Logger.debug(this, "MP_PAUSE");
                VideoState.Pause.setVideoState(33);
                stateChanged(VideoState.Pause, 33, null);
                break;
            case MP_FINISH:
                Logger.debug(this, "MP_FINISH");
                // An early finish is reported with code 50, the same code MP_ERROR uses, but
                // carries an ErrorInfo of type EARLY_COMPLETE whose extra info is the current
                // time; a normal finish uses code 48 and no data.
                if (isEarlyFinish()) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorType(PlayErrorType.EARLY_COMPLETE);
                    errorInfo.setErrorDesc("视频播放提前结束");
                    errorInfo.setExtraInfo(mMPEngine.getMediaPlayer().getMPState().getCurrentTime() + "");
                    VideoState.Finish.setVideoState(50);
                    stateChanged(VideoState.Finish, 50, errorInfo);
                } else {
                    VideoState.Finish.setVideoState(48);
                    stateChanged(VideoState.Finish, 48, null);
                }
                // The loop is stopped after finish and error so it no longer posts loading or
                // playing events.
                stopPlayingListener();
                break;
            case MP_ERROR:
                Logger.debug(this, "MP_ERROR");
                VideoState.Finish.setVideoState(50);
                // msg.obj is the ErrorInfo built in onError.
                stateChanged(VideoState.Finish, 50, msg.obj);
                stopPlayingListener();
                break;
            case MP_BUFFING:
                Logger.debug(this, "MP_BUFFING");
                // The percent arrives in arg1 and is boxed into the data; unlike the other cases,
                // no code is stored on the VideoState constant here.
                stateChanged(VideoState.Playing, 19, msg.arg1);
                break;
        }
    }

    private void stateChanged(VideoState state, int stateCode, Object data) {
        if (!isRelease) {
            mMPEngine.onStateChanged(state, stateCode, data);
        }
    }

    public void sendEvent(int event) {
        sendEmptyMessage(event);
    }

    public void sendEvent(int event, int data) {
        // The int data goes in arg1 and arg2 is 0.
        Message msg = obtainMessage(event, data, 0);
        sendMessage(msg);
    }

    public void sendEvent(int event, Object data) {
        Message msg = obtainMessage(event, data);
        sendMessage(msg);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        try {
            // A percent of 0 is skipped because it would index -1; 100 writes index 99, and
            // anything above 100 throws and is logged by the catch below.
            if (percent > 0) {
                bufferPercent[percent - 1] = 1;
            }
            // Any buffering update, even 0 percent, marks the player state as having started
            // playing.
            mMPEngine.getMediaPlayer().getMPState().setStartPlayed(true);
            sendEvent(MP_BUFFING, percent);
            Logger.debug(this, "buffer percent --> " + percent);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        BehaviorCollectionUtil.INSTANCE.triggerEvent("e101_video_completed");
        // Only posts the event; early versus normal finish is decided later on the main thread in
        // handleMessage.
        sendEvent(MP_FINISH);
        Logger.debug(this, "onCompletion = ");
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mMPEngine != null && mMPEngine.getMediaPlayer() != null) {
            // The player is reset before the error is classified; the classifier receives the
            // callback's player, the url (empty once released) and both codes.
            mMPEngine.getMediaPlayer().reset();
        }
        ErrorInfo errorInfo = new MpErrorHandler().getErrorType(mp, mMPEngine == null ? "" : mMPEngine.getUrl(), what, extra);
        sendEvent(MP_ERROR, errorInfo);
        Logger.debug(this, " onError = " + what + ", " + extra);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Logger.debug(this, " onInfo = " + what + ", " + extra);
        // Every branch logs, and only rendering start does anything more.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                Logger.debug(this, " onInfo --> MEDIA_INFO_BAD_INTERLEAVING");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Logger.debug(this, " onInfo --> MEDIA_INFO_BUFFERING_END");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Logger.debug(this, " onInfo --> MEDIA_INFO_BUFFERING_START");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                Logger.debug(this, " onInfo --> MEDIA_INFO_VIDEO_TRACK_LAGGING");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                Logger.debug(this, " onInfo --> MEDIA_INFO_VIDEO_RENDERING_START");
                // 消息出现时，说明视频开始播放；状态为7时不通知
                if (mMPEngine == null || mMPEngine.getMediaPlayer() == null ||
                        mMPEngine.getMediaPlayer().getMPState().getCurrentState() != 7) {
                    BehaviorCollectionUtil.INSTANCE.triggerEvent("e101_video_start");
                    sendEvent(MP_PLAYING);
                }
                break;
            case 860:
                Logger.debug(this, " onInfo --> \u8BE5\u89C6\u9891\u65E0\u6CD5\u89E3\u7801");
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                Logger.debug(this, " onInfo --> MEDIA_INFO_METADATA_UPDATE");
                break;

            case 703:
                Logger.debug(this, " onInfo --> MEDIA_INFO_NETWORK_BANDWIDTH");
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                Logger.debug(this, " onInfo --> MEDIA_INFO_NOT_SEEKABLE");
                break;
            case MediaPlayer.MEDIA_INFO_STARTED_AS_NEXT:
                Logger.debug(this, " onInfo --> MEDIA_INFO_STARTED_AS_NEXT");
                break;
            case 900:
                Logger.debug(this, " onInfo --> MEDIA_INFO_TIMED_TEXT_ERROR");
                break;
            case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                Logger.debug(this, " onInfo --> MEDIA_INFO_SUBTITLE_TIMED_OUT");
                break;
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                Logger.debug(this, " onInfo --> MEDIA_INFO_UNKNOWN");
                break;
            case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                Logger.debug(this, " onInfo --> MEDIA_INFO_UNSUPPORTED_SUBTITLE");
                break;
            case 803:
                Logger.debug(this, " onInfo --> MEDIA_INFO_EXTERNAL_METADATA_UPDATE");
                break;
        }
        // Returns false for every code, including the one acted on above.
        return false;
    }

    /**
     * Called when the video size is known or updated.
     * 视频尺寸改变回调函数,同时改变存储尺寸
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        try {
            // The reported width and height are passed as both size pairs; any exception is logged
            // rather than thrown.
            mMPEngine.getFitSizer().setSize(width, height,
                    width, height);
            Logger.debug(this, " onVideoSizeChanged width = " + width + " height = " + height);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Subscription of the polling loop; null when no loop is running.
     */
    private Subscription mPlayingSubscription;

    public void startPlayingListener(final SafeMediaPlayer player, final long lastPlayingTime) {
        // Stops any previous loop first so at most one subscription is held.
        stopPlayingListener();
        // One-element array so the anonymous function can update the last sampled position across
        // ticks.
        final long[] lastPlayingTimes = new long[]{lastPlayingTime};
        // interval ticks on RxJava's computation scheduler, so map runs off the main thread;
        // sendEvent posts to this handler, which keeps state changes on the main thread.
        mPlayingSubscription = Observable.interval(300, TimeUnit.MILLISECONDS)
                .map(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long aLong) {
                        boolean isPlaying = false;
                        if (player.isPlaying()) {
                            long currentPosition = mMPEngine.getVideoController().getTime();
                            // Example: samples of 1200 then 1200 post MP_LOADING and emit false;
                            // 1200 then 1500 post MP_PLAYING and emit true. While the player is
                            // not playing, nothing is posted and the stored position is left as it
                            // was.
                            if (currentPosition == lastPlayingTimes[0]) {
                                sendEvent(MP_LOADING);
                                Logger.debug(MPEventHandler.this, "视频播放状态监听 --> 正在缓冲...");
                            } else {
                                sendEvent(MP_PLAYING);
                                isPlaying = true;
                                Logger.debug(MPEventHandler.this, "视频播放状态监听 --> 正在播放...");
                            }
                            lastPlayingTimes[0] = currentPosition;
                        }
                        return isPlaying;
                    }
                })
                // Engine > 监听 > 通知View层，必须在Main线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                               @Override
                               public void call(Boolean isPlaying) {
                                   // true only when the position advanced, so the view colour is
                                   // made transparent once real progress is seen.
                                   if (isPlaying && mMPEngine != null) {
                                       mMPEngine.setVideoViewColor(Color.TRANSPARENT);
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.printStackTrace(throwable);
                                Logger.debug(MPEventHandler.this, "循环出错 --> 重新启动循环...");
                                // An error ends the stream, so a new loop is started; it resumes
                                // from the original lastPlayingTime, not the latest sample.
                                startPlayingListener(player, lastPlayingTime);
                            }
                        });
    }

    public void stopPlayingListener() {
        // Safe to call repeatedly; it does nothing when no loop is active.
        if (mPlayingSubscription != null && !mPlayingSubscription.isUnsubscribed()) {
            mPlayingSubscription.unsubscribe();
            mPlayingSubscription = null;
        }
    }

    public void release() {
        // The loop is stopped before the engine is cleared, because its ticks read mMPEngine.
        stopPlayingListener();
        isRelease = true;
        mMPEngine = null;
    }

    /**
     * 判断视频播放是否提前结束
     */
    private boolean isEarlyFinish() {
        // Example: total 600000 and current 585000 give a gap of 15000, above 10000, so early;
        // current 595000 gives 5000, a normal finish. Without an engine or player the result is
        // false.
        boolean isEarlyFinish = false;
        if (mMPEngine != null && mMPEngine.getMediaPlayer() != null) {
            int currentTime = mMPEngine.getMediaPlayer().getMPState().getCurrentTime();
            int totalTime = mMPEngine.getMediaPlayer().getMPState().getTotalTime();

            Log.e("mp-finish-time", currentTime + "|" + totalTime);

            if ((totalTime - currentTime) > 1000 * 10) {
                isEarlyFinish = true;
            }
        }
        return isEarlyFinish;
    }

}
