package com.nd.ele.android.measure.problem.qti.vp.body.api;

/**
 * What the QTI player's page asks the quiz body for (its "JsDataBridgeApi" object).
 */
public interface JsDataBridgeApi {

    String getRefPath();

    String getQtiType();

    String getQuizPositionIndicator(int position);

    String getQuizJson(int position);

    String getUserAnswerJson(int position);

    String getExplainJson(int position);
}
