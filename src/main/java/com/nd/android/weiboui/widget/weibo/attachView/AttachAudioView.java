/*
 * Shows an audio attachment as a square tile that plays the clip when tapped, using a cached local
 * copy if there is one and downloading it otherwise. A download goes to the cache path plus
 * ".tmp". The shared listener renames the file on success and hands playback to animEndCommand,
 * which runs once the loading animation ends. downloadTaskId and isDownloading tie the callbacks
 * to the current request, and rebinding clears the id so callbacks from an earlier attachment are
 * ignored. During playback a circular countdown animation replaces the icon, and tapping it stops
 * the player. setAttachInfo must bind an attachment before any click, and microblogInfo is read
 * during that call, so setMicroblogInfo should come first.
 */
package com.nd.android.weiboui.widget.weibo.attachView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.weibo.bean.microblog.MicroblogVisibility;
import com.nd.android.weiboui.activity.MicroblogComposeActivity;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.common.NetworkUtils2;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.android.weiboui.utils.common.WbCsUtils;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.android.weiboui.VoicePlayer;
import com.nd.android.weiboui.widget.SquareRelativeLayout;
import com.nd.android.weiboui.widget.recorder.CirculateBackgroundView;
import com.nd.android.weiboui.widget.recorder.AudioAnimationManager;
import com.nd.android.weiboui.widget.weibo.SecretCoverView;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator.AttachActionListener;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator.AttachActionReceiver;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator.AttachDisplayOptions;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator.MicroblogBindable;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.widget.NdLoading;
import com.nd.smartcan.content.obj.listener.IDownLoadProcessListener;
import com.nd.smartcan.datatransfer.SelfException.DuplicateTaskException;
import com.nd.weibo.WeiboConfig;

import java.io.File;
import java.util.UUID;

import utils.EventAspect;

public class AttachAudioView extends SquareRelativeLayout implements View.OnClickListener, AttachActionReceiver, MicroblogBindable {

    private ImageView contentView;
    private ImageButton deleteButton;
    private CirculateBackgroundView animationView;
    private AttachInfo attachInfo;
    private AttachDisplayOptions displayOptions;
    private AttachActionListener actionListener;
    private NdLoading loadingView;
    /**
     * Set just before a download starts and cleared on success, on failure and in resetState;
     * while true, further taps do not start a second download.
     */
    private boolean isDownloading;

    private String audioPath;
    /**
     * Download target, the cache file path plus ".tmp"; it also becomes the playback path if
     * renaming the finished file fails.
     */
    private String tempPath;
    /**
     * Cache file for the current attachment's uri, assigned in playOrDownload; the success
     * callback renames the downloaded file onto it.
     */
    private File localFile;
    private MicroblogVisibility visibility;
    private SecretCoverView coverView;
    private CheckBox secretCheckBox;
    private Context context;
    private MicroblogInfoExt microblogInfo;

    /**
     * Id returned by WbCsUtils.downloadFile; each callback acts only when its task id equals this,
     * and a null id means no callback is treated as current.
     */
    private String downloadTaskId;
    private IDownLoadProcessListener downloadListener = new IDownLoadProcessListener() {
        @Override
        public void onNotifyProgress(String taskId, long currentSize, long totalSize, float speed) {
            if (downloadTaskId != null && taskId.equals(downloadTaskId)) {
                            loadingView.updateProgress(currentSize, totalSize);
            }
        }

        @Override
        public void onNotifySuccess(String taskId, File localFile) {
            if (downloadTaskId != null && taskId.equals(downloadTaskId)) {
                if (localFile != null) {
                    // The parameter shadows the field, hence the qualified name; the .tmp file is
                    // renamed onto the cache file so later taps find it through
                    // localFile.exists().
                    boolean success = localFile.renameTo(AttachAudioView.this.localFile);
				    audioPath = success ? AttachAudioView.this.localFile.getAbsolutePath() : tempPath;
					isDownloading = false;
					// Playback is not started here: finishLoading runs animEndCommand after the
					// loading animation completes.
					loadingView.finishLoading(true, animEndCommand);
				}
			}else if(localFile !=null){ //不是当前的下载任务时，把文件名中的".tmp"给截去
				// Because tempPath is the cache path plus ".tmp", cutting at the first ".tmp"
				// gives back that cache path, e.g. "/cache/x.tmp" becomes "/cache/x", so a later
				// tap on that attachment plays it without downloading.
				String localPath = localFile.getAbsolutePath();
				int index = localPath.indexOf(".tmp");
				if(index!=-1){
					String newPath = localPath.substring(0, index);
					localFile.renameTo(new File(newPath));
				}
            }
        }

        @Override
        public void onNotifyFail(String taskId, Exception e) {
            if (downloadTaskId != null && taskId.equals(downloadTaskId)) {
				if(e instanceof DuplicateTaskException){ //如果是重复下载，重置视图状态
		            ToastPopupUtils.showToast(getContext(), R.string.weibo_audio_is_downloading);
					resetState();
				}else{
                    ToastPopupUtils.showToast(getContext(),R.string.weibo_audio_down_err);
                    loadingView.finishLoading(false, null);
					isDownloading = false;
					contentView.setVisibility(View.VISIBLE);
					contentView.setImageResource(R.drawable.social_weibo_icon_loading_fail);
					setBackgroundResource(R.color.color4);
                }
            }
        }
    };
	
