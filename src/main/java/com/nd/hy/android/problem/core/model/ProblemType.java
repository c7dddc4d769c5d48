/*
 * Defines integer codes for question screen modes, a response group from 0x0001 to 0x0005 and an
 * analysis group from 0x0010 to 0x0014, and sorts a mode into answering or analysing.
 * SINGLE_RESPONSE_ANALYSE is the one code that falls into either group, chosen by whether the
 * given quiz shows its result. Codes outside the listed ones belong to neither group.
 */
package com.nd.hy.android.problem.core.model;

import android.support.annotation.IntDef;

import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Problem Type
 */
public class ProblemType {

    // 正常做题
    public static final int NORMAL_RESPONSE = 0x0001;
    // 回顾做题
    public static final int REVIEW_RESPONSE = 0x0002;
    // 单独做题及解析
    public static final int SINGLE_RESPONSE_ANALYSE = 0x0003;
    // 无阻碍做题
    public static final int BARRIER = 0x0004;
    // 拉动规则做题
    public static final int DRAG_RULE_RESPONSE = 0x0005;

    // 详细解析
    public static final int ALL_ANALYSE = 0x0011;
    // 笔记解析
    public static final int REFER_ANALYSE = 0x00012;
    // 试题回顾入口
    public static final int REVIEW_ANALYSE = 0x0013;
    // 试题回顾答案解析
    public static final int REVIEW_ANSWER_ANALYSE = 0x0014;
    // 错误解析
    public static final int ERROR_ANALYSE = 0x0010;

    public ProblemType() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * SINGLE_RESPONSE_ANALYSE counts as response only while the quiz hides its result; a null quiz
     * makes it false, as does any code not listed in the cases.
     */
    public static boolean isResponseType(Quiz quiz, @ShowType int showType) {
        switch (showType) {
            case NORMAL_RESPONSE:
            case REVIEW_RESPONSE:
            case BARRIER:
            case DRAG_RULE_RESPONSE:
                return true;
            case SINGLE_RESPONSE_ANALYSE:
                return quiz != null && quiz.isShowResult() == false;
            default:
                return false;
        }
    }

    /**
     * Mirror of isResponseType: for SINGLE_RESPONSE_ANALYSE exactly one of the two methods returns
     * true when quiz is non-null, and neither does when quiz is null.
     */
    public static boolean isAnalyseType(Quiz quiz, @ShowType int showType) {
        switch (showType) {
            case ALL_ANALYSE:
            case ERROR_ANALYSE:
            case REFER_ANALYSE:
            case REVIEW_ANALYSE:
            case REVIEW_ANSWER_ANALYSE:
                return true;
            case SINGLE_RESPONSE_ANALYSE:
                return quiz != null && quiz.isShowResult();
            default:
                return false;
        }
    }

    /**
     * Source-retention annotation that limits annotated int parameters to these ten codes during
     * lint checks; it is discarded at compile time and has no runtime effect.
     */
    @IntDef({NORMAL_RESPONSE, REVIEW_RESPONSE, BARRIER, ALL_ANALYSE, SINGLE_RESPONSE_ANALYSE,
            ERROR_ANALYSE, REFER_ANALYSE, REVIEW_ANALYSE, REVIEW_ANSWER_ANALYSE, DRAG_RULE_RESPONSE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowType {}

}
