/*
 * A press-and-hold voice recording button that, once a clip exists, toggles playback of it with a
 * round progress ring. A long click asks the recorder manager to prepare, and its wellPrepared
 * callback posts MEDIA_PREPARED to mHandler. The handler then starts a one-second Timer whose task
 * posts CHANGE_VOICE to count recorded seconds, up to 60. Releasing the finger finishes the
 * recording, cancels it after an upward slide, or rejects it as too short, and mCurState then
 * moves between the normal, recording, cancel, recorded and playing states. During playback a
 * background thread posts CHANGE_PLAYER_PROGRESS about once a second to advance the ring, and two
 * listener interfaces report recording, playback and slide-to-cancel events.
 */
package com.nd.module_birthdaywishes.view.widget.recoder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.sdk.util.FileUtil2;
import com.nd.module_birthdaywishes.view.utils.RecordPlayerManager;
import com.nd.module_birthdaywishes.view.utils.RecorderManager;
import com.nd.module_birthdaywishes.view.utils.ToastUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class RecorderButton extends RoundProgressButton implements RecorderManager.RecorderManagerListener {

    /**
     * Exposes the recording cap to other classes; inside this class the cap is read from
     * MAX_RECORD_TIME.
     */
    public static final int MAX_RECORD_TIME_IN_SEC = 60;
    /**
     * Cap on recording length in seconds and the default maximum of the progress ring; when the
     * second counter reaches it, the recording is finished without waiting for the finger to lift.
     */
    private static final int MAX_RECORD_TIME = 60;
    /**
     * 结束录制
     */
    private static final int STATE_NORMAL = 0;
    /**
     * 开始录制
     */
    private static final int STATE_RECORDING = 1;
    /**
     * 手指上滑取消录制
     */
    private static final int STATE_CANCEL = 2;
    /**
     * 录制完成
     */
    private static final int STATE_RECORD_SUC = 3;

    /**
     * 播放录音
     */
    private static final int STATE_RECORD_PLAYING = 4;
    /**
     * 录音按钮-正常
     */
    private static final int BTN_STATE_MIC_NORMAL = 11;
    /**
     * 录音按钮-按下
     */
    private static final int BTN_STATE_MIC_PRESSED = 12;
    /**
     * 播放录音按钮-正常
     */
    private static final int BTN_STATE_PLAY_NORMAL = 13;
    /**
     * 播放录音按钮-按下
     */
    private static final int BTN_STATE_PLAY_PRESSED = 14;

    /**
     * 停止播放录音按钮-正常
     */
    private static final int BTN_STATE_STOP_NOTMAL = 15;

    /**
     * 停止播放录音按钮-按下
     */
    private static final int BTN_STATE_STOP_PRESSED = 16;

    private static final int DIALOG_DISS = 0x111;

    /**
     * Posted when the recorder reports it is prepared and handled by starting the second-counting
     * timer; ACTION_UP removes it if it is still pending.
     */
    private static final int MEDIA_PREPARED = 0x112;

    /**
     * 上滑取消录制的距离
     */
    private static final int Y_LIMIT = 50;

    /**
     * Posted by RecordTimerTask about once per second; each one handled while recording adds one
     * second to mRecordTime.
     */
    private static final int CHANGE_VOICE = 0x114;

    /**
     * 录制时间小于
     */
    private static final int TOAST_FOR_TOO_SHORT = 0x113;

    /**
     * 重置
     */
    private static final int RESET_AFTER_DENIED = 0x115;

    /**
     * Posted by the playback timer thread; msg.obj carries the sending thread so that messages
     * from a replaced thread are ignored.
     */
    private static final int CHANGE_PLAYER_PROGRESS = 0x110;


    /**
     * 时间转换程度
     */
    private static final int TIME_TRANSVERTER = 1000;

    /**
     * 当前状态
     */
    private volatile int mCurState = STATE_NORMAL;

    /**
     * long click is true
     */
    private boolean mIsLongClick = false;

    /**
     * 文件存放路径
     */
    private String mRecordFilePath;

    /**
     * 是否已正常开始录制
     */
    private boolean mIsRecording = false;

    /**
     * Minimum accepted length in seconds; a release with mRecordTime below it discards the
     * recording and shows the too-short toast.
     */
    private int mMinRecordDuration = 1;

    /**
     * 录音时间
     */
    private int mRecordTime;

    /**
     * 播放时间
     */
    private int mPlayedTime;

    private RecordStateObserver mObserver;

    /**
     * 录制时间
     */
    private int mMaxRecordTime;

    /**
     * 是否达到最长录制时间
     */
    private boolean mIsTimeOver;

    /**
     * Set when the recorder fails to prepare or writes no file; it keeps the long click from
     * starting a recording and makes ACTION_UP return early, and every ACTION_DOWN clears it.
     */
    private boolean mIsPermissionDenied;

    /**
     * True from ACTION_UP until the next ACTION_DOWN; it keeps a late wellPrepared from starting
     * the timer and stops CHANGE_VOICE from counting.
     */
    private boolean mIsUpTrigger;

    private OnFingerSlideListener mOnFingerSlideListener;

    /**
     * The only thread allowed to drive playback progress; it is volatile because the runnable
     * reads it on its own thread, and assigning a new thread makes the old one's loop end.
     */
    private volatile Thread mPlayerTimerThread;

    private Timer mRecordTimer;

    private Runnable mPlayerTimerRunnable = new Runnable() {
        @Override
        public void run() {
            Thread self = Thread.currentThread();
            // The loop ends once playback stops or another thread has replaced this one; the first
            // message goes out at once, then one after each one-second sleep.
            while (mCurState == STATE_RECORD_PLAYING && self == mPlayerTimerThread) {
                mHandler.obtainMessage(CHANGE_PLAYER_PROGRESS, self).sendToTarget();
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    Log.e("RecorderButton", "run: ", e);
                }
            }
        }
    };

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the view,
     * so every case below runs on that thread and may touch the view.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MEDIA_PREPARED:
                    // Recording is marked as started before the timer runs, because
                    // RecordTimerTask stops itself whenever mIsRecording is false.
                    mIsRecording = true;
                    //启动 Handler 发送信息
                    if (mRecordTimer != null) {
                        // Any earlier timer is cancelled so that only one timer counts seconds.
                        mRecordTimer.cancel();
                    }
                    mRecordTimer = new Timer();
                    // The first tick runs immediately; the task's constructor sets mRecordTime to
                    // -1, so that tick brings it to 0 and the count reaches 60 after sixty more
                    // seconds.
                    mRecordTimer.schedule(new RecordTimerTask(), 0L, 1000L);
                    break;
                case CHANGE_VOICE:
                    // Counting needs an observer, a state other than normal, the finger still down
                    // and the cap not yet reached.
                    if (mObserver != null && mCurState != STATE_NORMAL && !mIsUpTrigger
                            && mRecordTime < MAX_RECORD_TIME) {
                        mRecordTime = mRecordTime + 1;
                        mObserver.onRecordTimeInc(mRecordTime);
                    }

                    // When the cap is reached the recording is finished here, and mIsTimeOver
                    // makes the following ACTION_UP only clear the flag.
                    if (MAX_RECORD_TIME == mRecordTime) {
                        mIsTimeOver = true;
                        resetInner();
                        handleFinishRecord();
                        changeBtnState(BTN_STATE_PLAY_NORMAL);
                        dissCancelTipDialog();
                    }
                    break;
                case TOAST_FOR_TOO_SHORT:
                    ToastUtil.show(getContext(), R.string.birthdaywishes_recorder_too_short);
                    break;
                case CHANGE_PLAYER_PROGRESS:
                    // Example with mMaxRecordTime 5: successive ticks report 5, 4, 3, 2, 1, 0
                    // seconds remaining while the progress goes from 0 to 5; mPlayedTime is then
                    // 6, so later ticks change nothing.
                    if (msg.obj == mPlayerTimerThread && mCurState == STATE_RECORD_PLAYING
                            && mPlayedTime <= mMaxRecordTime) {
                        if (mObserver != null) {
                            mObserver.onPlayerTimeDes(mMaxRecordTime - mPlayedTime);
                        }
                        setProgress(mPlayedTime);
                        mPlayedTime++;
                    }
                    break;
                case RESET_AFTER_DENIED:
                    // The missing-file check runs on the Timer thread, so the reset is handed to
                    // this handler to run on the view's thread.
                    resetAfterDenied(true);
                    break;
                default:
                    break;
            }
        }

    };

    public RecorderButton(Context context) {
        this(context, null);

    }

    public RecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // mRecorderManager is set by a field initializer, which runs before this constructor body.
        mRecorderManager.setOnRecorderManagerListener(this);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press starts recording only from the idle state and only when the last
                // prepare attempt of this gesture did not fail.
                if (mCurState == STATE_NORMAL && !mIsPermissionDenied) {
                    changeState(STATE_RECORDING);
                    startRecord();
                }
                return false;
            }
        });

        mPlayerManager = RecordPlayerManager.getInstance();
        mPlayerManager.setOnAudioEnd(new RecordPlayerManager.IOnAudioEnd() {
            @Override
            public void onAudioEnd(String filePath) {
                // When playback ends on its own the button returns to the recorded state, which
                // also ends the progress thread's loop.
                changeState(STATE_RECORD_SUC);
                setProgress(0);
                if (mObserver != null) {
                    mObserver.onAudioEnd(mMaxRecordTime);
                }
            }
        });
        // The ring starts scaled to the 60-second recording cap.
        setMax(MAX_RECORD_TIME);

    }


    /**
     * 手指是否在按钮外
     */
    private boolean beOutsideBtn(int x, int y) {
        // The coordinates are relative to the view, so anything beyond its width or height counts
        // as outside.
        return x < 0 || x > getWidth() || y < 0 || y > getHeight();
    }

    private void changeBtnState(int state) {
        switch (state) {
            case BTN_STATE_MIC_NORMAL:
                setBackgroundResource(R.drawable.birthdaywishes_publish_button_voice_normal);
                break;

            case BTN_STATE_MIC_PRESSED:
                setBackgroundResource(R.drawable.birthdaywishes_publish_button_voice_pressed);
                break;
            case BTN_STATE_PLAY_NORMAL:
                setBackgroundResource(R.drawable.birthdaywishes_publish_button_play_normal);
                break;
            case BTN_STATE_PLAY_PRESSED:
                setBackgroundResource(R.drawable.birthdaywishes_publish_button_play_pressed);
                break;
            case BTN_STATE_STOP_NOTMAL:
                setBackgroundResource(R.drawable.birthdaywishes_publish_button_stop_normal);
                break;
            case BTN_STATE_STOP_PRESSED:
                setBackgroundResource(R.drawable.birthdaywishes_publish_button_stop_pressed);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing if the state is unchanged, so repeated calls don't repeat the side effects;
     * entering STATE_NORMAL clears both time counters and reports a cancel, and entering
     * STATE_RECORD_PLAYING starts the progress ring.
     */
    private void changeState(int state) {
        if (mCurState != state) {
            mCurState = state;
            switch (mCurState) {
                case STATE_NORMAL:
                    changeBtnState(BTN_STATE_MIC_NORMAL);
                    dissCancelTipDialog();
                    mRecordTime = 0;
                    mMaxRecordTime = 0;
                    if (mObserver != null) {
                        mObserver.onRecordCancel();
                    }
                    break;
                case STATE_RECORDING:
                    break;
                case STATE_CANCEL:
                    break;
                case STATE_RECORD_SUC:
                    changeBtnState(BTN_STATE_PLAY_NORMAL);
                    dissCancelTipDialog();
                    break;
                case STATE_RECORD_PLAYING:
                    changeBtnState(BTN_STATE_STOP_NOTMAL);
                    startRoundProgress();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The cancel zone is more than Y_LIMIT (50) pixels above the button's top edge, and x is not
     * checked: y = -60 cancels, while y = -40 does not.
     */
    private boolean wantCancel(int x, int y) {
        // 判断手指是否划出按钮
        return y < -Y_LIMIT;
    }


    private RecorderManager mRecorderManager = RecorderManager.getRecorderManager(FileUtil2.getBaseDir()
            .getAbsolutePath());
    private RecordPlayerManager mPlayerManager;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            //手指按下
            case MotionEvent.ACTION_DOWN:
                // Each new press clears the failure and release flags left by the previous
                // gesture.
                mIsPermissionDenied = false;
                mIsUpTrigger = false;

                if (mCurState == STATE_NORMAL) {
                    changeBtnState(BTN_STATE_MIC_PRESSED);
                    showCancelTipDialog();
                    if (mObserver != null) {
                        mObserver.onRecordPressed();
                    }
                } else if (mCurState == STATE_RECORD_SUC) {
                    changeBtnState(BTN_STATE_PLAY_PRESSED);
                } else if (mCurState == STATE_RECORD_PLAYING) {
                    changeBtnState(BTN_STATE_STOP_PRESSED);
                }
                break;

            //手指抬起
            case MotionEvent.ACTION_UP:
                mIsUpTrigger = true;

                //没有启动 Handler 的情况下，移除语音准备信息
                mHandler.removeMessages(MEDIA_PREPARED);

                // After a prepare failure or an automatic finish at the cap, the release is only
                // passed on to the view.
                if (mIsPermissionDenied) {
                    return super.onTouchEvent(event);
                }
                if (mIsTimeOver) {
                    mIsTimeOver = false;
                    return super.onTouchEvent(event);
                }

                // In the recorded and playing states, a release inside the button plays or stops
                // the clip, and a release outside leaves it as it is.
                if (mCurState == STATE_RECORD_SUC) {
                    if (!beOutsideBtn(x, y)) {
                        startAudioPlayer();
                    }
                    return super.onTouchEvent(event);
                } else if (mCurState == STATE_RECORD_PLAYING) {
                    if (!beOutsideBtn(x, y)) {
                        mPlayerManager.stopMusic();
                        resetPlayer();
                        changeState(STATE_RECORD_SUC);
                    }
                    return super.onTouchEvent(event);
                } else if (!mIsLongClick && mCurState == STATE_NORMAL) {
                    resetInner();
                    changeState(STATE_NORMAL);
                    changeBtnState(BTN_STATE_MIC_NORMAL);
                    dissCancelTipDialog();

                    if (mObserver != null) {
                        mObserver.onRecordCancel();
                    }
                    return super.onTouchEvent(event);
                }

                // The recording is rejected when the timer never started or too few seconds were
                // counted; with a minimum of 1, a release before the first full second leaves
                // mRecordTime at -1 or 0 and is discarded.
                if (!mIsRecording || mRecordTime < mMinRecordDuration) {
                    mRecorderManager.cancel();
                    changeState(STATE_NORMAL);
                    changeBtnState(BTN_STATE_MIC_NORMAL);
                    dissCancelTipDialog();
                    mHandler.sendEmptyMessage(TOAST_FOR_TOO_SHORT);
                    if (mObserver != null) {
                        mObserver.onRecordCancel();
                    }
                } else if (mCurState == STATE_RECORDING) {
                    handleFinishRecord();
                } else if (mCurState == STATE_CANCEL) {
                    mRecorderManager.cancel();
                    changeState(STATE_NORMAL);
                }
                // Clearing mIsRecording here makes the timer task cancel itself on its next tick.
                resetInner();
                break;

            //手指移动
            case MotionEvent.ACTION_MOVE:
                // While recording, moving across the cancel line switches between STATE_CANCEL and
                // STATE_RECORDING and updates the tip; otherwise a move only swaps pressed and
                // normal icons.
                if (mIsRecording) {
                    if (wantCancel(x, y)) {
                        updateCancelTipDialog(true);
                        changeState(STATE_CANCEL);
                    } else {
                        updateCancelTipDialog(false);
                        changeState(STATE_RECORDING);
                    }
                } else {
                    if (mIsTimeOver) {
                        return super.onTouchEvent(event);
                    }
                    if (mCurState == STATE_RECORD_SUC) {
                        if (beOutsideBtn(x, y)) {
                            changeBtnState(BTN_STATE_PLAY_NORMAL);
                        } else {
                            changeBtnState(BTN_STATE_PLAY_PRESSED);
                        }
                    } else if (mCurState == STATE_RECORD_PLAYING) {
                        if (beOutsideBtn(x, y)) {
                            changeBtnState(BTN_STATE_STOP_NOTMAL);
                        } else {
                            changeBtnState(BTN_STATE_STOP_PRESSED);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void handleFinishRecord() {
        // The playback length is taken from the counted seconds, and the duration is reported in
        // milliseconds, so 12 seconds is passed as 12000.
        mMaxRecordTime = mRecordTime;
        changeState(STATE_RECORD_SUC);
        mRecorderManager.release();

        mRecordFilePath = mRecorderManager.getPath();
        if (mObserver != null) {
            mObserver.onRecordTimeInc(mMaxRecordTime);
            mObserver.onRecordEnd(mRecorderManager.getPath(), mRecordTime * TIME_TRANSVERTER);
        }
    }

    /**
     * 显示录音Dialog
     */
    private void showCancelTipDialog() {
        if (mOnFingerSlideListener != null) {
            mOnFingerSlideListener.onShowCancelTips();
        }
    }

    /**
     * 录制框正常
     */
    private void dissCancelTipDialog() {
        if (mOnFingerSlideListener != null) {
            mOnFingerSlideListener.onDissCancelTips();
        }
    }

    private void updateCancelTipDialog(boolean b) {
        if (mOnFingerSlideListener != null) {
            mOnFingerSlideListener.onUpdateCancelTips(b);
        }
    }

    private void startRoundProgress() {
        mPlayedTime = 0;
        // A length of 0 seconds, such as from a duration under 1000 ms, starts neither the ring
        // nor the progress thread.
        if (mMaxRecordTime > 0) {
            setMax(mMaxRecordTime);
            // Assigning the new thread retires any older one, which stops at its next loop check.
            mPlayerTimerThread = new Thread(mPlayerTimerRunnable);
            mPlayerTimerThread.start();
        }
    }

    public int getVoiceLevel(int maxLevel) {
        return mRecorderManager.getVoiceLevel(maxLevel);
    }

    public void startPlayer(String RecordFilePath, int recordDuration) {
        if (!TextUtils.isEmpty(RecordFilePath) && recordDuration > 0) {
            mRecordFilePath = RecordFilePath;
            // Durations arrive in milliseconds and are truncated to whole seconds, so 2500 becomes
            // 2.
            mMaxRecordTime = recordDuration / TIME_TRANSVERTER;
            mRecordTime = recordDuration / TIME_TRANSVERTER;
            startAudioPlayer();
        }
    }

    /**
     * Like startPlayer, but it only shows the play icon for an existing clip without playing it;
     * an empty path or a non-positive duration is ignored.
     */
    public void setPlayerMode(String RecordFilePath, int recordDuration) {
        if (!TextUtils.isEmpty(RecordFilePath) && recordDuration > 0) {
            mRecordFilePath = RecordFilePath;
            mMaxRecordTime = recordDuration / TIME_TRANSVERTER;
            mRecordTime = recordDuration / TIME_TRANSVERTER;
            changeState(STATE_RECORD_SUC);
            changeBtnState(BTN_STATE_PLAY_NORMAL);
        }
    }

    private void startAudioPlayer() {
        // The state moves to playing only when the player reports that playback started.
        if (mPlayerManager.playMusic(mRecordFilePath, getContext())) {
            if (mObserver != null) {
                mObserver.onAudioStart();
            }
            changeState(STATE_RECORD_PLAYING);
        }
    }

    private void resetPlayer() {
        if (mObserver != null) {
            mObserver.onAudioStop(mMaxRecordTime);
        }
        mPlayedTime = 0;
        setProgress(0);
    }

    /**
     * 重置
     */
    private void resetInner() {
        mIsRecording = false;
        mIsLongClick = false;
        mPlayedTime = 0;
        // Restores the 60-second scale that playback may have replaced with the clip length.
        setMax(MAX_RECORD_TIME);
        setProgress(0);
    }

    public void reset() {
        resetInner();
        changeState(STATE_NORMAL);
    }


    private void startRecord() {
        mIsLongClick = true;
        mRecordFilePath = null;
        // The recorder manager answers through this object's wellPrepared or failPrepared,
        // registered in the constructor.
        mRecorderManager.prepareRecorder();
    }

    /**
     * 设置最短录制时长
     *
     * @param duration
     */
    public void setMinRecordTime(int duration) {
        mMinRecordDuration = duration;
    }

    @Override
    public void wellPrepared() {
        mIsPermissionDenied = false;
        // If the finger has already lifted, the timer is not started.
        if (!mIsUpTrigger) {
            mHandler.sendEmptyMessage(MEDIA_PREPARED);
        }
    }

    @Override
    public void failPrepared() {
        // The flag set here keeps ACTION_UP from treating the gesture as a recording until the
        // next press.
        mIsPermissionDenied = true;
        resetAfterDenied(true);
    }

    /**
     * 从权限被拒绝下恢复状态
     */
    private void resetAfterDenied(boolean needShowTips) {
        mRecorderManager.cancel();
        resetInner();
        changeState(STATE_NORMAL);
        changeBtnState(BTN_STATE_MIC_NORMAL);
        dissCancelTipDialog();
        if (mObserver != null) {
            mObserver.onRecorderFail();
        }

        if (needShowTips) {
            ToastUtil.show(getContext(), R.string.birthdaywishes_audio_permission_denied);
        }
    }

    /**
     * Releases the recorder and destroys the player when the host is done with the button.
     */
    public void releaseResource() {
        mRecorderManager.release();
        mPlayerManager.destroyMusic();
    }

    /**
     * Runs on the Timer's own thread; apart from two flags it leaves state changes to mHandler by
     * posting messages.
     */
    class RecordTimerTask extends TimerTask {
        /**
         * Captures the timer assigned just before this task was created, so the task can stop that
         * timer.
         */
        private final Timer mTimer = mRecordTimer;

        public RecordTimerTask() {
            mRecordTime = -1;
        }

        @Override
        public void run() {
            // Once recording has ended, both the task and its timer are stopped.
            if (!mIsRecording) {
                cancel();
                if (mTimer != null) {
                    mTimer.cancel();
                }
                return;
            }
            // On the first tick, a non-empty output path whose file does not exist is treated as
            // denied recording permission.
            if (mRecordTime == -1 && !TextUtils.isEmpty(mRecorderManager.getPath()) &&
                    !new File(mRecorderManager.getPath()).exists()) {
                mIsPermissionDenied = true;
                mHandler.sendEmptyMessage(RESET_AFTER_DENIED);
                mIsRecording = false;
            } else if ((mObserver != null && mCurState != STATE_NORMAL) || MAX_RECORD_TIME == mRecordTime) {
                mHandler.sendEmptyMessage(CHANGE_VOICE);
            }
        }
    }


    /**
     * 录制和播放时的状态监听
     */
    public interface RecordStateObserver {

        void onRecordPressed();

        /**
         * recordDuration is in milliseconds.
         */
        void onRecordEnd(String filePath, int recordDuration);

        void onRecordCancel();

        void onRecordTimeInc(int timeInSec);

        /**
         * 录制器打开异常
         */
        void onRecorderFail();

        void onAudioStart();

        /**
         * Receives the seconds of playback that remain.
         */
        void onPlayerTimeDes(int playTimeInSec);

        /**
         * timeInSec is the clip length in seconds.
         */
        void onAudioEnd(int timeInSec);

        /**
         * Called when playback is stopped by a tap; timeInSec is the clip length in seconds.
         */
        void onAudioStop(int timeInSec);
    }

    public void setRecordStateObserver(RecordStateObserver observer) {
        mObserver = observer;
    }

    public void setOnFingerSlideListener(OnFingerSlideListener listener) {
        mOnFingerSlideListener = listener;
    }


    /**
     * 手指滑动监听
     */
    public interface OnFingerSlideListener {

        void onShowCancelTips();

        void onUpdateCancelTips(boolean wantCancel);

        void onDissCancelTips();
    }
}
