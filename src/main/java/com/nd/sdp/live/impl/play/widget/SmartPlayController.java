/*
 * Drives a video player's control bar: a play/pause button, a seek bar with position and duration
 * labels, a size button and a chat button, with user actions forwarded to an IWorker. start sets
 * the seek bar's range and enters Playing, which schedules a one-second Timer that asks the worker
 * for the current position and posts it to a Handler on the view's thread. That Handler updates
 * the position label and seek bar, or switches to Complete once the position reaches the bar's
 * maximum. The state lives in currentState and also as the state button's tag, which clicks and
 * seek gestures read back to pick the next state. Detaching stops the timer and drops the handler,
 * and attaching restores it.
 */
package com.nd.sdp.live.impl.play.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torsavio.smartbaseutils.utils.TimeUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.rbac.RbacFactory;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SmartPlayController extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private String TAG = this.getClass().getName();

    private TimerTask task;
    private TextView vpcPosition;
    private SeekBar vpcSeeker;
    private TextView vpcDuration;
    private ImageView vpcExpands;
    private ImageView vpcState;
    private ImageView vpcPopChat;
    /**
     * The listener for user actions; every call to it is skipped while it is null.
     */
    private IWorker iWorker;
    private final int UI_UPDATE = 1;
    private final int UI_COMPLETE = 2;
    /**
     * Non-null at construction, and startTimer schedules only when this is null, so a timer is
     * created only after stopTimer has cleared it. start calls stopTimer before entering Playing,
     * which does that.
     */
    private Timer timer = new Timer();
    /**
     * While true, the seek bar's touch listener consumes events so the bar cannot be dragged. It
     * is set on completion and cleared whenever startTimer runs.
     */
    private boolean seekBarLock = false;
    private String PLAY_TIME_ZERO = "00:00:00";
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, so onProgressChanged
     * rewrites the position label only during a user drag.
     */
    private AtomicBoolean seekBarTouchFlag = new AtomicBoolean(false);
    /**
     * Built without a Looper argument, so it handles messages on the thread that constructs the
     * view, and the timer thread only posts to it. It is nulled on detach and restored from
     * mainHandler on attach, which is why the timer task copies it to a local before use.
     */
    private volatile Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case UI_UPDATE:
                    // obj carries the formatted time and arg1 the raw position, both set by the
                    // timer task.
                    vpcPosition.setText((String) msg.obj);
                    setSeekerPosition(msg.arg1);
                    AppDebugUtils.logd(TAG, "UI_UPDATE string=" + msg.obj + "，process=" + msg.arg1);
                    break;
                case UI_COMPLETE:
                    AppDebugUtils.logd(TAG, "UI_COMPLETE");
                    // Complete zeroes the bar and stops the timer. The lock is set afterwards
                    // because it stays until the next Playing state.
                    setState(PlayState.Complete);
                    seekBarLock = true;
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Keeps the original handler so onAttachedToWindow can put it back after destroyHandler has
     * nulled the field.
     */
    private final Handler mainHandler = handler;
    /**
     * Starting as Complete means the first start call passes its Playing check.
     */
    private PlayState currentState = PlayState.Complete;

    public SmartPlayController(Context context) {
        this(context, null);
    }

    public SmartPlayController(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartPlayController(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initEvent();
    }

    private void initView() {
        // Attaching to this view puts the layout's children directly inside the LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.live_layout_vod_player_control, this, true);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        vpcPopChat = (ImageView) findViewById(R.id.vpc_pop_chat);
        vpcState = (ImageView) findViewById(R.id.vpc_state);
        vpcPosition = (TextView) findViewById(R.id.vpc_position);
        vpcPosition.setText(PLAY_TIME_ZERO);
        vpcSeeker = (SeekBar) findViewById(R.id.vpc_seeker);
        vpcDuration = (TextView) findViewById(R.id.vpc_duration);
        vpcExpands = (ImageView) findViewById(R.id.vpc_expands);
    }

    private void initEvent() {
        vpcState.setOnClickListener(this);
        vpcExpands.setOnClickListener(this);
        vpcSeeker.setOnSeekBarChangeListener(this);
        vpcSeeker.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return seekBarLock;
            }
        });
        vpcPopChat.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler = mainHandler;
        // The timer stopped at detach polls again while playing.
        if (currentState == PlayState.Playing) {
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Polling ends first; a task already running then finds the handler null and returns
        // without posting.
        stopTimer();
        destroyHandler();
    }

    private void setState(PlayState turnState) {
        // The UI and button tag change first, then the timer is started or stopped to match.
        setVpcShow(turnState);
        switchState(turnState);
    }

    /**
     * Only Playing runs the timer. Pause, Complete and RESET each stop it and discard queued UI
     * messages.
     */
    private void switchState(PlayState turnState) {
        currentState = turnState;
        if (turnState == PlayState.Playing) {
            startTimer();
        } else if (turnState == PlayState.Pause) {
            stopTimer();
        } else if (turnState == PlayState.Complete) {
            stopTimer();
        } else if (turnState == PlayState.RESET) {
            stopTimer();
        }
    }

    //更新VPC控制的UI并设置状态值
    public void setVpcShow(PlayState turnState) {
        if (turnState == PlayState.Playing) {
            setVisibility(View.VISIBLE);
            vpcState.setImageResource(R.drawable.ndl_icon_pause);
            vpcState.setTag(PlayState.Playing);
        } else if (turnState == PlayState.Pause) {
            setVisibility(View.VISIBLE);
            vpcState.setImageResource(R.drawable.ndl_icon_play);
            vpcState.setTag(PlayState.Pause);
        } else if (turnState == PlayState.Complete) {
            setVisibility(View.VISIBLE);
            setSeekerPosition(0);
            vpcPosition.setText(PLAY_TIME_ZERO);
            vpcState.setImageResource(R.drawable.ndl_icon_play);
            vpcState.setTag(PlayState.Complete);
        } else if (turnState == PlayState.RESET) {
            setVisibility(View.INVISIBLE);
            setSeekerPosition(0);
            vpcDuration.setText(PLAY_TIME_ZERO);
            vpcPosition.setText(PLAY_TIME_ZERO);
            vpcState.setTag(PlayState.RESET);
        }
    }

    /**
     * The next state comes from the button tag. Playing pauses, Pause resumes, and Complete starts
     * a fresh play. A null or RESET tag matches no case, so the button does nothing after reset
     * until another state is set.
     */
    private void doClick4State() {
        PlayState state = (PlayState) vpcState.getTag();
        if (state != null) {
            switch (state) {
                case Playing:
                    setState(PlayState.Pause);
                    if (iWorker != null) {
                        iWorker.onVideoPauseByController();
                    }
                    break;
                case Pause:
                    setState(PlayState.Playing);
                    if (iWorker != null) {
                        iWorker.onVideoResumeByController();
                    }
                    break;
                case Complete:
                    setState(PlayState.Playing);
                    if (iWorker != null) {
                        iWorker.onVideoPlayByController();
                    }
                    break;
            }
        }
    }

    public void enableTouch(boolean enable) {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; the size and chat buttons only forward to the
        // worker.
        int id = v.getId();
        if (id == R.id.vpc_state) {
            doClick4State();
        } else if (id == R.id.vpc_expands) {
            if (iWorker != null) {
                iWorker.onVideoSizeChangeByController();
            }
        } else if (id == R.id.vpc_pop_chat) {
            if (iWorker != null) {
                iWorker.onChatSwitch();
            }
        }
    }

    public void setSeekerPosition(int position) {
        vpcSeeker.setProgress(position);
    }

    /**
     * The last duration accepted by start, in the same unit as the positions the worker reports.
     */
    int videoDuration;

    /**
     * A zero duration, or a call while already Playing, is ignored, so repeated calls from the
     * player do not restart polling. Otherwise the seek bar's maximum becomes the duration, and
     * later positions are compared against it.
     */
    public synchronized void start(int duration) {

        if (duration == 0 || currentState == PlayState.Playing) {
            return;
        }
        AppDebugUtils.logd(getClass().getSimpleName(), "start duration = " + duration);
        videoDuration = duration;
        stopTimer();

        vpcSeeker.setMax(duration);
        vpcDuration.setText(TimeUtils.millis2TimeString(getVideoDuration()));
        setState(PlayState.Playing);
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void reset() {
        AppDebugUtils.logd(getClass().getSimpleName(), "reset=");
        if (handler != null) {
            // Dropping queued messages keeps a pending UI_UPDATE from repainting a position after
            // the reset zeroes it.
            handler.removeCallbacksAndMessages(null);
        }
        setState(PlayState.RESET);
    }

    public void complete() {
        AppDebugUtils.logd(getClass().getSimpleName(), "complete=");
        // Dragging is locked, and Complete does not restart the timer, so the lock holds until the
        // next Playing state.
        seekBarLock = true;
        setState(PlayState.Complete);
    }

    /**
     * Called on the timer thread, and returns 0 when no worker is set.
     */
    private int getCurrentPosition() {
        int currentPosition;
        if (iWorker == null) {
            currentPosition = 0;
        } else {
            currentPosition = iWorker.getCurrentPositionForController();
            if (vpcSeeker.getProgress() == 0 && currentPosition > 1000) {
                currentPosition = getVideoDuration() / 1000;
            }
            AppDebugUtils.logd(TAG, "currentPosition = " + currentPosition);
        }
        return currentPosition;
    }

    /**
     * Always unlocks the seek bar, but schedules only when no timer exists, so a second call while
     * one runs adds no task. The task fires at once and then every 1000 ms on the Timer's own
     * thread.
     */
    private void startTimer() {
        AppDebugUtils.logd(TAG, "startTimer");
        seekBarLock = false;
        if (timer == null) {
            task = new TimerTask() {
                @Override
                public void run() {

                    int currentPosition = getCurrentPosition();

                    final Handler h = handler;
                    if (h == null) {
                        return;
                    }

                    AppDebugUtils.logd(TAG, "currentPosition = " + currentPosition + ",MAX = " + vpcSeeker.getMax());

                    // For example, with a maximum of 60000 a position of 59000 is posted as an
                    // update, while 60000 or more posts UI_COMPLETE.
                    if (currentPosition < vpcSeeker.getMax()) {
                        h.sendMessage(h.obtainMessage(UI_UPDATE, currentPosition, 0, millis2TimeString(currentPosition)));
                    } else {
                        h.sendEmptyMessage(UI_COMPLETE);
                    }
                }
            };
            timer = new Timer();
            timer.schedule(task, 0, 1000);
        }
    }

    /**
     * Splits whole seconds into two-digit fields. For example, 3725000 ms is 3725 s, giving h=1,
     * m=2, s=5 and "01:02:05". Seconds below zero print as 00.
     */
    public String millis2TimeString(long millis) {
        int h = (int) ((millis / 1000) / 3600);
        int m = (int) (((millis / 1000) / 60) % 60);
        int s = (int) ((millis / 1000) % 60);

        String fh = h < 10 ? "0" + h : String.valueOf(h);
        String fm = m < 10 ? "0" + m : String.valueOf(m);
        String s1 = s < 10 ? "0" + (s < 0 ? 0 : s) : String.valueOf((s < 0 ? 0 : s));

        return fh + ":" + fm + ":" + s1;
    }

    /**
     * Cancels the task and timer, nulls both, and clears queued messages. Each step checks for
     * null, so repeated calls do nothing further.
     */
    public void stopTimer() {
        if (task != null) {
            AppDebugUtils.logd(TAG, "task.cancel");
            task.cancel();
            task = null;
        }
        if (timer != null) {
            AppDebugUtils.logd(TAG, "timer.cancel");
            timer.cancel();
            timer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Discards queued messages and nulls the field, and onAttachedToWindow restores it from
     * mainHandler.
     */
    private void destroyHandler() {
        AppDebugUtils.logd(TAG, "destroyHandler");
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        AppDebugUtils.logd(TAG, "onProgressChanged : progress = " + progress);
        if (seekBarTouchFlag.get()) {
            vpcPosition.setText(TimeUtils.millis2TimeString(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        AppDebugUtils.logd(TAG, "onStartTrackingTouch");
        // Stopping polling keeps timer updates from moving the thumb or label while the user
        // drags.
        stopTimer();
        seekBarTouchFlag.set(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        AppDebugUtils.logd(TAG, "onStopTrackingTouch progress = " + vpcSeeker.getProgress() + " , max = " + vpcSeeker.getMax());

        seekBarTouchFlag.set(false);

        // Tag is read before the state change so a paused player is resumed below.
        PlayState state = (PlayState) vpcState.getTag();

        // The timer was cleared when the drag began, so this schedules fresh polling.
        setState(PlayState.Playing);

        if (state == PlayState.Pause && iWorker != null) {
            iWorker.onVideoResumeByController();
        }

        //不能播放到结束位置
        if (vpcSeeker.getProgress() >= vpcSeeker.getMax() * 0.95) {
            // With a maximum of 200000, a drop at 196000 is moved back to 190000.
            setSeekerPosition((int) (vpcSeeker.getMax() * 0.95));
        }

        // The worker receives a whole percentage of the bar, not a position. For example, 50000 of
        // 200000 gives 25, and a clamped drop gives 95.
        int videoProgress = (int) (vpcSeeker.getProgress() * 1.0f / vpcSeeker.getMax() * 100);

        if (iWorker != null) {
            iWorker.onVideoProgressChangeByController(videoProgress);
        }
    }

    public void setIWorker(IWorker iWorker) {
        this.iWorker = iWorker;
    }

    /**
     * The chat button is set by an asynchronous check run on the IO scheduler, with the result
     * handled on the main thread. The expand button is set at once.
     */
    public void changeSimpleUI(final boolean enable) {
        RbacFactory.Instance.check("close_send_message")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                               @Override
                               public void call(Boolean aBoolean) {
                                   RbacFactory.Instance.log("close_send_message:" + aBoolean);
                                   // Shown only when enable is true and the check returns true.
                                   vpcPopChat.setVisibility(enable && aBoolean ? VISIBLE : GONE);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                RbacFactory.Instance.log("close_send_message:" + (throwable != null ? throwable.getMessage() : ""));
                                // Any error from the check hides the chat button.
                                vpcPopChat.setVisibility(GONE);
                            }
                        });

        // Independent of the check, the expand button is hidden whenever enable is true.
        vpcExpands.setVisibility(enable ? GONE : VISIBLE);
    }

    /**
     * Only reset sets RESET, and Complete is both the initial state and the end-of-video state.
     */
    enum PlayState {
        Playing, Pause, Complete, RESET
    }

    /**
     * Implemented by the player host. The ByController methods report user actions,
     * getCurrentPositionForController is polled once per second from the timer thread, and
     * onVideoProgressChangeByController receives a whole percentage.
     */
    public interface IWorker {
        void onVideoPlayByController();

        void onVideoPauseByController();

        void onVideoResumeByController();

        void onVideoSizeChangeByController();

        void onVideoProgressChangeByController(int progress);

        void onChatSwitch();

        int getCurrentPositionForController();

        int getDuringForController();
    }
}
