/*
 * Declares the single callback through which the player page reports a changed user answer.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.icplayer.bridge;

/**
 * IC播放器Bridge接口定义
 */
public interface IcNotifyBridgeApi {

    void onUserAnswerChange(String userAnswerJson);
}
