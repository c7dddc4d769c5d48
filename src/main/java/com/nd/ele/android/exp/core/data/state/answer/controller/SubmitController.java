/*
 * Lifecycle calls that move answer submission between the submitting, enabled and forbidden
 * states.
 */
package com.nd.ele.android.exp.core.data.state.answer.controller;

/**
 * 题目答案提交控制
 */
public interface SubmitController {

    void startSubmit();

    void finishSubmit();

    void forbidSubmit();
}
