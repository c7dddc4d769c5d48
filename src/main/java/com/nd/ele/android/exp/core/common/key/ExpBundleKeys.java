/*
 * Names the string keys for the quiz jump position, current position, user answer ID, problem
 * context, core and PK container configs and a data cache manager. Each value is the constant's
 * name in lower case.
 */
package com.nd.ele.android.exp.core.common.key;

public class ExpBundleKeys {
    /**
     * 試卷頁面跳轉的position
     */
    public static final String QUIZ_POSITION = "quiz_position";
    /**
     * 試卷頁面跳轉的position
     */
    public static final String QUIZ_CURRENT_POSITION = "quiz_current_position";
    /** 用戶答案ID */
    public static final String USER_PAPER_ANSWER_ID = "user_paper_answer_id";
    /** 代理-試卷上下文(problem-context) */
    public static final String PROBLEM_CONTEXT = "problem_context";
    public static final String EXP_CORE_CONFIG = "exp_core_config";
    public static final String PK_CONTAINER_CONFIG = "pk_container_config";

    public static final String DATA_CACHE_MANAGER = "data_cache_manager";
}
