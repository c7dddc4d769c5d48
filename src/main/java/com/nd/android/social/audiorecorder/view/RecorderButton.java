/*
 * Drives one voice clip through recording and then playback preview on a round progress button.
 * The button registers itself for recorder and player callbacks, and touch events plus those
 * callbacks move it between an idle state and a playback state, while mForPlay decides whether
 * idle means record or play. Touch events go to the handRecorder methods for hold-to-record or
 * tap-to-toggle recording (isClickRecord), or to play and stop once a clip exists. changeState and
 * changeBtnState set the progress range, image and accessibility text. Timing goes out to
 * RecordStateObserver, and cancel and countdown tips go to OnFingerSlideListener.
 */
package com.nd.android.social.audiorecorder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.nd.android.social.audiorecorder.util.RecordPlayerManager;
import com.nd.android.social.audiorecorder.util.RecorderManager;
import com.nd.android.social.audiorecorder.util.common.ToastUtils;
import com.nd.app.factory.tbdx.R;

/**
 * 录音播放按钮
 */
public class RecorderButton extends RoundProgressButton implements RecorderManager.RecorderListener, RecordPlayerManager.IPlayerListener {
    /**
     * A finger dragged more than 50 px above the button's top edge (y below -50 in view
     * coordinates) marks a hold-to-record as a cancel request.
     */
    private static final int Y_LIMIT = 50;

    private RecorderManager mRecorderManager;
    private RecordPlayerManager mPlayerManager;

    //当前状态
    private int mCurState = STATE_NORMAL;
    /**
     * Idle: whether the button records or plays in this state depends on mForPlay.
     */
    private static final int STATE_NORMAL = 0;
    /**
     * Set while the recorded clip is being played back, from onStartPlay until onStopPlay.
     */
    private static final int STATE_RECORD_PLAYING = 1;

    //按钮状态
    private static final int BTN_STATE_MIC_NORMAL = 1;
    private static final int BTN_STATE_MIC_PRESSED = 2;
    private static final int BTN_STATE_PLAY_NORMAL = 3;
    private static final int BTN_STATE_PLAY_PRESSED = 4;
    private static final int BTN_STATE_STOP_NOTMAL = 5;
    private static final int BTN_STATE_STOP_PRESSED = 6;
    /**
     * The two click states are shown in tap-to-record mode while recording runs, using the pause
     * images.
     */
    private static final int BTN_STATE_MIC_CLICK_NORMAL = 7;
    private static final int BTN_STATE_MIC_CLICK_PRESSED = 8;

    //按下之前的状态
    private int mDownState;

    //标志 区分点击播放还是录音来控制UI显示
    private boolean mForPlay; //试听状态
    /**
     * Together with mDownState, this snapshot taken at ACTION_DOWN lets later events of the same
     * gesture be ignored when a callback changed the mode mid-gesture.
     */
    private boolean mDownForPlayState;// 区分试听状态

    /**
     * In milliseconds; once the remaining record time is at most this, countdown tips are shown.
     * It stays 0 until set, so tips then appear only when no time remains.
     */
    private int mTimeOutCountDown;
    private RecordStateObserver mObserver;

    /**
     * Set during a move when the finger passes Y_LIMIT, and read on release to cancel instead of
     * stop.
     */
    private boolean isWantCancel;
    /**
     * When true, taps toggle recording on and off instead of recording only while held.
     */
    private boolean isClickRecord;

    private OnFingerSlideListener mOnFingerSlideListener;

    /**
     * These flags make each show and hide callback to the slide listener fire once per display.
     */
    private boolean isShowCancelTipDialog;
    private boolean isShowCountDownTips;

    public void setRecordStateObserver(RecordStateObserver recordStateObserver) {
        this.mObserver = recordStateObserver;
    }

    public RecorderButton(Context context) {
        this(context, null);
    }

