/*
 * Groups fixed strings for JSON passed to and from question content. Key holds the field names of
 * an answer entry: identifier, value, extra and state. Value holds fixed values: the show-answer
 * feedback flag and the uppercase judgement answers.
 */
package com.nd.ele.android.exp.core.common.constant;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 和qti 问题交互的json 数据的key 值
 */
public class QtiJsonConstants {

    public QtiJsonConstants() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static class Key {
        /** 题目id */
        public static final String IDENTIFIER = "identifier";

        /** 用户答案的值 */
        public static final String USER_ANSWER_VALUE = "value";
        /** 用户答案的附加数据 */
        public static final String USER_ANSWER_EXTRA = "extra";
        /** 答案的正确与否 */
        public static final String USER_ANSWER_STATE = "state";

        public Key() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * These values are matched as exact, case-sensitive strings, so a judgement answer must be
     * uppercase YES or NO.
     */
    public static class Value {
        public static final String FEEDBACK_SHOW_ANSWER = "showAnswer";
        /** 判断题：正确 */
        public static final String JUDGE_YES = "YES";
        /** 判断题：错误 */
        public static final String JUDGE_NO = "NO";

        public Value() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