	/**
	 * Runs when the loading animation finishes after a successful download: it restores the voice
	 * icon and plays only if audioPath contains the uri of the attachment bound now; otherwise the
	 * tile may have been rebound meanwhile, so it just shows the icon.
	 */
	private NdLoading.AnimEndCommand animEndCommand = new NdLoading.AnimEndCommand(){
		 @Override
		public void execute() {
			 contentView.setImageResource(R.drawable.social_weibo_icon_voice);
			 setBackgroundResource(R.color.color14);
			if(audioPath.contains(attachInfo.getUri())){
	 			startPlayback(audioPath); 
			}else{
				contentView.setVisibility(View.VISIBLE);
			}
		}
	};
    
	public AttachAudioView(Context context) {
        this(context, null);
    }

    public AttachAudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here; the context is kept for the statistics event sent in
     * playOrDownload.
     */
    public AttachAudioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private TextView durationView;

    private void initView() {
        inflate(getContext(), R.layout.weibo_view_attch_audio, this);
        setBackgroundResource(R.color.color14);
        durationView = (TextView) findViewById(R.id.tvDuration);
        coverView = (SecretCoverView) this.findViewById(R.id.view_coverage);
        contentView = (ImageView) findViewById(R.id.ivContent);
        deleteButton = (ImageButton) findViewById(R.id.ibDelete);

        loadingView = (NdLoading) findViewById(R.id.ndLoading);

        secretCheckBox = (CheckBox) findViewById(R.id.iv_secret);

        animationView = (CirculateBackgroundView) findViewById(R.id.cbv_animation);
        // While playing, the countdown shows the remaining seconds, e.g. 12 as 12"; when it ends,
        // the icon and the total duration come back.
        animationView.setAnimationObserver(new CirculateBackgroundView.AnimationObserver() {

            @Override
            public void onRemainTimeChanged(int remainTimeInSec) {
                durationView.setText(remainTimeInSec + "\"");
            }

            @Override
            public void onAnimationEnd() {
                animationView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                updateDuration();
            }
        });
        animationView.setOnAnimationClickListener(new CirculateBackgroundView.OnAnimationClickListener() {

            @Override
            public boolean onAnimationClick(CirculateBackgroundView animView) {
                VoicePlayer.getInstance().stopPlayback();
                return true;
            }
        });
        animationView.setSpeed(11);

        setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void setMicroblogInfo(MicroblogInfoExt microblogInfo) {
        this.microblogInfo = microblogInfo;
    }

    /**
     * Null arguments leave the previous binding untouched. Without showMask, the delete button is
     * hidden and the animation is sized from the options, e.g. startX 200 and startY 300 give 200
     * wide and 150 high. resetState then stops any playback or loading left from an earlier
     * binding.
     */
    @Override
    public void setAttachInfo(AttachInfo attachInfo, AttachDisplayOptions attachViewConfig) {
        if (attachInfo == null || attachViewConfig == null) {
            return;
        }
        this.attachInfo = attachInfo;
        this.displayOptions = attachViewConfig;
        if (displayOptions.showMask) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);

            if (displayOptions.startX > 0) {
                animationView.getLayoutParams().width = attachViewConfig.startX;
            }
            if (displayOptions.startY > 0) {
                animationView.getLayoutParams().height = attachViewConfig.startY / 2;
            }
            resetState();
        }
        updateDuration();
        // Captured so the asynchronous path lookup writes to the attachment bound now, even if the
        // view is rebound before it returns.
        final AttachInfo boundInfo = this.attachInfo;
        WeiboViewUtils.loadVideoPath(boundInfo.getUri(), new WeiboViewUtils.PathCallback() {
            @Override
            public void onResult(String path) {
                boundInfo.setAudioOrVideoLocalStorageUri(path);
            }
        });
        // Clearing the task id makes callbacks from a download started for a previous attachment
        // fall through to the not-current branch.
        tempPath = null;
        downloadTaskId = null;

