/*
 * A horizontal widget that plays one voice clip described by a PlayAudioParam. It tries the
 * param's local path first, then a cache file named from the network URL, and otherwise downloads
 * the clip before playing it. setPlayAudioParam must be called before clicks do anything; it also
 * clears any earlier download state. Downloads run either through the param's own listener, which
 * reports back through the IDownloadListener methods, or through the shared Downloader. Both
 * routes end in the same completion or error handlers, and the three boolean flags carry the state
 * these paths share.
 */
package com.nd.android.social.audiorecorder.view;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.social.audiorecorder.bean.PlayAudioParam;
import com.nd.android.social.audiorecorder.infter.IDownloadListener;
import com.nd.android.social.audiorecorder.util.RecordPlayerManager;
import com.nd.android.social.audiorecorder.util.common.NetWorkUtils;
import com.nd.android.social.audiorecorder.util.common.ToastUtils;
import com.nd.android.social.audiorecorder.util.storage.AudioStorageUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.widget.NdLoading;
import com.nd.sdp.ele.android.download.mini.DownloadListener;
import com.nd.sdp.ele.android.download.mini.DownloadReq;
import com.nd.sdp.ele.android.download.mini.Downloader;

import java.io.File;

public class AudioPlayView extends LinearLayout implements View.OnClickListener, IDownloadListener {
    private static final String TAG = "audioplayview";
    private ImageButton mIbPlayAndStop;
    private CirculateBackgroundView mCbvAnimation;
    private TextView mTvPlayProgress;
    private ImageView mIvVoicePic;  //语音条上面的图标
    private TextView mTvLoadFailTips; //加载失败提示

    private PlayAudioParam mPlayAudioParam;

    /**
     * Assigned only when a request is queued on the shared Downloader; resetStatus and
     * stopDownloadAudio cancel by this id.
     */
    private int mDownloadId;
    private NdLoading mNdLoading;
    /**
     * Cache location derived from the network URL; it stays null when the bound param has no URL.
     */
    private File mLocalAudioFile;
    /**
     * URL of the download in flight. On completion it is compared with the button tag, so playback
     * starts only if the view is still bound to the same clip.
     */
    private String mDownloadUrl;

    /**
     * Set only after the player accepts a file, and cleared when the wave animation ends.
     */
    private boolean mIsPlaying = false;
    /**
     * Guards against queuing a second download while one is still running.
     */
    private boolean mIsDownLoading = false;
    /**
     * Makes the next click restore the normal layout before retrying.
     */
    private boolean mIsLoadFail = false;

    public AudioPlayView(Context context) {
        this(context,null);
    }

