/*
 * SMS code input with a resend link and a 60-second countdown. resetTimer swaps the link for a
 * countdown text, and a Runnable posted on the Handler counts down once a second until stopTimer
 * shows the link again. mSecondPast and mIsRunning hold the timer state. recordTimer pauses the
 * countdown by saving a wall-clock time, and resetTimerRemain resumes it by adding the seconds
 * elapsed since then. The getters and setters let a caller save and restore that state. Tapping
 * the link hides the keyboard and calls the resend listener, but does not start the countdown.
 */
package com.nd.sdp.uc.ui.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

import java.util.Date;

public class InputMsgCodeView extends LinearLayout {

    public static final int CODE_LENGTH = 4;

    private Context mContext;
    private EditText mEtMsgCode;
    private TextView tvCountDown;
    private TextView tvSend;
    private IDoFinshSubmitListener mDoFinishListener;
    private IDoResendCodeListener mDoResendListener;
    private final int RESEND_SECOND = 60;
    /**
     * Bound to the constructing thread's Looper, so the countdown Runnable runs on that thread.
     */
    private Handler handler = new Handler();
    private final int MILLI_SECONDS_PER_SECOND = 1000;

    /**
     * Seconds counted since the countdown started. Only stopTimer resets it to 0.
     */
    private int mSecondPast = 0;
    private boolean mIsRunning = false;
    /**
     * Wall-clock milliseconds saved by recordTimer; 0 until it is called.
     */
    private long mCurTime = 0;

    public InputMsgCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public void initView() {
        LayoutInflater.from(mContext).inflate(getLayout(), this, true);
        mEtMsgCode = (EditText) findViewById(R.id.et_mobile_code);
        tvCountDown = (TextView) findViewById(R.id.tvCountDown);
        tvSend = (TextView) findViewById(R.id.tvSendCode);
        tvSend.setOnClickListener(reSendListener);
    }

    protected int getLayout() {
        return R.layout.uc_component_view_input_msg_code;
    }

    public void setNextSubmitListener(IDoFinshSubmitListener listener) {
        mDoFinishListener = listener;
    }

    public void setResendListener(IDoResendCodeListener resendListener) {
        mDoResendListener = resendListener;
    }

    private OnClickListener reSendListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != mContext && null != mEtMsgCode) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEtMsgCode.getWindowToken(), 0);
            }
            if (null != mDoResendListener) {
                mDoResendListener.doResend();
            }

        }
    };


    public void clearMsgCode() {
        if (null != mEtMsgCode){
            mEtMsgCode.setText("");
        }
    }

    public void resetTimer(){
        // The guard keeps a second call from posting another Runnable while one is already
        // ticking.
        if (!mIsRunning) {
            mIsRunning = true;
            resendCountDown();
        }
    }

    public void resetTimerRemain() {
        if (mIsRunning) {
            // Adds the whole seconds elapsed since recordTimer. For example, pausing at 20 and
            // resuming 15.9s later gives 35, which shows 25 left. Above 60 the timer stops at
            // once. At exactly 60 the text shows 0 and the next tick stops it. If mCurTime is
            // still 0, the elapsed value is huge and the timer stops.
            int iSecond = (int)((new Date().getTime() - mCurTime) / 1000);
            mSecondPast += iSecond;
            if (mSecondPast > RESEND_SECOND) {
                stopTimer();
            } else {
                tvCountDown.setText(String.format(mContext.getString(R.string.uc_component_resend_msg_code), RESEND_SECOND - mSecondPast));
                handler.postDelayed(runnable, MILLI_SECONDS_PER_SECOND);
            }
        }
    }

    @Deprecated
    public void recordTimer() {
        // Removing the Runnable halts the ticks, while mIsRunning stays true so that
        // resetTimerRemain can resume.
        if (mIsRunning) {
            mCurTime = new Date().getTime();
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Shows the full 60 seconds and schedules the first tick. It neither checks nor sets
     * mIsRunning; resetTimer does that.
     */
    public void resendCountDown() {
        tvCountDown.setVisibility(View.VISIBLE);
        tvSend.setVisibility(View.GONE);
        tvCountDown.setText(String.format(mContext.getString(R.string.uc_component_resend_msg_code), RESEND_SECOND));
        handler.postDelayed(runnable, MILLI_SECONDS_PER_SECOND);
    }

    public void stopTimer() {
        tvSend.setVisibility(View.VISIBLE);
        tvCountDown.setVisibility(View.GONE);
        handler.removeCallbacks(runnable);
        // With this reset, the next resetTimer starts again from 60.
        mSecondPast = 0;
        mIsRunning = false;
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // After the 59th tick the text reads 1, and the 60th tick stops the timer.
            mSecondPast++;
            if (mSecondPast < RESEND_SECOND) {
                tvCountDown.setText(String.format(mContext.getString(R.string.uc_component_resend_msg_code), RESEND_SECOND - mSecondPast));
                handler.postDelayed(this, MILLI_SECONDS_PER_SECOND);
            } else {
                stopTimer();
            }
        }
    };

    public int getSecondPast() {
        return mSecondPast;
    }

    public void setSecondPast(int secondPast) {
        mSecondPast = secondPast;
    }

    public long getCurTime() {
        return mCurTime;
    }

    public void setCurTime(long curTime) {
        mCurTime = curTime;
    }

    public boolean getIsRunning() {
        return mIsRunning;
    }

    public void setIsRunning(boolean isRunning) {
        mIsRunning = isRunning;
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        mEtMsgCode.addTextChangedListener(textWatcher);
    }

    public String getMsgCode() {
        // Trimmed, so surrounding spaces are not part of the code.
        return mEtMsgCode.getText().toString().trim();
    }


    public interface IDoFinshSubmitListener {
        void doFinshSubmit(String strMsgCode);
    }

    public interface IDoResendCodeListener {
        void doResend();
    }
}
