/*
 * Compares a remotely synced last play position with the one stored locally and, when they differ
 * by more than ten seconds, offers to jump to the remote one. The remote value arrives through the
 * EventBus event get_video_last_position, which is registered in onLoad and unregistered in
 * onUnLoad. The local value is read from shared preferences keyed by video id. A large difference
 * starts a one-second countdown that updates the prompt and seeks automatically when it runs out,
 * while the cancel and accept buttons stop it earlier.
 */
package com.nd.hy.android.lesson.plugins.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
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

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 上次播放时间提醒（数据同步）。若超过一定长度，相差比较大的情况，显示提示框，才要用户点击，且具备N秒自动跳转走的功能。
 *
 */
public class CourseVideoLastPositionPlugin extends VideoPlugin implements View.OnClickListener {

    private static final int  COUNT_DOWN = 5;

    /**
     * Positions are in milliseconds, so this is 10000 ms.
     */
    private static final long TOLERANCE  = 10 * DateUtils.SECOND_IN_MILLIS;

    private int     mCountDown   = 5;

    private FrameLayout mFlRoot;
    private TextView mTvWarnContent;
    private TextView mTvCancel;
    private TextView mTvAccept;

    private Subscription mSubscription;

    private long     mRemoteLastPosition;
    private Context                mContext;
    /**
     * Opened under VideoPlayStrategyPlugin's simple class name, so it shares that preferences file
     * with any other code using that name.
     */
    private SharedPreferences      mSharedPreferences;


    public CourseVideoLastPositionPlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
        mContext = context.getContext();
        mSharedPreferences = getContext().getSharedPreferences(VideoPlayStrategyPlugin.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mFlRoot = (FrameLayout) findViewById(R.id.fl_root);
        mTvWarnContent = (TextView) findViewById(R.id.tv_warn_content);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvAccept = (TextView) findViewById(R.id.tv_accept);

        mTvCancel.setOnClickListener(this);
        mTvAccept.setOnClickListener(this);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        EventBus.registerAnnotatedReceiver(this);
    }

    @Override
    public void onUnLoad() {
        super.onUnLoad();
        EventBus.unregisterAnnotatedReceiver(this);
        // Stops a running countdown so it cannot seek or touch views after unloading.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @ReceiveEvents(name = "get_video_last_position")
    private void onGetLastPositionFromRemote(long remoteLastPosition) {
        // Clearing the sticky event keeps a later registration from receiving the same position
        // again.
        EventBus.clearStickyEvents("get_video_last_position");
        mRemoteLastPosition = remoteLastPosition;

        Video video = getVideo();
        if (video != null) {
            // A video with no stored position reads as 0, so any remote position over 10 s then
            // triggers the prompt.
            long localLastPosition = mSharedPreferences.getLong(getVideo().getVideoId(),0);
            syncLastPosition(mRemoteLastPosition, localLastPosition);
        }
    }

    /**
     * A new countdown unsubscribes any older one still running before it replaces mSubscription.
     */
    private synchronized void syncLastPosition(final long remoteLastPosition, long localLastPosition) {
        Log.d("RecordTime","mLocalLastPosition = " + localLastPosition + " mRemoteLastPosition = " + remoteLastPosition);
        // Example: local 30000 and remote 50000 differ by 20000, which is over 10000, so the
        // prompt shows. A difference of exactly 10000 does not.
        if (Math.abs(localLastPosition - remoteLastPosition) > TOLERANCE) {
            if (mSubscription != null) {
                mSubscription.unsubscribe();
            }
            mCountDown = COUNT_DOWN;
            show();

            // The interval first fires after one second. Ticks 1 to 5 show 5 down to 1 seconds
            // left, and the sixth tick, with mCountDown at 0, seeks to the remote position and
            // unsubscribes. observeOn keeps the view updates on the main thread.
            mSubscription = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    if (mCountDown > 0) {
                        updateWarnContent(remoteLastPosition, mCountDown);
                    } else {
                        seekToAndHideAndStopCountDown(remoteLastPosition);
                    }
                    mCountDown--;
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
        }
    }

    private void updateWarnContent(long remoteLastPosition, int countDown) {
        String warnContent = mContext.getString(R.string.e_lesson_plt_last_position_warn, TimeUtils.millisToString(remoteLastPosition, false), countDown);
        // mFlRoot is null until onCreated has run, and in that case the text is not updated.
        if(mFlRoot != null) {
            mFlRoot.setVisibility(View.VISIBLE);
            mTvWarnContent.setText(warnContent);
        }
    }

    private void seekToAndHideAndStopCountDown(long remoteLastPosition) {
        hideAndStopCountDown();
        // Seeks only when a player is attached. The prompt is hidden and the countdown stopped
        // either way.
        if (getVideoPlayer() != null) {
            seekTo(remoteLastPosition);
        }
    }

    private void hideAndStopCountDown() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        hide();
    }

    @Override
    public void onClick(View v) { // 取消与直接跳转
        int viewId = v.getId();
        if (viewId == R.id.tv_cancel) {
            hideAndStopCountDown();
        } else if (viewId == R.id.tv_accept) {
            // Accept uses the field, which holds the most recently received remote position.
            seekToAndHideAndStopCountDown(mRemoteLastPosition);
        }
    }

}
