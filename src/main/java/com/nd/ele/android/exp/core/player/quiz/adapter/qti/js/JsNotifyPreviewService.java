/*
 * Receives the QTI player page's notifications in preview mode and discards them. A finished load
 * is only logged, while answer changes and page log messages are ignored, so preview never writes
 * answers into the ProblemContext.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.qti.js;

import android.webkit.JavascriptInterface;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

public class JsNotifyPreviewService implements JsNotifyApi {

    public static final String TAG = "JsNotifyPreviewService";

    private ProblemContext mProblemContext;

    public JsNotifyPreviewService(ProblemContext problemContext) {
        ExpLog.d(TAG, "JsNotifyPreviewService create");
        mProblemContext = problemContext;
    }

    @Override
    @JavascriptInterface
    public void onLoadQuizFinish(int position, boolean isSupportQuizType, boolean autoChangePage, String extraSettings) {
        // Logs only the position; the flags and extra settings are not stored anywhere.
        ExpLog.d(TAG + "#onLoadQuizFinish()",
                "position=" + position);
    }

    @Override
    @JavascriptInterface
    public void onUserAnswerChange(int position, String qtiAnswerJsonStr, boolean autoChangePage, boolean isValid) {
        // do nothing
    }

    @JavascriptInterface
    @Override
    public void printLocalLog(String msg) {
        // do nothing
    }
}
