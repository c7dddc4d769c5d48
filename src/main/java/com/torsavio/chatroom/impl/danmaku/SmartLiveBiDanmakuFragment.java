package com.torsavio.chatroom.impl.danmaku;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

/**
 * A plain stand-in for the danmaku view (the chat flying over the video; its renderer, the
 * DanmakuFlameMaster engine, is not rebuilt): the latest text messages shown over the video, one
 * a line, the viewer's own in another colour.
 */
public class SmartLiveBiDanmakuFragment extends Fragment {
    private static final int MAX_LINES = 5;

    private LinearLayout lines;

    public static SmartLiveBiDanmakuFragment newInstance(String param1, String param2) {
        return new SmartLiveBiDanmakuFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lines = new LinearLayout(inflater.getContext());
        lines.setOrientation(LinearLayout.VERTICAL);
        lines.setGravity(Gravity.BOTTOM);
        return lines;
    }

    public void addDanmaku(ISDPMessage message, boolean isSelf) {
        if (lines == null || !(message instanceof ITextMessage)) {
            return;
        }
        TextView line = new TextView(lines.getContext());
        line.setText(((ITextMessage) message).getText());
        line.setTextColor(isSelf ? Color.YELLOW : Color.WHITE);
        lines.addView(line);
        if (lines.getChildCount() > MAX_LINES) {
            lines.removeViewAt(0);
        }
    }
}
