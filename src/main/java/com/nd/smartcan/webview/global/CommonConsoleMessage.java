package com.nd.smartcan.webview.global;

import android.webkit.ConsoleMessage;

/**
 * 与内核无关的页面控制台消息
 */
public class CommonConsoleMessage {
    private final ConsoleMessage.MessageLevel mLevel;
    private final String mMessage;
    private final String mSourceId;
    private final int mLineNumber;

    public CommonConsoleMessage(ConsoleMessage.MessageLevel level, String message, String sourceId, int lineNumber) {
        mLevel = level;
        mMessage = message;
        mSourceId = sourceId;
        mLineNumber = lineNumber;
    }

    public ConsoleMessage.MessageLevel messageLevel() {
        return mLevel;
    }

    public String message() {
        return mMessage;
    }

    public String sourceId() {
        return mSourceId;
    }

    public int lineNumber() {
        return mLineNumber;
    }
}
