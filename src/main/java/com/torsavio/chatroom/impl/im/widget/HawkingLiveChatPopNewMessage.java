package com.torsavio.chatroom.impl.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 新消息提示
 */
public class HawkingLiveChatPopNewMessage extends TextView {

    private int mCount = 0;

    public HawkingLiveChatPopNewMessage(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public HawkingLiveChatPopNewMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HawkingLiveChatPopNewMessage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any hide resets the count, so the next addCount starts again from 1.
        if (visibility != View.VISIBLE) {
            mCount = 0;
        }
    }

    public void addCount() {
        ++mCount;

        // Above 99 the text stays "99+", while getCount still returns the real number.
        if (mCount > 99) {
            setText("99+");
        } else {
            setText(mCount + "");
        }
    }

    public void clearCount() {
        // When the count is already zero, nothing is done, and the badge's visibility and text are
        // left as they are.
        if (mCount != 0) {
            mCount = 0;
            setText("");
            setVisibility(View.GONE);
        }
    }

    public int getCount() {
        return mCount;
    }

    /**
     * 检查消息数目，按需显示不显示。
     */
    public void checkVisibility() {
        setVisibility(mCount > 0 ? View.VISIBLE : View.GONE);
    }
}
