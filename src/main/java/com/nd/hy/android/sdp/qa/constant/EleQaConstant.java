/*
 * Numeric constants for this module. Question list filters use 1 to 6, and the update-notification
 * operation types use 0 to 3.
 */
package com.nd.hy.android.sdp.qa.constant;

/**
 * 系统内部使用到的常量
 */

public class EleQaConstant {

    public static final int AVATAR_SIZE = 80;


    /**
     * Broadcast action name; the operation type carried with it is one of the QUESTION_UPDATE_TYPE
     * values.
     */
    public static final String BROADCAST_QUESTION_UPDATE = "com.broadcast.question.update";


    /**
     * Filter ids for the question lists; the gap between 4 and 5 marks no separate group in the
     * code.
     */
    public static final int QUESTION_ALL  = 1;
    public static final int QUESTION_MINE = 2;
    public static final int QUESTION_NEW = 3;
    public static final int QUESTION_FAQ = 4;

    public static final int QUESTION_HOT  = 5;
    public static final int QUESTION_ATTENTION = 6;



    //问题更新通知操作类型
    public static final int QUESTION_UPDATE_TYPE_EDIT = 0;
    public static final int QUESTION_UPDATE_TYPE_FOLLOW = 1;
    public static final int QUESTION_UPDATE_TYPE_DELETE = 2;
    public static final int QUESTION_UPDATE_TYPE_REPLY = 3;


}
