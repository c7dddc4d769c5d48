/*
 * Event names for the analytics tracking this module performs, one for each question action. All
 * of them share the "e101_question_" prefix. Unlike the other constant classes, these fields are
 * not final, so any code can reassign them at runtime.
 */
package com.nd.hy.android.sdp.qa.constant;

/**
 * 云图Key
 */
public class CloudAtlasKey {

    public static String QUESTION_CREATE = "e101_question_create";//创建问题按钮

    /**
     * Despite its trailing note, this is a separate key from QUESTION_CREATE.
     */
    public static String QUESTION_SAVE = "e101_question_save";//创建问题按钮

    public static String QUESTION_CANCEL = "e101_question_cancel";//创建问题取消

    public static String QUESTION_MODIFY = "e101_question_modify";//问题改进

    public static String QUESTION_FAVORITE = "e101_question_favorite";//收藏

    public static String QUESTION_REPLY= "e101_question_reply";//回复

    public static String QUESTION_ANSWER_PRAISE = "e101_question_answer_praise";//答案点赞

    /**
     * Praise and cancel-praise are recorded as two separate events.
     */
    public static String QUESTION_ANSWER_PRAISE_CANCEL = "e101_question_answer_praise_cancel";//取消答案点赞

    public static String QUESTION_ANSWER_REPLY = "e101_question_answer_reply";//答案回复

    public static String QUESTION_LIST = "e101_question_list";//问题列表

    public static String QUESTION_VIEW = "e101_question_view";//问题查看

    public static String QUESTION_SORT = "e101_question_sort";//问题筛选

    public static String QUESTION_SEARCH = "e101_question_search";//问题搜索

}
