package com.nd.hy.android.problem.core.model.quiz;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 题型key
 */
public enum QuizTypeKey {
    SINGLE, // 单选
    MULTI, // 多选
    INDETERMINATE, // 不定项选择
    JUDGE, // 判断
    BLANK, // 填空
    BRIEF, // 简答
    GROUP, // 组合
    OPTIONAL, // 选做
    MATRIXSCALE, // 矩阵量表
    SURVEY, // 问卷调查
    /**
     * Fallback key. UnknownQuizType reports it, so unrecognised types still get an Answer and a
     * judge.
     */
    UNKNOWN; // 其他未知题型

    QuizTypeKey() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