    /**
     * Subscribes to recorder and player callbacks and starts in long-click mode, so a press is not
     * turned into a click until setLongClickEnable(false) runs.
     */
    public RecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecorderManager = RecorderManager.getRecorderManager(context);
        mRecorderManager.addOnRecorderListener(this);//录音回调
        setLongClickEnable(true);
        mPlayerManager = RecordPlayerManager.getInstance();
        mPlayerManager.setPlayerListener(this); //播放回调
    }

    /**
     * True installs a long-click listener that returns false, so the long press is not consumed.
     * False turns off long-click and installs a click listener that routes to _performClick.
     */
    private void setLongClickEnable(boolean isEnable) {
        Log.i("setLongClickEnable", isEnable + "");
        if (isEnable) {
            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
        } else {
            setLongClickable(false);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    _performClick();
                }
            });
        }
    }

    /**
     * Passes no history file and a default time of 0, so the button starts in record mode.
     */
    public void initResource(int time, String path) {
        initResource(time, path, null, 0);
    }

    /**
     * 初始化
     *
     * @param maxRecordTime      最长录音时长
     * @param mainDir            主目录地址
     * @param hisPath            历史录音文件
     * @param defaultRecordTime  默认录音时长
     */
    public void initResource(int maxRecordTime, String mainDir, String hisPath, int defaultRecordTime) {
        mRecorderManager.initRecord(maxRecordTime, mainDir, hisPath, defaultRecordTime);
        // A positive default record time means a clip already exists, so the button opens in play
        // mode.
        mForPlay = defaultRecordTime > 0;
        // Forced so the image and progress refresh even when the state is already STATE_NORMAL.
        changeState(STATE_NORMAL, true);
    }

    public void releaseResource(boolean isSingleRecord) {
        mRecorderManager.releaseRecord(isSingleRecord);
        mPlayerManager.destroyMusic();
    }

    public void reset(String mainDir) {
        // Leaves play mode so the button offers recording again.
        mForPlay = false;
        mRecorderManager.resetRecord(mainDir);
        changeState(STATE_NORMAL, true);
    }

    /**
     * 设置是否支持合并
     */
    public void setSupportMerge(boolean isSupport) {
        mRecorderManager.setSupportMerge(isSupport);
    }

    public void setClickRecord(boolean isClickRecord) {
        this.isClickRecord = isClickRecord;
    }

    public boolean isClickRecord() {
        return isClickRecord;
    }

    public boolean isStartRecord() {
        return mRecorderManager.isStartRecord();
    }

    public boolean isSupportMerge() {
        return mRecorderManager.isSupportMerge();
    }

    public void setTimeOutCountDown(int second) {
        // Seconds to milliseconds, e.g. 10 becomes 10000, compared with the remaining time in
        // onRecordTimeChange.
        this.mTimeOutCountDown = second * 1000;
    }


    @Override
    public void onStartRecord() {
        // Shows the slide-to-cancel tips only in hold mode; tap mode switches to the pause image
        // instead.
        showCancelTipDialog();
        if (mObserver != null) {
            mObserver.onStartRecord();
        }
        if (isClickRecord) {
            changeBtnState(BTN_STATE_MIC_CLICK_NORMAL);
        }
    }

    @Override
    public void onStopRecord(int type) {
        boolean isSucceed = true;
        String path = null;
        int totalTime = mRecorderManager.getTotalRecordTime();
        switch (type) {
            // A normal or time-over stop carries a recording path; a failed stop is reported to the
            // observer as a cancel. A too-short stop shows a toast but still counts as success, with
            // a null path.
            case RecorderManager.STOP_NORMAL:
            case RecorderManager.STOP_TIME_OVER:
                path = mRecorderManager.getPath();
                break;
            case RecorderManager.STOP_FAIL:
                isSucceed = false;
                ToastUtils.display(getContext(), R.string.audio_recorder_permission_denied);
                break;
            case RecorderManager.STOP_TOO_SHORT:
                ToastUtils.display(getContext(), R.string.audio_recorder_too_short);
                break;
            default:
                break;
        }

        // Any recorded time without merge support, or reaching the time limit, switches to play
        // mode. Otherwise the mic stays and shows the accumulated total so more segments can be
        // added; e.g. merge on with 12000 ms gives the observer 12 and progress 12000.
        if ((!isSupportMerge() && totalTime > 0) || mRecorderManager.isTimeOver()) {   //合并模式下忽略最后短录音记录
            mForPlay = true;
            changeState(STATE_NORMAL, true);
        } else {
            changeBtnState(BTN_STATE_MIC_NORMAL);
            if (mObserver != null) {
                mObserver.onRecordTimeInc(totalTime / 1000);
            }
            setProgress(totalTime);
        }

        dissCancelTipDialog();
        if (mObserver != null) {
            // isCancel is true only for STOP_FAIL; a too-short stop reports a null path but no
            // cancel.
            mObserver.onRecordStop(!isSucceed, path, totalTime);
        }

        hideCountDownTips();
    }


    @Override
    public void onRecordTimeChange(int curTime, int maxTime) {
        int cmsec = curTime / 1000;
        int ctsec = maxTime / 1000;
        if (mObserver != null) {
            mObserver.onRecordTimeInc(cmsec);
        }

        setProgress(curTime);

        // Example: max 60000, current 52000, countdown 10000; 8000 ≤ 10000, so the tips show 60 -
        // 52 = 8 s, with seconds truncated by integer division.
        if (maxTime - curTime <= mTimeOutCountDown) {
            showCountDownTips(ctsec - cmsec);
        }
    }

    private boolean checkTouchStateChange() {
        // True when, for example, a time-over stop switched to play mode while the finger was
        // still down; the rest of the gesture is then ignored, so the release does not start
        // playback.
        return (mDownState != mCurState) || (mDownForPlayState != mForPlay);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i("onTouchEvent", "down");
                // Snapshot for checkTouchStateChange, taken before any state change this press may
                // cause.
                mDownState = mCurState;
                mDownForPlayState = mForPlay;
                if (mCurState == STATE_NORMAL) {
                    if (mForPlay) {
                        changeBtnState(BTN_STATE_PLAY_PRESSED);
                    } else {
                        handRecorderDown();
                    }
                } else if (mCurState == STATE_RECORD_PLAYING) {
                    changeBtnState(BTN_STATE_STOP_PRESSED);
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.i("onTouchEvent", "up");
                if (checkTouchStateChange()) {
                    Log.i("performClick", "checkTouchStateChange");
                    break;
                }
                // A release outside the bounds runs the click handling directly. A release inside
                // turns on the click listener so the click handling in super.onTouchEvent reaches
                // _performClick.
                if (beOutsideBtn(x, y)) {
                    _performClick();
                } else {
                    setLongClickEnable(false);
                }

                break;
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
                Log.i("onTouchEvent", "ACTION_OUTSIDE or ACTION_CANCEL");
                if (checkTouchStateChange()) {
                    break;
                }
                // Leaving or cancelling the gesture restores the normal image; in record mode
                // handRecorderUp(true) cancels a hold recording.
                if (mCurState == STATE_NORMAL) {
                    if (mForPlay) {
                        changeBtnState(BTN_STATE_PLAY_NORMAL);
                    } else {
                        handRecorderUp(true);
                    }
                } else if (mCurState == STATE_RECORD_PLAYING) {
                    changeBtnState(BTN_STATE_STOP_NOTMAL);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i("onTouchEvent", "move");
                if (checkTouchStateChange()) {
                    break;
                }
                // Moves only update pressed images by position, except in record mode where they
                // drive the cancel tips.
                if (mCurState == STATE_NORMAL) {
                    if (mForPlay) {
                        changeBtnState(beOutsideBtn(x, y) ? BTN_STATE_PLAY_NORMAL : BTN_STATE_PLAY_PRESSED);
                    } else {
                        handRecorderMove(x, y);
                    }
                } else if (mCurState == STATE_RECORD_PLAYING) {
                    changeBtnState(beOutsideBtn(x, y) ? BTN_STATE_STOP_NOTMAL : BTN_STATE_STOP_PRESSED);
                }
                break;
            default:
                break;

        }
        // The superclass still sees every event, which is what delivers clicks and long clicks.
        return super.onTouchEvent(event);
    }

    private void _performClick() {
        Log.i("_performClick", "_performClick");
        // Play mode starts playback, playback stops it, and record mode ends the press through
        // handRecorderUp.
        if (mCurState == STATE_NORMAL) {
            if (mForPlay) {
                changeBtnState(BTN_STATE_PLAY_NORMAL);
                startAudioPlayer();
            } else {
                handRecorderUp(false);
            }
        } else if (mCurState == STATE_RECORD_PLAYING) {
            changeBtnState(BTN_STATE_STOP_NOTMAL);
            mPlayerManager.stopMusic();
        }
    }

    private void startRecorder() {
        // Records only in idle record mode, never after the time limit, and with a recording
        // already present only when merging is supported.
        if (!mForPlay && mCurState == STATE_NORMAL) {
            if (!mRecorderManager.isTimeOver() &&
                    (mRecorderManager.getTotalRecordTime() <= 0 || isSupportMerge())) {
                mRecorderManager.startRecorder();
            }
        }
    }


    // 手动录音
    private void handRecorderDown() {
        // Hold mode starts recording at touch-down. Tap mode only shows a pressed image here and
        // toggles on release.
        isWantCancel = false;
        if (isClickRecord) {
            if (mRecorderManager.isStartRecord()) {
                changeBtnState(BTN_STATE_MIC_CLICK_PRESSED);
            } else {
                changeBtnState(BTN_STATE_MIC_PRESSED);
            }
        } else {
            startRecorder();
            changeBtnState(BTN_STATE_MIC_PRESSED);
        }

    }

    private void handRecorderMove(int x, int y) {
        // Tips and the cancel flag change only while a recording runs. Each move reports whether
        // the finger is past Y_LIMIT.
        if (mRecorderManager.isStartRecord()) {
            if (wantCancel(x, y)) {
                updateCancelTipDialog(true);
                isWantCancel = true;
            } else {
                updateCancelTipDialog(false);
                isWantCancel = false;
            }
        }

    }

    private void handRecorderUp(boolean isOutsideUI) {
        // isOutsideUI is true for outside and cancel events. Tap mode then only updates the image
        // without toggling, while hold mode cancels a running recording.
        if (isClickRecord) {
            // The image is chosen from the recorder state before this tap toggles it.
            if (mRecorderManager.isStartRecord()) {
                changeBtnState(BTN_STATE_MIC_CLICK_NORMAL);
            } else {
                changeBtnState(BTN_STATE_MIC_NORMAL);
            }
            if (!isOutsideUI) {
                if (mRecorderManager.isStartRecord()) {
                    mRecorderManager.stopRecord();
                } else {
                    startRecorder();
                }
            }
        } else {
            changeBtnState(BTN_STATE_MIC_NORMAL);
            if (mRecorderManager.isStartRecord()) {
                if (isWantCancel || isOutsideUI) {
                    announceForAccessibility(getContext().getString(R.string.audio_access_cancel_record_tip));
                    mRecorderManager.cancelRecord();
                } else {
                    announceForAccessibility(getContext().getString(R.string.audio_access_stop_record_tip));
                    mRecorderManager.stopRecord();
                }
            }
        }

    }


    public int getVoiceLevel(int maxLevel) {
        return mRecorderManager.getVoiceLevel(maxLevel);
    }

    public void startAudioPlayer() {
        mPlayerManager.playMusic(mRecorderManager.getPath());
    }


    private boolean wantCancel(int x, int y) {
        // Only vertical travel counts; x is ignored.
        return y < -Y_LIMIT;
    }


    private boolean beOutsideBtn(int x, int y) {
        // Coordinates are relative to the view; e.g. with width 200, x = -1 or x = 201 is outside.
        return x < 0 || x > getWidth()
                || y < 0 || y > getHeight();
    }

    private void changeState(int state) {
        changeState(state, false);
    }

    /**
     * Without force, nothing is redrawn when the state is unchanged.
     */
    private void changeState(int state, boolean force) {
        if (mCurState != state || force) {
            mCurState = state;
            int maxProgress = 0;
            int progress = 0;
            switch (mCurState) {
                case STATE_NORMAL:
                    if (mForPlay) {
                        changeBtnState(BTN_STATE_PLAY_NORMAL);
                        // In play mode the bar spans the clip length from 0. In record mode it
                        // spans the maximum time and starts at the total already recorded.
                        maxProgress = mRecorderManager.getTotalRecordTime();
                        if (mObserver != null) {
                            mObserver.onPlayerTimeDes(mRecorderManager.getTotalRecordTime() / 1000);
                        }
                    } else {
                        changeBtnState(BTN_STATE_MIC_NORMAL);
                        maxProgress = mRecorderManager.getMaxRecordTime();
                        progress = mRecorderManager.getTotalRecordTime();

                        if (mObserver != null) {
                            mObserver.onRecordTimeInc(mRecorderManager.getTotalRecordTime() / 1000);
                        }

                    }

                    break;
                case STATE_RECORD_PLAYING:
                    changeBtnState(BTN_STATE_STOP_NOTMAL);
                    maxProgress = mRecorderManager.getTotalRecordTime();

                    if (mObserver != null) {
                        mObserver.onPlayerTimeDes(0);
                    }
                    break;
                default:
                    break;
            }
            // A max of 0 (nothing recorded, or no limit set) is raised to 1 so the progress range
            // is never empty.
            if (maxProgress <= 0) {
                maxProgress = 1;
            }
            setMax(maxProgress);
            setProgress(progress);
        }
    }

    /**
     * Normal states also set the accessibility text and the long-click mode. Pressed states change
     * only the image.
     */
    private void changeBtnState(int btnState) {

        switch (btnState) {
            case BTN_STATE_MIC_NORMAL:
                Log.i("changeBtnState", "BTN_STATE_MIC_NORMAL");
                setBackgroundResource(R.drawable.social_publish_button_voice_normal);
                setContentDescription(getContext().getString(R.string.audio_access_long_click_to_record));
                setLongClickEnable(true);
                break;
            case BTN_STATE_MIC_PRESSED:
                Log.i("changeBtnState", "BTN_STATE_MIC_PRESSED");
                setBackgroundResource(R.drawable.social_publish_button_voice_pressed);
                break;
            case BTN_STATE_PLAY_NORMAL:
                Log.i("changeBtnState", "BTN_STATE_PLAY_NORMAL");
                setBackgroundResource(R.drawable.social_publish_button_play_normal);
                setContentDescription(getContext().getString(R.string.audio_access_try_to_listen_record));
                setLongClickEnable(false);
                break;
            case BTN_STATE_PLAY_PRESSED:
                Log.i("changeBtnState", "BTN_STATE_PLAY_PRESSED");
                setBackgroundResource(R.drawable.social_publish_button_play_pressed);
                break;
            case BTN_STATE_STOP_NOTMAL:
                Log.i("changeBtnState", "BTN_STATE_STOP_NOTMAL");
                setBackgroundResource(R.drawable.social_publish_button_stop_normal);
                setContentDescription(getContext().getString(R.string.audio_access_stop_to_listen_record));
                setLongClickEnable(false);
                break;
            case BTN_STATE_STOP_PRESSED:
                Log.i("changeBtnState", "BTN_STATE_STOP_PRESSED");
                setBackgroundResource(R.drawable.social_publish_button_stop_pressed);
                break;
            case BTN_STATE_MIC_CLICK_NORMAL:
                Log.i("changeBtnState", "BTN_STATE_MIC_CLICK_NORMAL");
                setBackgroundResource(R.drawable.social_publish_button_pause_normal);
                setContentDescription(getContext().getString(R.string.audio_access_pause_to_record));
                setLongClickEnable(false);
                break;
            case BTN_STATE_MIC_CLICK_PRESSED:
                Log.i("changeBtnState", "BTN_STATE_MIC_CLICK_PRESSED");
                setBackgroundResource(R.drawable.social_publish_button_pause_pressed);
                break;
            default:
                break;
        }
    }

    private void showCancelTipDialog() {
        // Tap-record mode never shows the slide-to-cancel tips.
        if (!isShowCancelTipDialog && !isClickRecord) {
            isShowCancelTipDialog = true;
            if (mOnFingerSlideListener != null) {
                mOnFingerSlideListener.onShowCancelTips();
            }
        }
    }

    private void updateCancelTipDialog(boolean isCancel) {
        if (isShowCancelTipDialog && mOnFingerSlideListener != null) {
            mOnFingerSlideListener.onUpdateCancelTips(isCancel);
        }
    }

    private void dissCancelTipDialog() {
        if (isShowCancelTipDialog) {
            isShowCancelTipDialog = false;
            if (mOnFingerSlideListener != null) {
                mOnFingerSlideListener.onDissCancelTips();
            }
        }
    }

    private void showCountDownTips(int second) {
        // Called on every time tick inside the countdown window, so the listener receives each
        // remaining second.
        isShowCountDownTips = true;
        if (mOnFingerSlideListener != null) {
            mOnFingerSlideListener.onShowCountDownTips(second);
        }
    }

    private void hideCountDownTips() {
        // Only a shown countdown is hidden, so the listener gets no stray hide calls.
        if (isShowCountDownTips) {
            isShowCountDownTips = false;
            if (mOnFingerSlideListener != null) {
                mOnFingerSlideListener.onHideCountDownTips();
            }
        }
    }

    public void setOnFingerSlideListener(OnFingerSlideListener onFingerSlideListener) {
        this.mOnFingerSlideListener = onFingerSlideListener;
    }

    public interface OnFingerSlideListener {
        void onShowCancelTips();
        void onUpdateCancelTips(boolean isCancel);
        void onDissCancelTips();

        void onShowCountDownTips(int second);
        void onHideCountDownTips();
    }

    @Override
    public void onStartPlay() {
        // Switches to the stop image and resets the progress range to the clip length.
        changeState(STATE_RECORD_PLAYING);
        if (mObserver != null) {
            mObserver.onAudioStart();
        }
    }

    @Override
    public void onStopPlay(boolean isComplete) {
        // Returning to STATE_NORMAL with mForPlay still true shows the play image again.
        changeState(STATE_NORMAL);
        if (mObserver != null) {
            mObserver.onAudioStop(isComplete);
        }
    }

    @Override
    public void onPlayTimeChange(int curTime, int maxTime) {
        // Playback progress is in milliseconds against the clip-length max set in changeState; the
        // observer gets whole seconds.
        if (mObserver != null) {
            mObserver.onPlayerTimeDes(curTime / 1000);
        }
        setProgress(curTime);
    }

    /**
     * Times are in whole seconds, except recordTime in onRecordStop, which is the total in
     * milliseconds.
     */
    public interface RecordStateObserver {
        void onStartRecord();

        void onRecordStop(boolean isCancel, String filePath, int recordTime);

        void onRecordTimeInc(int currentTime);

        void onPlayerTimeDes(int currentTime);

        void onAudioStart();

        void onAudioStop(boolean isComplete);
    }
}
