/*
 * Groups string key constants into a quiz group and an answer group. USER_ANSWER_ATTACHMENT is the
 * one whose value differs from its name: it holds "attachments".
 */
package com.nd.ele.android.exp.core.common.key;

public class ExpModelKeys {

    public static class Quiz {
        public static final String AUTO_CHANGE_PAGE = "AUTO_CHANGE_PAGE";
        public static final String EXTRA_SETTINGS = "EXTRA_SETTINGS";
        public static final String IS_SUPPORT_QUIZ_TYPE = "IS_SUPPORT_QUIZ_TYPE";

    }

    public static class Answer {

        public static final String REMARK = "REMARK";
        /**
         * 用户答案的图片路径
         */
        public static final String USER_ANSWER_ATTACHMENT = "attachments";
    }
}
