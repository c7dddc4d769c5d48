/*
 * Shows a favorited audio item as a tile with its length in seconds, and plays it on tap after
 * write-storage permission is granted, unless the action listener handles the click first. A tap
 * stops playback when the Lottie animation is showing, plays the local file when it exists, or
 * downloads it to a ".tmp" path through Dentry.download. On success the download listener renames
 * the file, and the NdLoading end command then starts playback. During playback AudioHandler
 * counts the shown seconds down once a second and finally calls endAnimation. That cancels the
 * animation, and the animator listener restores the icon and the full duration. setAttachInfo must
 * run before any click, since playback and download read mFavorite and mLocalAudioFile.
 */
package com.nd.module_collections.ui.widget.attachView;

import android.Manifest;
import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.util.LocalFileUtil;
import com.nd.module_collections.ui.utils.NetworkUtil2;
import com.nd.module_collections.ui.utils.PermissionUtil2;
import com.nd.module_collections.ui.utils.AudioPlayer;
import com.nd.module_collections.ui.utils.ToastUtils2;
import com.nd.module_collections.ui.widget.SquareRelativeLayout;
import com.nd.sdp.android.common.res.widget.NdLoading;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.datatransfer.SelfException.DuplicateTaskException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * 声音View（对应于消息中的audio类型）
 */
public class AttachAudioView extends SquareRelativeLayout implements View.OnClickListener, AttachViewFactory.AttachView {
    //倒计时刷新剩余时长
    private static final int HANDLER_MSG_VOICE = 0x01;
    //动画播放结束
    private static final int HANDLER_MSG_VOICE_STOP = 0x02;

    /**
     * Visible only while audio plays; onAttachItemClick, dealWithHistory and endAnimation test its
     * visibility to decide whether playback is running.
     */
    private LottieAnimationView mAnimationLav;
    private ImageView mIvContent;
    private TextView mTvDuration;
    private NdLoading mNdLoading;
    //记录播放音频的消息
    private Favorite mFavorite;
    /**
     * Nulled in onDetachedFromWindow and rebuilt in onAttachedToWindow; endAnimation null-checks
     * it before clearing messages.
     */
    private AudioHandler mHandler;
    private File mLocalAudioFile;
    private AttachViewFactory.onAttachActionListener mAttachActionListener;
    /**
     * True from the start of a download until its success or failure callback, so repeated taps
     * don't start a second download.
     */
    private boolean mIsDownLoading;
    private String mAudioPath;
    /**
     * Temporary download target, the local file path plus ".tmp". The listener compares callback
     * file ids with it to tell this view's download from others. setAttachInfo clears it, so
     * callbacks for an earlier item stop matching.
     */
    private String mTmpFilePath;
    /**
     * Path handed to the player after a download: the renamed local file, or the temporary file
     * when the rename fails.
     */
    private String mToPlayAudioUri;

    public AttachAudioView(Context context) {
        this(context, null);
    }

    public AttachAudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Holds the view weakly so queued delayed messages don't keep a detached view alive; messages
     * arriving after the view is collected are ignored.
     */
    private static class AudioHandler extends Handler {
        private WeakReference<AttachAudioView> viewRef;

        public AudioHandler(AttachAudioView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            AttachAudioView view = viewRef.get();
            if (view != null) {
                if (msg.what == HANDLER_MSG_VOICE) {
                    // Counts down one second per message, clamped at zero. Example: a start value
                    // of 3 shows 2 after one second, then 1. Since 1 is not above 1, no further
                    // tick is sent, and the stop message ends playback one second later. A start
                    // value of 0 shows 0 and stops after a second.
                    int remainingTime = Math.max(msg.arg1 - 1, 0);
                    view.setDuration(remainingTime);
                    if (remainingTime > 1) {
                        Message message = obtainMessage();
                        message.arg1 = remainingTime;
                        message.what = HANDLER_MSG_VOICE;
                        sendMessageDelayed(message, 1000);
                    } else {
                        //提前消失
                        sendEmptyMessageDelayed(HANDLER_MSG_VOICE_STOP, 1000);
                    }
                } else if (msg.what == HANDLER_MSG_VOICE_STOP) {
                    // endAnimation removes pending messages, releases the player and cancels the
                    // animation.
                    view.endAnimation();
                }
            }
        }
    }

    private void init() {
        inflate(getContext(), R.layout.collections_view_attch_audio, this);
        setBackgroundResource(R.color.collections_attach_audio_color_14);
        mTvDuration = (TextView) findViewById(R.id.tvDuration);
        mIvContent = (ImageView) findViewById(R.id.ivContent);
        mNdLoading = (NdLoading) findViewById(R.id.ndLoading);
        mAnimationLav = (LottieAnimationView) findViewById(R.id.lav_animation);
        // Only cancel has a handler: cancelAnimation, called whenever playback is stopped, is what
        // swaps the animation back to the static icon and resets the shown length to the full
        // duration.
        mAnimationLav.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mAnimationLav.setVisibility(View.GONE);
                mIvContent.setVisibility(View.VISIBLE);
                setDuration();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mHandler = new AudioHandler(this);
        setOnClickListener(this);
    }