        visibility = this.attachInfo.getMicroblogVisibility();
        // A new cover controller is built on every bind, using the microblogInfo set before this
        // call.
        SecretCoverController multiMediaHandler = new SecretCoverController(coverView, secretCheckBox, null, visibility, microblogInfo, attachInfo, getContext());
        multiMediaHandler.refreshState();
    }

    /**
     * Duration is in milliseconds and is shown in whole seconds, truncated and never negative:
     * 65500 shows 65", and -2500 shows 0".
     */
    private void updateDuration() {
        long totalTime = Math.max(attachInfo.duration / 1000, 0);
        durationView.setText(totalTime + "\"");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibDelete) {
            if (actionListener != null) {
                actionListener.onDeleteClick(attachInfo);
            }
        } else if (v == this) {
            // With no listener, or when the listener returns false, the tap is handled here; a
            // listener returning true takes over the click.
            if (actionListener != null ? !actionListener.onAttachClick(this, attachInfo) : true) {
                playOrDownload();
            }
        }
    }

    @Override
    public void setAttachActionListener(AttachActionListener attachActionListener) {
        this.actionListener = attachActionListener;
    }

    /**
     * A visible countdown means this tile is playing, so a tap stops it. Otherwise the order is
     * the cache file, then the attachment's stored local path, then a download, which is blocked
     * with no network or while one is running. The statistics event is sent only when no early
     * return happens.
     */
    public void playOrDownload() {
        if (animationView.getVisibility() == View.VISIBLE) {
            VoicePlayer.getInstance().stopPlayback();
        } else {
            // 已有本地拷贝则直接播放
            localFile = WeiboConfig.getAudioFile(attachInfo.getUri());
            if (localFile.exists()) {
                startPlayback(localFile.getPath());
            } else if (WeiboViewUtils.fileExists(attachInfo.getAudioOrVideoLocalStorageUri())) {
                startPlayback(attachInfo.getAudioOrVideoLocalStorageUri());
            } else {
                // 检查网络状况
                if (!NetworkUtils2.isNetworkAvailable(getContext())) {
                    ToastPopupUtils.showToast(getContext(), R.string.weibo_net_warn_no_network);
                    return;
                }

                if(isDownloading){
                    return;
                }
                        try{
                            // A uri that is not a UUID throws IllegalArgumentException here,
                            // before the flag and loading view change, so only the failure icon
                            // and toast are needed.
                            UUID audioGroupId = UUID.fromString(attachInfo.getUri());
                            isDownloading = true;
                            setBackgroundResource(R.color.color14);
                            contentView.setVisibility(View.INVISIBLE);
                            loadingView.startLoading();
                            tempPath = localFile.getAbsolutePath() +".tmp";
                            downloadTaskId = WbCsUtils.downloadFile(audioGroupId, tempPath,"", downloadListener);
                        }catch(IllegalArgumentException e){
                            e.printStackTrace();
                            contentView.setImageResource(R.drawable.social_weibo_icon_loading_fail);
                            setBackgroundResource(R.color.color4);
                            ToastPopupUtils.showToast(getContext(), R.string.weibo_audio_down_err);
                            return;
                        }catch(IllegalStateException e){
                            e.printStackTrace();
                            isDownloading = false;
                            loadingView.finishLoading(false, null);
                            contentView.setVisibility(View.VISIBLE);
                            contentView.setImageResource(R.drawable.social_weibo_icon_loading_fail);
                            setBackgroundResource(R.color.color4);
                            ToastPopupUtils.showToast(getContext(), R.string.weibo_net_warn_no_network);
                            return;
                        }
            }
            EventAspect.statisticsEvent(context, "social_weibo_view_voice", null);
        }
    }

    /**
     * Registers the countdown view with AudioAnimationManager and requests audio focus when other
     * audio is active. If the player accepts the path, the countdown runs for the attachment's
     * duration; otherwise the icon stays visible and an error toast appears.
     */
    private void startPlayback(String path) {
        AudioAnimationManager.getInstance().setCurrentView(animationView);
        boolean isMusicActive = VoicePlayer.getInstance().isMusicActive(getContext());
        if(isMusicActive){
            VoicePlayer.getInstance().requestAudioFocus(getContext());
        }
        boolean canPlay = VoicePlayer.getInstance().play(path);
        if (canPlay) {
            animationView.setVisibility(View.VISIBLE);
            animationView.startAnimation(attachInfo.duration);
        } else {
            contentView.setVisibility(View.VISIBLE);
            ToastPopupUtils.showToast(getContext(), R.string.weibo_play_audio_err);
        }
    }
	
	/**
	 * Puts the tile back to its idle icon and background. The player is released only when the
	 * countdown is visible, meaning this tile was playing, and a visible loading view is finished
	 * as failed without a completion command.
	 */
	private void resetState(){
		isDownloading = false;
        contentView.setVisibility(VISIBLE);
        setBackgroundResource(R.color.color14);
        contentView.setImageResource(R.drawable.social_weibo_icon_voice);
		if(animationView.getVisibility()==View.VISIBLE){
			VoicePlayer.getInstance().release();
			animationView.setVisibility(View.GONE);
            animationView.stopAnimation();
		}
		if(loadingView.getVisibility()==View.VISIBLE){
			loadingView.finishLoading(false, null);
		}
	}

    @Override
    public void setOnLockCbCheckdListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        // Tagging the checkbox lets the shared listener recognise it as the secret checkbox.
        secretCheckBox.setTag(MicroblogComposeActivity.SPC_SECRET_CHECKBOX_TAG);
        secretCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
    }

}
