/*
 * Shows a voice attachment inside a list row: a square tile with a duration label, a playback
 * animation, a download progress indicator and a secret cover. A tap either stops the current
 * playback, plays a cached or local copy, or downloads the audio into a temporary file whose
 * progress and outcome arrive through downloadListener. On success the file is renamed into the
 * cache and played once the loading finish animation ends, through animEndCommand. Each bind calls
 * applyConfig and then resetState, which releases the player if this tile was animating; download
 * callbacks count only when they match taskId, which the base class clears on each bind.
 */
package com.nd.android.weiboui.widget.weibo.attachView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.nd.android.weiboui.VoicePlayer;
import com.nd.android.weiboui.utils.common.NetworkUtils2;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.android.weiboui.utils.common.WbCsUtils;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.android.weiboui.widget.recorder.AudioAnimationManager;
import com.nd.android.weiboui.widget.recorder.CirculateBackgroundView;
import com.nd.android.weiboui.widget.weibo.SecretCoverView;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.widget.NdLoading;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.obj.listener.IDownLoadProcessListener;
import com.nd.smartcan.datatransfer.SelfException.DuplicateTaskException;
import com.nd.weibo.WeiboConfig;

import java.io.File;
import java.util.UUID;

import utils.EventAspect;

/**
 * 进入微博列表语音条目展示
 */
public class AttachAudioForListView extends AttachAudioBaseView {

    private CirculateBackgroundView circulateView;
    private NdLoading loadingView;
    /**
     * Set while a download for this tile is running, so repeated taps do not start a second
     * download.
     */
    protected boolean downloading;
    /**
     * Written by the success callback and read by animEndCommand, which plays from this path.
     */
    protected String localAudioPath;
    /**
     * Cache target for the current attachment; it is recomputed on each tap that is not stopping
     * playback.
     */
    protected File audioFile;
    private SecretCoverView coverView;

    public AttachAudioForListView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AttachAudioForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttachAudioForListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initExtraViews(){
        // The duration label is added first, and the animation, loader and cover follow it, so
        // each later view is drawn above the earlier ones.
        super.initExtraViews();

        addCirculateView();
        addLoadingView();
        addCoverView();

        setupCirculateView();
    }