    /**
     * 重设状态
     */
    private void dealWithHistory() {
        mIsDownLoading = false;
        mIvContent.setVisibility(View.VISIBLE);
        setBackgroundResource(R.color.collections_attach_audio_color_14);
        mIvContent.setImageResource(R.drawable.collections_icon_voice);
        // The shared player is released only when this view's animation shows it is playing.
        if (mAnimationLav.getVisibility() == View.VISIBLE) {
            AudioPlayer.getInstance().release();
            mAnimationLav.cancelAnimation();
        }
        if (mNdLoading.getVisibility() == View.VISIBLE) {
            // Finishing with false and no command ends the spinner without running the
            // post-download playback.
            mNdLoading.finishLoading(false, null);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener gets the first chance at the click; only when it is absent or returns false
        // does the view request storage permission and then handle the click itself.
        if (v == this) {
            if (mAttachActionListener == null || !mAttachActionListener.onAttachItemClick(this, mFavorite)) {
                PermissionUtil2.requestPermission(v.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtil2.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        onAttachItemClick();
                    }
                });
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any countdown and playback when the view leaves the window.
        endAnimation();
        mHandler = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHandler == null) {
            mHandler = new AudioHandler(this);
        }
    }

    /**
     * 判断音频文件是否存在
     *
     * @return true / false
     */
    private boolean isFileExit() {
        // Resolves the path again through LocalFileUtil; an IOException leaves it null, which
        // counts as missing. When the file is found its path is also recorded in mAudioPath.
        File path = null;
        try {
            path = LocalFileUtil.getPath(getContext(), mFavorite);
        } catch (IOException e) {
            e.printStackTrace();
        }
        boolean hasFile = false;
        if (path != null && path.exists()) {
            hasFile = true;
            mAudioPath = path.getPath();
        }
        return hasFile;
    }

    private void setDuration() {
        // content.dura is divided by 1000 with integer division and clamped at zero; for example
        // 65400 gives 65, shown as 65 followed by a double quote.
        int dura = Math.max(mFavorite.content.dura / 1000, 0);
        setDuration(dura);
    }

    public void setDuration(long dura) {
        mTvDuration.setText(dura + "\"");
    }

    /**
     * 开启音频播放器
     *
     * @param audioPath
     */
    private void startAudioPlayer(String audioPath) {
        // When other music is active, audio focus is requested before playing.
        if (AudioPlayer.getInstance().isSystemMusicActive(getContext())) {
            AudioPlayer.getInstance().requestFocus(getContext());
        }
        // play reports success; only then is the animation shown and the countdown scheduled, its
        // first tick one second later with the full length in arg1. On failure the icon is shown
        // again with an error toast.
        if (AudioPlayer.getInstance().play(audioPath)) {
            mAnimationLav.setVisibility(View.VISIBLE);
            int dura = Math.max(mFavorite.content.dura / 1000, 0);
            Message msg = mHandler.obtainMessage();
            msg.what = HANDLER_MSG_VOICE;
            msg.arg1 = dura;
            mHandler.sendMessageDelayed(msg, 1000);

            mAnimationLav.playAnimation();
        } else {
            mIvContent.setVisibility(View.VISIBLE);
            ToastUtils2.showResToast(getContext(), R.string.collections_play_audio_err);
        }
    }

    public void endAnimation() {
        // 清除所有制定时间到执行项
        if (mHandler != null) {
            // Passing null removes every pending countdown and stop message.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mAnimationLav.getVisibility() == View.VISIBLE) {
            AudioPlayer.getInstance().release();
            mAnimationLav.cancelAnimation();
        }
    }

