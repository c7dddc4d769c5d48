package com.nd.module_im.im.widget.chat_listitem;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * The text's links open on a tap; a press held past the long-press time goes to the long-click
 * listener instead, and opens no link.
 */
public class LongClickMovementMethod extends LinkMovementMethod {
    private final View.OnLongClickListener mLongClickListener;
    private long mDownTime;
    private boolean mLongClicked;

    public LongClickMovementMethod(View.OnLongClickListener longClickListener) {
        mLongClickListener = longClickListener;
    }

    @Override
    public boolean onTouchEvent(final TextView widget, Spannable buffer, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownTime = event.getEventTime();
                mLongClicked = false;
                break;
            case MotionEvent.ACTION_UP:
                if (event.getEventTime() - mDownTime >= ViewConfiguration.getLongPressTimeout()) {
                    if (!mLongClicked && mLongClickListener != null) {
                        mLongClicked = true;
                        mLongClickListener.onLongClick(widget);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