    private void setupCirculateView() {
        circulateView.setAnimationObserver(new CirculateBackgroundView.AnimationObserver() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onAnimationEnd() {
                // When the animation ends, the tile returns to its idle look and the label goes
                // back to the full duration instead of the last remaining-time value.
                AttachAudioForListView.this.circulateView.setVisibility(View.GONE);
                AttachAudioForListView.this.iconView.setVisibility(View.VISIBLE);
                AttachAudioForListView.this.updateDuration();
            }

            @Override
            public void onRemainTimeChanged(int remainTimeInSec) {
                AttachAudioForListView.this.durationText.setText(remainTimeInSec + "\"");
            }
        });
        circulateView.setOnAnimationClickListener(new CirculateBackgroundView.OnAnimationClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onAnimationClick(CirculateBackgroundView circulateBackgroundView) {
                // Tapping the running animation stops playback; returning true marks the click as
                // handled.
                VoicePlayer.getInstance().stopPlayback();
                return true;
            }
        });
        // TODO 配置CirculateBackgroundView 速度
        circulateView.setSpeed(11);
    }

    @Override
    protected void applyConfig() {

        // Only positive values override the size; for example, startY 300 makes the animation 150
        // pixels high, half the tile.
        if (viewConfig.startX>0){
            circulateView.getLayoutParams().width=viewConfig.startX;
        }

        if (viewConfig.startY>0){
            circulateView.getLayoutParams().height=viewConfig.startY/2;
        }

        // Every bind resets the tile, so a recycled row never keeps the playing or loading look of
        // the attachment it showed before.
        resetState();
    }

    private void addCirculateView(){
        circulateView = AttachViewFactory2.createCirculateBackground(context);
        addView(circulateView);
    }

    private void addLoadingView(){
        loadingView = AttachViewFactory2.createLoading(context);
        addView(loadingView);
    }

    private void addCoverView(){
        coverView = AttachViewFactory2.createSecretCover(context);
        addView(coverView);
    }

    @Override
    protected SecretCoverController getMultiMediaViewHandler() {
        return new SecretCoverController(coverView, null, context);
    }

    private void resetState(){
        downloading = false;
        iconView.setVisibility(View.VISIBLE);
        setBackgroundResource(R.color.color14);
        iconView.setImageResource(R.drawable.social_weibo_icon_voice);

        // A visible animation means this tile was playing, so the shared player is released before
        // the animation is hidden.
        if (circulateView.getVisibility() == View.VISIBLE) {
            VoicePlayer.getInstance().release();
            circulateView.setVisibility(View.GONE);
            circulateView.stopAnimation();
        }
        if (loadingView.getVisibility() == View.VISIBLE) {
            // Ends any visible loader as failed and with no command, so no playback starts after
            // the reset.
            loadingView.finishLoading(false, null);
        }
    }

    @Override
    public void onAudioClick() {
        // A visible animation means playback is in progress, so this tap acts as stop.
        if (circulateView.getVisibility() == View.VISIBLE) {
            VoicePlayer.getInstance().stopPlayback();
        }else {
            audioFile = WeiboConfig.getAudioFile(attachInfo.getUri());
            // Lookup order: the cached file for the uri first, then the local storage path
            // recorded during bind, and a download only when neither exists.
            if (audioFile.exists()) {
                playAudio(audioFile.getPath());
            } else if (WeiboViewUtils.fileExists(attachInfo.getAudioOrVideoLocalStorageUri())) {
                playAudio(attachInfo.getAudioOrVideoLocalStorageUri());
            } else {
                if (!NetworkUtils2.isNetworkAvailable(getContext())) {
                    ToastPopupUtils.showToast(getContext(), R.string.weibo_net_warn_no_network);
                    return;
                }
                if (downloading) {
                    return;
                }
                try {
                    // The uri must parse as a UUID; if it does not, the IllegalArgumentException
                    // branch shows the failure look, and downloading stays false because it is set
                    // only after the parse.
                    UUID dentryId = UUID.fromString(attachInfo.getUri());
                    downloading = true;
                    setBackgroundResource(R.color.color14);
                    iconView.setVisibility(View.INVISIBLE);
                    loadingView.startLoading();
                    // The download goes to the cache path plus ".tmp" and is renamed on success,
                    // so a partial file is never taken for a cached one.
                    tempPath = audioFile.getAbsolutePath() + ".tmp";
                    // taskId is kept so the listener can ignore callbacks from other tasks.
                    taskId = WbCsUtils.downloadFile(dentryId, tempPath, "", downloadListener);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    iconView.setImageResource(R.drawable.social_weibo_icon_loading_fail);
                    setBackgroundResource(R.color.color4);
                    ToastPopupUtils.showToast(getContext(), R.string.weibo_audio_down_err);
                    return;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    loadingView.finishLoading(false, null);
                    downloading = false;
                    iconView.setVisibility(View.VISIBLE);
                    iconView.setImageResource(R.drawable.social_weibo_icon_loading_fail);
                    setBackgroundResource(R.color.color4);
                    ToastPopupUtils.showToast(getContext(), R.string.weibo_net_warn_no_network);
                    return;
                }
            }
            // Reached only after a playback attempt or a started download; early returns skip the
            // event.
            EventAspect.statisticsEvent(context, "social_weibo_view_voice", null);
        }
    }

    private void playAudio(String audioUri) {
        // Registers this tile's animation as the current one before playing.
        AudioAnimationManager.getInstance().setCurrentView(circulateView);
        // When other audio is active, audio focus is requested before starting.
        if (VoicePlayer.getInstance().isMusicActive(getContext())) {
            VoicePlayer.getInstance().requestAudioFocus(getContext());
        }
        boolean playSuc = VoicePlayer.getInstance().play(audioUri);
        if (playSuc) {
            circulateView.setVisibility(View.VISIBLE);
            // The animation runs only if playback started, and it is driven by the attachment's
            // duration.
            circulateView.startAnimation(attachInfo.duration);
        } else {
            iconView.setVisibility(View.VISIBLE);
            ToastPopupUtils.showToast(getContext(), R.string.weibo_play_audio_err);
        }
    }

    private IDownLoadProcessListener downloadListener = new IDownLoadProcessListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onNotifyProgress(String uuid, long cur, long total, float speed) {
            // Progress counts only for this tile's current task; callbacks for other ids are
            // dropped.
            if (taskId != null && uuid.equals(taskId)) {
                loadingView.updateProgress(cur, total);
            }
        }

        @Override
        public void onNotifySuccess(String uuid, File file) {
            if (taskId != null && uuid.equals(taskId) && file != null) {
                // If the rename fails, playback falls back to the temporary path.
                boolean rst = file.renameTo(audioFile);
                localAudioPath = rst ? audioFile.getAbsolutePath() : tempPath;
                downloading = false;
                // Playback is deferred to animEndCommand, which runs after the loader's finish
                // animation.
                loadingView.finishLoading(true, animEndCommand);
                //播放操作放在动画完成之后的command中执行
            } else
            if (file != null) {
                // A finished download that no longer matches this tile, for example after a
                // rebind, is still moved into place by cutting the name at the first ".tmp";
                // "x.tmp" becomes "x".
                String localFilePath = file.getAbsolutePath();
                int i = localFilePath.indexOf(".tmp");
                if (i != -1) {
                    String targetFile = localFilePath.substring(0, i);
                    file.renameTo(new File(targetFile));
                }
            }
        }
        @Override
        public void onNotifyFail(String uuid, Exception e) {
            if (taskId != null && uuid.equals(taskId)) {
                // A duplicate task means the same file is already downloading elsewhere, so the
                // tile only shows a toast and resets.
                if (e instanceof DuplicateTaskException) {
                    ToastPopupUtils.showToast(getContext(), R.string.weibo_audio_is_downloading);
                    resetState();
                } else {
                    ToastPopupUtils.showToast(getContext(), R.string.weibo_audio_down_err);
                    loadingView.finishLoading(false, null);
                    downloading = false;
                    iconView.setVisibility(View.VISIBLE);
                    iconView.setImageResource(R.drawable.social_weibo_icon_loading_fail);
                    setBackgroundResource(R.color.color4);
                }
            }
        }
    };

    private NdLoading.AnimEndCommand animEndCommand = new NdLoading.AnimEndCommand() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void execute() {
            iconView.setImageResource(R.drawable.social_weibo_icon_voice);
            setBackgroundResource(R.color.color14);
            // Plays only when the downloaded path contains the uri of the attachment bound now;
            // otherwise the icon is simply shown again.
            if (localAudioPath.contains(AttachAudioForListView.this.attachInfo.getUri())) {
                playAudio(localAudioPath);
            } else {
                iconView.setVisibility(View.VISIBLE);
            }
        }
    };
}