    @Override
    public void setAttachInfo(Favorite favorite) {
        // A null favorite is ignored, leaving the previous item in place.
        if (favorite != null) {
            mFavorite = favorite;
            dealWithHistory();
            setDuration();
            // Reset first so an IOException leaves no file, which onAttachItemClick reports as a
            // play error.
            mLocalAudioFile = null;
            try {
                mLocalAudioFile = LocalFileUtil.getPath(getContext(), mFavorite);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mTmpFilePath = null;
        }
    }

    /**
     * 下载音频的监听器
     */
    private IDataProcessListener mDownloadListener = new IDataProcessListener() {
        @Override
        public void onNotifyBeginExecute(String taskType, String fileId, boolean isUpload) {

        }

        @Override
        public void onNotifyProgress(String taskType, String fileId, boolean isUpload, long completeDataSize, long totalDataSize) {
            // Progress is shown only for this view's current temporary file.
            if (mTmpFilePath != null && fileId.equals(mTmpFilePath)) {
                mNdLoading.updateProgress(completeDataSize, totalDataSize);
            }
        }

        @Override
        public void onNotifyPostExecute(String taskType, String fileId, boolean isUpload, Object object) {
            if (mTmpFilePath != null && fileId.equals(mTmpFilePath)) {
                //重命名文件名
                boolean isSucc = new File(mTmpFilePath).renameTo(mLocalAudioFile);
                // If the rename fails, playback falls back to the temporary file.
                mToPlayAudioUri = isSucc ? mLocalAudioFile.getAbsolutePath() : mTmpFilePath;

                mIsDownLoading = false;
                // Passing mCommand makes the spinner run it when its finish animation ends, which
                // is what starts playback.
                mNdLoading.finishLoading(true, mCommand);

            } else {
                // Finished downloads for other file ids still lose their suffix: everything from
                // the first ".tmp" onward is cut, so /a/b.amr.tmp becomes /a/b.amr. Ids without
                // ".tmp" are left alone.
                int dotIndex = fileId.indexOf(".tmp");
                if (dotIndex != -1) {
                    String fileName = fileId.substring(0, dotIndex);
                    File file = new File(fileName);
                    new File(fileId).renameTo(file);
                }
            }
        }

        @Override
        public void onNotifyPostFail(String taskType, String fileId, boolean isUpload, Exception ex) {
            if (mTmpFilePath != null && fileId.equals(mTmpFilePath)) {
                // A duplicate task means the same file is already downloading, so the tile just
                // returns to idle; other failures show the fail icon and background.
                if (ex instanceof DuplicateTaskException) {
                    ToastUtils2.showResToast(getContext(), R.string.collections_audio_is_downloading);
                    dealWithHistory();
                } else {
                    ToastUtils2.showResToast(getContext(), R.string.collections_audio_down_err);
                    mNdLoading.finishLoading(false, null);
                    mIsDownLoading = false;

                    mIvContent.setVisibility(View.VISIBLE);
                    mIvContent.setImageResource(R.drawable.collections_icon_loading_fail);
                    setBackgroundResource(R.color.collections_attach_audio_color_4);
                }
            }
            //如果下载音频出现异常情况，需删除本地临时文件
            File tmpFile = new File(fileId);
            // Runs for every failed file id, not only this view's, so a partial temporary file is
            // removed even when another view started it, unless that download is still running.
            if (!(ex instanceof DuplicateTaskException)) {
                tmpFile.delete();
            }
        }
    };

    /**
     * 动画结束后执行逻辑
     */
    private NdLoading.AnimEndCommand mCommand = new NdLoading.AnimEndCommand() {
        @Override
        public void execute() {
            mIvContent.setImageResource(R.drawable.collections_icon_voice);
            setBackgroundResource(R.color.collections_attach_audio_color_14);
            // isFileExit checks the path LocalFileUtil gives for the favorite, the same call that
            // set mLocalAudioFile; when that file is missing the icon is shown instead of playing.
            if (isFileExit()) {
                startAudioPlayer(mToPlayAudioUri);
            } else {
                mIvContent.setVisibility(View.VISIBLE);
            }

        }
    };

    @Override
    public void onAttachItemClick() {
        //音频条点击
        if (mAnimationLav.getVisibility() == View.VISIBLE) {
            //播放声音时点击 把正在播放的声音停止
            endAnimation();
        } else {
            //未开始播放
            if (mLocalAudioFile == null) {
                ToastUtils2.showResToast(getContext(), R.string.collections_play_audio_err);
            } else if (mLocalAudioFile.exists()) {
                //开始播放本地声音
                startAudioPlayer(mLocalAudioFile.getPath());
            } else if (!NetworkUtil2.isNetworkAvailable(getContext())) {
                ToastUtils2.showResToast(getContext(), R.string.collections_net_warn_no_network);
            } else {
                //如果这一条消息没有被下载过，允许下载
                if (mIsDownLoading) {
                    return;
                }
                try {
                    UUID dentryId = Favorite.getDentryId(mFavorite);
                    mIsDownLoading = true;
                    setBackgroundResource(R.color.collections_attach_audio_color_14);
                    mIvContent.setVisibility(View.INVISIBLE);
                    mNdLoading.startLoading();
                    //命名临时下载文件
                    mTmpFilePath = mLocalAudioFile.getAbsolutePath() + ".tmp";
                    Dentry dentry = new Dentry.DentryBuilder().setDentryId(dentryId).build();
                    Dentry.download(mTmpFilePath, dentry, 0, false, null, mDownloadListener, null, null);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    mIvContent.setImageResource(R.drawable.collections_icon_loading_fail);
                    setBackgroundResource(R.color.collections_attach_audio_color_4);
                    ToastUtils2.showResToast(getContext(), R.string.collections_audio_down_err);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    mIvContent.setImageResource(R.drawable.collections_icon_loading_fail);
                    setBackgroundResource(R.color.collections_attach_audio_color_4);
                    ToastUtils2.showResToast(getContext(), R.string.collections_net_warn_no_network);
                } catch (DaoException e) {
                    e.printStackTrace();
                    dealWithHistory();
                }
            }
        }
    }

    @Override
    public void setAttachActionListener(AttachViewFactory.onAttachActionListener listener) {
        mAttachActionListener = listener;
    }
}
