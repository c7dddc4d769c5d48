package com.nd.ele.android.exp.core.player.quiz.adapter.base;

import java.io.Serializable;

/**
 * 试题类型
 */
public enum QuizPlayerType implements Serializable {
    /**
     * Qti 试题类型
     */
    QTI,
    /**
     * IC 试题类型
     */
    IC,
    /**
     * 口语测评类型
     */
    ORAL,
    /**
     * PR 类型
     */
    PR,
    /**
     * 颗粒试题类
     */
    PARTICLE,
    /**
     * Unknown 试题类型
     */
    UNKNOWN
}
