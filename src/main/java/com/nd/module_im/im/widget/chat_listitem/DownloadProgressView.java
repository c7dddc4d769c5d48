/*
 * Label followed by dots that cycle from none to three while something downloads. The constructor
 * reads sizes, text and the dot interval from XML attributes, then builds an endlessly repeating
 * ValueAnimator whose value picks how many dots to show. show and hide toggle the view and start
 * or end the animation. The attach and detach callbacks stop the animation while the view is
 * off-window and resume it on return. Debug logging is a process-wide static switch.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

/**
 * 下载显示动态文字
 */
public class DownloadProgressView extends LinearLayout {
    private static final String TAG = DownloadProgressView.class.getSimpleName();
    private static boolean debugEnabled = false;
    private TextView titleText;
    private Context context;
    private int interval = 600;
    private TextView progressText;
    private ValueAnimator animator;
    /**
     * Set on detach when the animation was running; consumed and reset on the next attach.
     */
    private boolean restartOnAttach;

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DownloadProgressView);
        // Index 6 is read as the dot interval; zero or an absent attribute keeps the 600 ms
        // default. This must happen before initViews, because the animator's duration is computed
        // there.
        int interval = typedArray.getInteger(6, 0);
        this.interval = interval != 0 ? interval : this.interval;
        int textSize = typedArray.getDimensionPixelSize(0, 0);
        int textWith = typedArray.getDimensionPixelSize(1, 0);
        int textHeight = typedArray.getDimensionPixelSize(2, 0);
        String text = typedArray.getString(3);
        int loadTextWith = typedArray.getDimensionPixelSize(4, 0);
        int loadTextHeight = typedArray.getDimensionPixelSize(5, 0);
        typedArray.recycle();

        initViews();
        // Non-positive sizes mean the attribute was not set and leave the layout's own values. The
        // text size applies to both texts, while the width and height pairs apply to the label and
        // the dots separately.
        if (textSize > 0) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (textWith > 0) {
            titleText.setWidth(textWith);
        }
        if (textHeight > 0) {
            titleText.setHeight(textHeight);
        }
        if (!TextUtils.isEmpty(text)) {
            titleText.setText(text);
        }
        if (loadTextWith > 0) {
            progressText.setWidth(loadTextWith);
        }
        if (loadTextHeight > 0) {
            progressText.setHeight(loadTextHeight);
        }
    }

    public static void setDebug(boolean enable) {
        debugEnabled = enable;
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.im_chat_download_progress, this);
        titleText = (TextView) findViewById(R.id.tvText);
        progressText = (TextView) findViewById(R.id.tvProgress);
        // Counts from 0 to 400 over four intervals, so each band of 100 lasts one interval. With
        // the default 600, a full cycle takes 2400 ms and a dot is added every 600 ms.
        animator = ValueAnimator.ofInt(0, 400).setDuration(4 * interval);
        animator.setRepeatCount(Animation.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                log("onAnimationUpdate, value " + value);
                // Bands map to dots: 0-99 shows none, 100-199 one, 200-299 two and 300-400 three.
                // For example, value 250 shows "..".
                if (value < 100) {
                    progressText.setText("");
                } else if (value < 200) {
                    progressText.setText(".");
                } else if (value < 300) {
                    progressText.setText("..");
                } else if (value <= 400) {
                    progressText.setText("...");
                }
            }
        });

        // These lifecycle callbacks only log, and only when debugging is enabled.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                log("onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                log("onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                log("onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                log("onAnimationRepeat");
            }
        });
    }

    public void setInterval(int interval) {
        // Zero and negative values are ignored.
        if (interval > 0) {
            this.interval = interval;
        }
    }

    public void setText(String text) {
        if (text != null) {
            titleText.setText(text);
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
        setProgressVisibility(true);
    }

    public void setProgressVisibility(boolean visible) {
        progressText.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Checks isStarted, so repeated show calls do not restart the cycle from zero and repeated
        // hides do not end an idle animator.
        if (visible) {
            if (!animator.isStarted()) {
                animator.start();
            }
        } else {
            if (animator.isStarted()) {
                animator.end();
            }
        }
    }

    public void hide() {
        // INVISIBLE keeps the space the view takes in the layout, unlike the dots, which become
        // GONE.
        setVisibility(INVISIBLE);
        setProgressVisibility(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only if the animation was running at detach and the dots are still visible, so
        // a hide while detached stays hidden.
        if (restartOnAttach && progressText.getVisibility() == View.VISIBLE && !animator.isStarted()) {
            animator.start();
        }
        restartOnAttach = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the endless animation so it does not keep running off-window, and remembers to
        // restart it.
        restartOnAttach = animator.isStarted();
        if (restartOnAttach) {
            animator.end();
        }
        super.onDetachedFromWindow();
    }

    private void log(String text) {
        if (debugEnabled) {
            Log.d(TAG, text);
        }
    }
}
