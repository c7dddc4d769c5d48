package com.gensee.media;

import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.vod.VodSite;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Gensee live and recorded-class SDK (its rooms, players and document views;
 * served by no registry): a recording's player. No media stands behind it: it opens a recording the site knows
 * (VodSite), with its length, and reports its pausing, resuming, seeking and stopping to its
 * listener; its position moves only by seeking. Callbacks come on the main thread.
 */
public class GSOLPlayer {

    public interface OnOLPlayListener {
        void onInit(int result, boolean haveVideo, int duration, List<DocInfo> docInfos);

        void onPlayStop();

        void onPlayPause();

        void onPlayResume();

        void onPosition(int position);

        void onVideoSize(int position, int videoWidth, int videoHeight);

        void onPageSize(int position, int width, int height);

        void onSeek(int position);

        void onAudioLevel(int level);

        void onCaching(boolean isCaching);

        void onVideoStart();

        void onChat(List<ChatMsg> chatMsgs);

        void onDocInfo(List<DocInfo> docInfos);

        void onChatCensor(String type, String id);

        void onError(int errCode);
    }

    /** onInit: the recording is open. */
    public static final int INIT_OK = 0;
    /** onError: the recording could not be played, paused, resumed, stopped, seeked. */
    public static final int ERR_PLAY = 1;
    public static final int ERR_PAUSE = 2;
    public static final int ERR_RESUME = 3;
    public static final int ERR_STOP = 4;
    public static final int ERR_SEEK = 5;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnOLPlayListener mListener;
    private int mDuration = -1;
    private boolean mPaused;

    public void setGSVideoView(GSVideoView videoView) {
    }

    public void setGSDocViewGx(GSDocViewGx docView) {
    }

    public void play(String vodId, final OnOLPlayListener listener, String path, boolean isLocal) {
        mListener = listener;
        mPaused = false;
        mDuration = (int) VodSite.durationOf(vodId);
        post(new Runnable() {
            @Override
            public void run() {
                if (mDuration < 0) {
                    mListener.onError(ERR_PLAY);
                } else {
                    mListener.onInit(INIT_OK, true, mDuration, new ArrayList<DocInfo>());
                }
            }
        });
    }

    public void pause() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mDuration < 0 || mPaused) {
                    mListener.onError(ERR_PAUSE);
                } else {
                    mPaused = true;
                    mListener.onPlayPause();
                }
            }
        });
    }

    public void resume() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mDuration < 0 || !mPaused) {
                    mListener.onError(ERR_RESUME);
                } else {
                    mPaused = false;
                    mListener.onPlayResume();
                }
            }
        });
    }

    public void seekTo(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mDuration < 0) {
                    mListener.onError(ERR_SEEK);
                } else {
                    mListener.onSeek(Math.max(0, Math.min(position, mDuration)));
                }
            }
        });
    }

    public void stop() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mDuration < 0) {
                    mListener.onError(ERR_STOP);
                } else {
                    mDuration = -1;
                    mListener.onPlayStop();
                }
            }
        });
    }

    public void setSpeed(PlaySpeed speed, final OnTaskRet ret) {
        if (ret != null) {
            ret.onTaskRet(mDuration >= 0, 0, null);
        }
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
        mDuration = -1;
    }

    /** Runs the step on the main thread while the player has a listener (it is not released). */
    private void post(final Runnable step) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    step.run();
                }
            }
        });
    }
}
