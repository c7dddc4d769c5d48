/*
 * Shows playback progress as a seek bar between elapsed and total time labels, driven by an
 * IMediaResource. initData must come before start, because the timer and the seek listener read
 * the bound resource. start polls the resource once a second on the main thread; pause, complete
 * and detaching from the window stop that timer. The seek bar's max is the duration in
 * milliseconds, so progress, secondary progress and labels all use milliseconds.
 */
package com.nd.sdp.android.common.ui.gallery.page.video.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.ui.gallery.page.video.IMediaResource;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MediaProgressView extends LinearLayout {

    /**
     * A double so that dividing by it keeps the fraction for flooring to whole seconds.
     */
    private final double ONE_SEC = DateUtils.SECOND_IN_MILLIS;

    private TextView mLeftTimeText;
    private TextView mRightTimeText;
    private SeekBar mMediaProgressBar;

    private Subscription mSubscription;

    private IMediaResource mMediaResource;

    public MediaProgressView(Context context) {
        this(context, null);
    }

    public MediaProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams();
        initViews();
        initEvents();
    }

    private void initParams() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.common_ui_gallery_media_progres_bar, this, true);
        mLeftTimeText = (TextView) findViewById(R.id.tv_media_left_time);
        mMediaProgressBar = (SeekBar) findViewById(R.id.sb_media_progress);
        mRightTimeText = (TextView) findViewById(R.id.tv_media_right_time);
    }

    private void initEvents() {
        mMediaProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Example: progress 65432 gives 65.432, floored to 65 and scaled to 65000,
                    // shown as "01:05"; the seek itself uses the exact progress.
                    int currentPosition = (int) (Math.floor(progress / ONE_SEC) * ONE_SEC);
                    mLeftTimeText.setText(getOptionalHmsStr(currentPosition));
                    mMediaResource.seekToPosition(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void initData(IMediaResource mediaResource) {
        mMediaResource = mediaResource;
        // Posted so the duration is read after the calls already queued on the view have run.
        mMediaProgressBar.post(new Runnable() {
            @Override
            public void run() {
                resume();
            }
        });
    }

    public void start() {
        // Drops any running timer so that repeated start calls leave one timer ticking.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // The first tick comes one second after start, then every second.
        mSubscription = Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        int currentPosition = mMediaResource.getMediaCurrentPosition();
                        mMediaProgressBar.setProgress(currentPosition);
                        currentPosition = (int) (Math.floor(currentPosition / ONE_SEC) * ONE_SEC);
                        mLeftTimeText.setText(getOptionalHmsStr(currentPosition));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    public void pause() {
        cancelTimer();
    }

    /**
     * The percent is scaled to the secondary progress, whose max is the duration in
     * milliseconds, not 100.
     */
    public void buffer(int percent) {
        // Example: max 120000 and percent 50 give 60000; the long cast keeps max times percent
        // from overflowing int.
        mMediaProgressBar.setSecondaryProgress((int) ((long) mMediaProgressBar.getMax() * percent / 100));
    }

    public void complete() {
        cancelTimer();
        // Resets both the label and the bar to the start, matching the seek to 0 done by the
        // caller.
        mLeftTimeText.setText(getOptionalHmsStr(0));
        mMediaProgressBar.setProgress(0);
    }

    private void resume() {
        int totalDuration = mMediaResource.getMediaDuration();
        int currentPosition = mMediaResource.getMediaCurrentPosition();
        // The max is set before the progress so the progress is measured against the new duration.
        mMediaProgressBar.setMax(totalDuration);
        mMediaProgressBar.setProgress(currentPosition);
        mLeftTimeText.setText(getOptionalHmsStr(currentPosition));
        mRightTimeText.setText(getOptionalHmsStr(totalDuration));
    }

    private void cancelTimer() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    private String getOptionalHmsStr(long currentDuration) {
        // Lengths of one hour or more (3600000 ms and up) show hours; shorter ones show only
        // minutes and seconds.
        long oneHour = 60 * DateUtils.MINUTE_IN_MILLIS;
        return currentDuration >= oneHour ? getHmsStr(currentDuration, "HH:mm:ss") : getHmsStr(currentDuration, "mm:ss");
    }

    private String getHmsStr(long currentDuration, String template) {
        SimpleDateFormat formatter = new SimpleDateFormat(template, Locale.getDefault());
        // 时长按零时区格式化，避免本地时区偏移
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        // With the zone at GMT, 65000 ms formats as "01:05" whatever the device zone.
        return formatter.format(currentDuration);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer once the view leaves the window so ticks no longer update it.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
