package com.nd.ele.android.measure.problem.qti.vp.body.api;

/**
 * What the QTI player's page tells the quiz body (its "JsNotifyApi" object).
 */
public interface JsNotifyApi {

    void onLoadQuizFinish(int position, boolean isSupportQuizType, boolean autoChangePage);

    void onUserAnswerChange(int position, String userAnswerJson, boolean autoChangePage);
}
