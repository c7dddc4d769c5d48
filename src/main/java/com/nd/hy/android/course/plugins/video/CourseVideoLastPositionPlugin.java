/*
 * Reconciles a remotely recorded playback position with the one stored locally. The sticky
 * "get_video_last_position" event brings the remote position; the local one is read from shared
 * preferences keyed by video id. If the two differ by more than ten seconds, a prompt counts down
 * five seconds and then seeks to the remote position. Cancel hides the prompt and accept seeks at
 * once. The countdown subscription is shared by the sync, the click handlers and onUnLoad, and
 * events arrive only between onLoad and onUnLoad.
 */
package com.nd.hy.android.course.plugins.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.tools.TimeUtils;
import com.nd.sdp.ele.android.video.plugins.VideoPlayStrategyPlugin;
import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CourseVideoLastPositionPlugin extends VideoPlugin implements View.OnClickListener {

    /**
     * Milliseconds: a local position of 60000 and a remote one of 75000 differ by 15000 and
     * trigger the prompt; a remote one of 65000 differs by 5000 and does not.
     */
    private static final long TOLERANCE = 10 * 1000;

    /**
     * Seconds shown in the prompt before the automatic seek.
     */
    private static final int COUNT_DOWN = 5;

    /**
     * Reset to COUNT_DOWN at each sync and decremented once per tick.
     */
    private int mCountDown = COUNT_DOWN;

    private FrameLayout mFlRoot;

    private TextView mTvWarnContent;

    private TextView mTvCancel;

    private TextView mTvAccept;

    private Context mContext;

    private Subscription mSubscription;

    /**
     * Kept so the accept button, which gets no arguments, can seek to the same position the prompt
     * showed.
     */
    private long mRemoteLastPosition;

    private SharedPreferences mSharedPreferences;

    public CourseVideoLastPositionPlugin(PluginContext context, PluginEntry entry)
    {
        super(context, entry);
        mContext = context.getContext();
        // Preferences file named after VideoPlayStrategyPlugin, read here by video id; this class
        // only reads it.
        mSharedPreferences = getContext().getSharedPreferences(VideoPlayStrategyPlugin.class.getSimpleName(), Context.MODE_PRIVATE);
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreated()
    {
        super.onCreated();
        mFlRoot = (FrameLayout) findViewById(R.id.fl_root);
        mTvWarnContent = (TextView) findViewById(R.id.tv_warn_content);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvAccept = (TextView) findViewById(R.id.tv_accept);
        mTvCancel.setOnClickListener(this);
        mTvAccept.setOnClickListener(this);
    }

    @Override
    public void onLoad()
    {
        super.onLoad();
        // Needed for onGetLastPositionFromRemote to receive the event; undone in onUnLoad.
        EventBus.registerAnnotatedReceiver(this);
    }

    @Override
    public void onUnLoad()
    {
        super.onUnLoad();
        EventBus.unregisterAnnotatedReceiver(this);
        // Stopping the countdown keeps ticks from updating views or seeking after unload.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    /**
     * 经过这样地过程(为黏性事件)：拉取远程 -> 取本地时间 -> 同步接口
     *
     * @param remoteLastPosition 远程记录的播放位置
     */
    @ReceiveEvents(name = "get_video_last_position")
    private void onGetLastPositionFromRemote(long remoteLastPosition) {
        // The sticky copy is cleared once consumed, so the same position is not handled again.
        EventBus.clearStickyEvents("get_video_last_position");
        mRemoteLastPosition = remoteLastPosition;
        Video video = getVideo();
        if (video != null) {
            // With no local record the position counts as 0, so any remote position beyond ten
            // seconds triggers the prompt.
            long mLocalLastPosition = mSharedPreferences.getLong(getVideo().getVideoId(), 0);
            syncLastPosition(mRemoteLastPosition, mLocalLastPosition);
        }
    }

    private synchronized void syncLastPosition(final long remoteLastPosition, long localLastPosition) {
        Log.d("RecordTime","mLocalLastPosition = " + localLastPosition + " mRemoteLastPosition = " + remoteLastPosition);
        if (Math.abs(localLastPosition - remoteLastPosition) > TOLERANCE) {
            // A countdown already running is cancelled, so only one counter drives the prompt.
            if (mSubscription != null) {
                mSubscription.unsubscribe();
            }
            mCountDown = COUNT_DOWN;
            show();
            // Ticks start one second after subscribing and run on the main thread. With COUNT_DOWN
            // 5, ticks one to five show 5, 4, 3, 2 and 1, and the sixth, at count 0, seeks and
            // stops, about six seconds after show().
            mSubscription = Observable.interval(1, TimeUnit.SECONDS)
                                      .observeOn(AndroidSchedulers.mainThread())
                                      .subscribe(new Action1<Long>() {
                                          {
                                              if (Boolean.FALSE) {
                                                  System.out.println(Hack.class);
                                              }
                                          }

                                          @Override
                                          public void call(Long tick) {
                                              if (mCountDown > 0) {
                                                  updateWarnContent(remoteLastPosition, mCountDown);
                                              } else {
                                                  seekToAndHideAndStopCountDown(remoteLastPosition);
                                              }
                                              mCountDown--;
                                          }
                                      }, new Action1<Throwable>() {
                                          {
                                              if (Boolean.FALSE) {
                                                  System.out.println(Hack.class);
                                              }
                                          }

                                          @Override
                                          public void call(Throwable throwable) {

                                          }
                                      });
        }
    }

    private void updateWarnContent(long remoteLastPosition, int countDown) {
        // The remote position is formatted as a time string and passed to the warning text
        // together with the seconds left.
        String warnContent = mContext.getString(R.string.course_plt_last_position_warn, TimeUtils.millisToString(remoteLastPosition, false), countDown);
        // mFlRoot is null until onCreated; a tick before that only skips the text update.
        if (mFlRoot != null) {
            mFlRoot.setVisibility(View.VISIBLE);
            mTvWarnContent.setText(warnContent);
        }
    }

    private void seekToAndHideAndStopCountDown(long remoteLastPosition) {
        hideAndStopCountDown();
        // Seeks only when a player is attached; the prompt is hidden either way.
        if (getVideoPlayer() != null) {
            seekTo(remoteLastPosition);
        }
    }

    private void hideAndStopCountDown() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            // Cleared to null so later checks and onUnLoad see no live countdown.
            mSubscription = null;
        }
        hide();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            hideAndStopCountDown();
        } else if (id == R.id.tv_accept) {
            // Uses the remote position stored by the last event, the same one the prompt
            // displayed.
            seekToAndHideAndStopCountDown(mRemoteLastPosition);
        }
    }
}
