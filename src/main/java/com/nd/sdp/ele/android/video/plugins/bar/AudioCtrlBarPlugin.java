package com.nd.sdp.ele.android.video.plugins.bar;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.sdp.ele.android.video.engine.tools.TimeUtils;

/**
 * The control bar of a player of sound: the play/pause button ({@code btn_ctrl}), the bar of the
 * time played that seeks when dragged ({@code sb_video}) and the time ({@code tv_time}), kept up
 * to date while playing.
 */
public class AudioCtrlBarPlugin extends VideoPlugin implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final int REFRESH_MILLIS = 500;

    protected View mBtnCtrl;
    protected SeekBar mSbVideo;
    protected TextView mTvTime;
    private boolean mTracking;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            refresh();
            mHandler.postDelayed(this, REFRESH_MILLIS);
        }
    };

    public AudioCtrlBarPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mBtnCtrl = findViewById(R.id.btn_ctrl);
        mSbVideo = findViewById(R.id.sb_video);
        mTvTime = findViewById(R.id.tv_time);
        mBtnCtrl.setOnClickListener(this);
        mSbVideo.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
        mBtnCtrl.setSelected(true);
        mHandler.removeCallbacks(mRefresh);
        mHandler.post(mRefresh);
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
        stopRefresh();
    }

    @Override
    public void onVideoFinish(VideoState videoState) {
        super.onVideoFinish(videoState);
        stopRefresh();
    }

    @Override
    public void onUnLoad() {
        super.onUnLoad();
        mHandler.removeCallbacks(mRefresh);
    }

    private void stopRefresh() {
        mHandler.removeCallbacks(mRefresh);
        mBtnCtrl.setSelected(false);
        refresh();
    }

    private void refresh() {
        long length = getLength();
        long time = getTime();
        if (!mTracking) {
            mSbVideo.setMax((int) length);
            mSbVideo.setProgress((int) time);
        }
        if (mTvTime != null) {
            mTvTime.setText(TimeUtils.millisToString(time, false) + " / " + TimeUtils.millisToString(length, false));
        }
    }

    @Override
    public void onClick(View v) {
        if (getVideoPlayer().getVideoState() == VideoState.Playing) {
            pause();
        } else {
            play();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTracking = false;
        seekTo(seekBar.getProgress());
    }
}