    public AudioPlayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AudioPlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.audio_view_paly_audio_view,this);
        //设置主要属性
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);
        //设置背景颜色
        setBackgroundColor(getResources().getColor(android.R.color.transparent));

        mIbPlayAndStop = (ImageButton) findViewById(R.id.ibPlayAndStop);
        mCbvAnimation = (CirculateBackgroundView) findViewById(R.id.cbvAnimation);
        mTvPlayProgress = (TextView) findViewById(R.id.tvPlayProgress);
        mNdLoading = (NdLoading) findViewById(R.id.ndLoading);
        mIvVoicePic = (ImageView) findViewById(R.id.ivVoicePic);
        mTvLoadFailTips = (TextView) findViewById(R.id.tvLoadfailTips);
        //ui
        mIbPlayAndStop.setImageResource(R.drawable.diary_voice_btn_play);
        mIbPlayAndStop.setContentDescription(context.getString(R.string.audio_access_begin_play));
        // The end of the animation, whether it runs out or is cut short by stopAudio, is the one
        // place that stops the player and restores the idle layout.
        mCbvAnimation.setAnimationObserver(new CirculateBackgroundView.IAnimationObserver() {
            @Override
            public void onAnimationEnd() {
                stopAudioAndViewChange();
            }

            @Override
            public void onTimeDes(int remainTimeInSec) {
                // Elapsed time is duration minus remaining; for example, a 75 s clip with 30 s
                // left shows "00:45 / 01:15".
                mTvPlayProgress.setText(getPlayProgressStr(mPlayAudioParam.getmDuration() - remainTimeInSec,mPlayAudioParam.getmDuration()));
            }
        });
        // Placeholder text shown before any param is bound.
        mTvPlayProgress.setText(getResources().getString(R.string.audio_play_init_time) + " / " + getResources().getString(R.string.audio_play_init_time));


        mCbvAnimation.setModeMOveDirection(CirculateBackgroundView.MODE_MOVE_DIRECTION_RIGHT);
        mCbvAnimation.setWaveType(CirculateBackgroundView.WAVE_TYPE_BITMAP);
        mCbvAnimation.setmMode(CirculateBackgroundView.MODE_START_FULL);
        mCbvAnimation.setSpeed(8);

        //添加事件监听
        mIbPlayAndStop.setOnClickListener(this);
        // The whole view takes clicks, so with no param bound any tap shows the error toast; once
        // a param is bound, only the button id starts or stops playback.
        setOnClickListener(this);
    }


    public void setPlayAudioParam(PlayAudioParam param) {
        // Rejects null, a param with neither a local path nor a URL, or a non-positive duration,
        // and leaves the current state untouched in that case.
        if (param == null || (TextUtils.isEmpty(param.getmLocalPath()) && TextUtils.isEmpty(param.getmNetUrl()))
                || param.getmDuration() <= 0) {
            return ;
        }
        resetStatus();

        mPlayAudioParam = param;
        // The tag holds the clip's URL so download completion can check that this view still shows
        // that clip.
        mIbPlayAndStop.setTag(mPlayAudioParam.getmNetUrl());
        mTvPlayProgress.setText(getPlayProgressStr(0,mPlayAudioParam.getmDuration()));

        // The cache name is the text after "dentryId=" plus ".amr"; for example,
        // "...?dentryId=abc" gives "abc.amr".
        if (!TextUtils.isEmpty(mPlayAudioParam.getmNetUrl())) {
            //根据mNetUrl创建本地文件
            mLocalAudioFile = new File(AudioStorageUtils.getAudioFileMainPath(getContext()),
                            getDentryId(mPlayAudioParam.getmNetUrl()) + ".amr");
        }
    }

    @Override
    public void onClick(View v) {
        if (mPlayAudioParam == null) {
            ToastUtils.display(getContext(), getResources().getString(R.string.audio_play_audio_err));
            return ;
        }
        if (v.getId() == R.id.ibPlayAndStop) {  //播放事件
            // Stopping only ends the animation; its end callback does the actual stop and resets
            // the UI.
            if (isPlayAudio()) {
                stopAudio();
            } else {

                if (mIsLoadFail) {  //之前下载失败了，重新点击时，需要恢复成原始状态
                    mTvLoadFailTips.setVisibility(GONE);
                    mIvVoicePic.setVisibility(VISIBLE);
                    mTvPlayProgress.setVisibility(VISIBLE);
                    mCbvAnimation.setVisibility(VISIBLE);

                    mIsLoadFail = false;
                }

                //首先以本地路径为主
                if (!TextUtils.isEmpty(mPlayAudioParam.getmLocalPath())
                        && new File(mPlayAudioParam.getmLocalPath()).exists()) {
                    // Order of preference: the explicit local path, then the cached download, then
                    // a network download, and otherwise an error toast.
                    startAudioPlayer(mPlayAudioParam.getmLocalPath());
                } else if (mLocalAudioFile != null && mLocalAudioFile.exists()) {     //0 本地地址为空， 本地本身存有文件
                    startAudioPlayer(mLocalAudioFile.getPath());
                } else if (isNeedDownloadAudio()) {     //0 本地地址为空，且本地无具体的文件，但是网络地址存在
                    startNetDealWith();
                } else {    //0 本地地址为空，且本地无具体的文件，但是网路地址不存在
                    ToastUtils.display(getContext(), getResources().getString(R.string.audio_play_audio_err));
                }
            }
        }

    }

    private void startNetDealWith() {

        // Without a network connection only a toast is shown and no flags change.
        if (!NetWorkUtils.judgeNetWorkStatus(getContext())) {
            ToastUtils.display(getContext(), getResources().getString(R.string.audio_net_warn_no_network));
            return ;
        }

        // Repeated clicks during a download are ignored.
        if (mIsDownLoading) {   //正在下载时不处理

        } else {    //下载音频

            // The flag is set before either route begins, so even the listener route counts as
            // downloading.
            mIsDownLoading = true;
            mDownloadUrl = mPlayAudioParam.getmNetUrl();
            //section top 分为两种： 1 实现播放接口，以 start + downloaderCompiledStatusChange 结束
            //                     2 使用自己的下载模块，以downloadListener的回调为方法执行处理
            if (mPlayAudioParam.getmListener() != null) {
                // On the listener route there is no start callback, so the spinner is shown at
                // once; the host must later call onDownloadSuccess, onDownloadError or
                // onProgressUpdate.
                startDownloaderStatusChange();
                mPlayAudioParam.getmListener().onStartDownload(mPlayAudioParam.getmNetUrl());
            } else {
                Uri downloadUrl = Uri.parse(mPlayAudioParam.getmNetUrl());
                // mLocalAudioFile is non-null here because it was built whenever the URL is
                // non-empty, which isNeedDownloadAudio already required.
                Uri destinationUri = Uri.parse(mLocalAudioFile.getAbsolutePath());
                DownloadReq req = new DownloadReq(downloadUrl, destinationUri)
                        .listener(new DownloadListener() {
                            @Override
                            public void onStart(DownloadReq downloadReq) {
                                startDownloaderStatusChange();
                                Log.d(TAG, "start");
                            }

                            @Override
                            public void onProgress(DownloadReq downloadReq, long totalSize, long downloadedSize, int progress) {
                                mNdLoading.updateProgress(downloadedSize, totalSize);
                                Log.d(TAG, "onProgress");
                            }

                            @Override
                            public void onComplete(DownloadReq downloadReq) {
                                Log.d(TAG, "onComplete");
                                mIsLoadFail = false;
                                // Plays from the path the downloader reports, not from the one
                                // computed earlier.
                                downloaderCompiledStatusChange(downloadReq.getDestUri().getPath());
                            }

                            @Override
                            public void onFailed(DownloadReq downloadReq, Throwable throwable) {
                                Log.d(TAG, "onFailed");
                                mIsLoadFail = true;
                                downloaderErrorStatusChange();
                            }
                        });

                // The id is stored so that a later reset, rebind or detach can cancel this
                // request.
                mDownloadId = req.getId();
                //开始执行
                Downloader.instance().add(req);
            }
        }
    }

    private boolean isNeedDownloadAudio() {

        return !TextUtils.isEmpty(mPlayAudioParam.getmNetUrl());
    }

    private void startAudioPlayer(String audioUri) {

        // If other audio is active, focus is requested before starting playback.
        if (RecordPlayerManager.getInstance().isSystemAudioPlaying(getContext())) {
            RecordPlayerManager.getInstance().requestAudioFocus(getContext());
        }

        boolean playSuc = RecordPlayerManager.getInstance().playMusic(audioUri);

        if (playSuc) {
            mIsPlaying = true;
            mCbvAnimation.setVisibility(VISIBLE);   //显示播放动画
            // The animation runs one second longer than the clip; for example, a 10 s clip gives
            // 11000 ms. When it ends, onAnimationEnd stops playback.
            mCbvAnimation.startAnimation((mPlayAudioParam.getmDuration() + 1) * 1000);  //添加一秒的误差
            //按钮样式变化
            mIbPlayAndStop.setImageResource(R.drawable.diary_voice_btn_stop);
            mIbPlayAndStop.setContentDescription(getContext().getString(R.string.audio_access_stop_play));
            mIvVoicePic.setVisibility(GONE);
            mTvPlayProgress.setVisibility(VISIBLE);
            mTvLoadFailTips.setVisibility(GONE);

        } else {
            // On failure only a toast is shown; mIsPlaying stays false and the layout is
            // unchanged.
            ToastUtils.display(getContext(), getResources().getString(R.string.audio_play_audio_err));
        }
    }

    @Override
    public void onProgressUpdate(long downloadedSize, long totalSize) {

        mNdLoading.updateProgress(downloadedSize, totalSize);
    }

    @Override
    public void onDownloadSuccess(String localPath) {
        downloaderCompiledStatusChange(localPath);
    }

    @Override
    public void onDownloadError() {
        downloaderErrorStatusChange();
    }

    private String getDentryId(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException(getResources().getString(R.string.audio_net_url_is_null));
        }
        final String divide = "dentryId=";
        // If the marker is absent, indexOf returns -1, so the result is the URL from index 8
        // onward.
        return url.substring(url.indexOf(divide) + divide.length());
    }

    /**
     * Hides the play button while the spinner runs, so no click can reach onClick during the
     * download.
     */
    private void startDownloaderStatusChange() {
        mNdLoading.startLoading();
        mIbPlayAndStop.setVisibility(GONE);
    }

    /**
     * Clears the download state and restores the play button. Playback then starts only if
     * mDownloadUrl still matches the button tag, which setPlayAudioParam sets on every rebind.
     */
    private void downloaderCompiledStatusChange(String path) {
        mIsDownLoading = false;
        mNdLoading.finishLoading(false,null);
        mIbPlayAndStop.setVisibility(VISIBLE);

        mIbPlayAndStop.setImageResource(R.drawable.diary_voice_btn_play); //无论难点击还是点击动作都需要此
        mIbPlayAndStop.setContentDescription(getContext().getString(R.string.audio_access_begin_play));

        //点击事件的发出时机是播放， 下载完成要先判断现在点击的对象是不是需要播放的目标
        if (mDownloadUrl != null && mDownloadUrl.equals(mIbPlayAndStop.getTag())) {
            //下载完成才开始播放。
            startAudioPlayer(path);
        }

    }

    private void downloaderErrorStatusChange() {
        // Switches the layout to the failure look with a refresh icon and the failure tip; the
        // next click on the button goes back through onClick and retries.
        changeViewErrorStatus();

        mIbPlayAndStop.setImageResource(R.drawable.diary_voice_btn_refresh);
        mIbPlayAndStop.setContentDescription(getContext().getString(R.string.audio_access_redownload_play));
        mIvVoicePic.setVisibility(GONE);
        mTvLoadFailTips.setVisibility(VISIBLE);
        mTvPlayProgress.setVisibility(GONE);
        mCbvAnimation.setVisibility(GONE);

        //没有错误界面也可以使用toast提示
        ToastUtils.display(getContext(), getResources().getString(R.string.audio_play_audio_err));
    }

    /**
     * Cleanup shared by the error, reset and cancel paths: it clears the download flag, stops the
     * spinner and shows the button again.
     */
    private void changeViewErrorStatus() {
        mIsDownLoading = false;
        mNdLoading.finishLoading(false,null);
        mIbPlayAndStop.setVisibility(VISIBLE);
    }


    /**
     * 显示播放时间格式化
     */
    private String formatLongToTimeStr(int showTime, String defStr) {
        // Zero or negative values return defStr unchanged. For example, 75 gives "01:15" and 59
        // gives "00:59"; minutes are not capped, so 3600 gives "60:00".
        String time =defStr;
        if (showTime > 0) {
            int minute = 0;
            int second = showTime;
            if (second >= 60) {
                minute = second / 60;
                second = second % 60;
            }
            time = getTwoLength(minute) + ":" + getTwoLength(second);
        }
        return time;
    }

    private String getTwoLength(int data) {
        // Pads single digits with a leading zero, so 5 becomes "05" while 12 stays "12".
        return data < 10 ? "0" + data : "" + data;
    }

    /**
     * 返回要显示的播放进度格式
     * @param currentTime 当前时间--单位秒
     * @param totleTime 总时间--单位秒
     * @return 预期的播放格式： 00:00 / 00:00
     */
    private String getPlayProgressStr(int currentTime, int totleTime) {

        // Both halves fall back to the same placeholder when their value is zero.
        return formatLongToTimeStr(currentTime, getResources().getString(R.string.audio_play_init_time)) +
                        " / " + formatLongToTimeStr(totleTime,getResources().getString(R.string.audio_play_init_time));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels any running download when the view leaves the window; playback itself is not
        // stopped here.
        stopDownloadAudio();
    }

    public boolean isPlayAudio() {
        // Requires both this view's own flag and active system audio, so audio started elsewhere
        // does not count on its own.
        return mIsPlaying && RecordPlayerManager.getInstance().isSystemAudioPlaying(getContext());
    }

    /**
     * 停止音频的播放，并且添加动画效果
     */
    public void stopAudio() {
        // Ending the animation fires onAnimationEnd, which calls stopAudioAndViewChange.
        mCbvAnimation.endAnimation();
    }

    private void stopAudioAndViewChange() {
        // The player is stopped only if this view is the one playing, so another view's audio is
        // left alone.
        if (isPlayAudio()) {
            RecordPlayerManager.getInstance().stopMusic();
        }

        mCbvAnimation.setVisibility(VISIBLE);
        mIbPlayAndStop.setImageResource(R.drawable.diary_voice_btn_play);
        mIbPlayAndStop.setContentDescription(getContext().getString(R.string.audio_access_begin_play));
        // Resets the progress text to zero elapsed time out of the full duration.
        mTvPlayProgress.setText(getPlayProgressStr(0,mPlayAudioParam.getmDuration()));
        mTvLoadFailTips.setVisibility(GONE);
        mTvPlayProgress.setVisibility(VISIBLE);
        mIsPlaying = false;
    }

    public void resetStatus() {
        // Does nothing until a param has been bound. It cancels any queued request and restores
        // the idle layout if a download was running or had failed.
        if (mPlayAudioParam != null) {
            mCbvAnimation.endAnimation();

            Downloader.instance().cancel(mDownloadId); //删除所有状态
            if (mIsDownLoading || mIsLoadFail) {
                changeViewErrorStatus();
                mIbPlayAndStop.setImageResource(R.drawable.diary_voice_btn_play);
                mIbPlayAndStop.setContentDescription(getContext().getString(R.string.audio_access_begin_play));
                mTvLoadFailTips.setVisibility(GONE);
                mIvVoicePic.setVisibility(VISIBLE);
                mTvPlayProgress.setVisibility(VISIBLE);
                mCbvAnimation.setVisibility(VISIBLE);
            }
            mIsDownLoading = false;
            mIsLoadFail = false;
        }

    }

    public void stopDownloadAudio() {
        // Acts only during a download. It cancels the request and puts the play icon back without
        // showing the failure tip.
        if (mIsDownLoading) {
            mIsLoadFail = false;
            Downloader.instance().cancel(mDownloadId);
            changeViewErrorStatus();

            mIbPlayAndStop.setImageResource(R.drawable.diary_voice_btn_play); //无论难点击还是点击动作都需要此
        }
    }
}
