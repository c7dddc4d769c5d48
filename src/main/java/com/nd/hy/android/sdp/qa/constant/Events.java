/*
 * Event names that screens post and subscribe to when a question or reply changes or a list must
 * refresh. Sender and receiver match on the exact string, so any change must be made on both
 * sides. Some values carry the "ele_qa_" prefix and others do not, and the prefix is part of the
 * name.
 */
package com.nd.hy.android.sdp.qa.constant;

/**
 * 事件
 */

public class Events {

    public static final String SUBMIT_QUESTION_SUCCESS = "submit_question_success";

    public static final String SUBMIT_REPLY_SUCCESS = "submit_reply_success";

    public static final String DELETE_QUESTION_SUCCESS = "delete_question_success";

    //回复时回调更新问题列表
    public static final String NOTIFY_QUESTION_LIST_UPDATE = "notify_question_list_update";

    /**
     * Despite its note, the name and value describe a successful question edit.
     */
    public static final String EDIT_QUESTION_SUCCESS = "edit_question_success";//问题编辑界面点击取消的操作成功的事件

    public static final String EDIT_REPLY_SUCCESS = "edit_reply_success";//回复编辑界面点击取消的操作成功的事件

    public static final String OPERATION_DELETE_QUESTION = "operation_delete_question";//问题编辑界面点击删除操作

    public static final String OPERATION_DELETE_REPLY = "operation_delete_reply";//回复编辑界面点击删除操作

    public static final String OPERATION_EDIT_REPLY = "operation_edit_reply";//回复编辑界面点击编辑操作

    /**
     * Two delete events follow: one for the editor's confirmation dialog, and one for confirming a
     * delete in the reply list.
     */
    public static final String DELETE_REPLY_SUCCESS = "delete_reply_success";//回复编辑界面点击删除的弹窗点击是的事件

    public static final String DELETE_REPLY_CONFIRM = "delete_reply_confirm";//问题回复列表删除操作确认删除

    public static final String DELETE_ANSWER_REPLY_SUCCESS = "delete_answer_reply_success"; //删除追答成功

    public static final String EVENT_RESTART_TAB_ACTIVITY = "ele_qa_restart_tab_activity"; //重启tab界面

    public static final String EVENT_PUBLIC_QUESTION_SUCCESS = "ele_qa_publish_question_success"; //发布问题成功

    public static final String EVENT_REFRESH_QA_LIST = "ele_qa_event_refresh_qa_list"; //刷新问答列表

    public static final String SUBMIT_ANSWER_REPLY_SUCCESS = "submit_answer_reply_success"; //追答提交成功
    /**
     * Its value is a separate string, so subscribers to SUBMIT_ANSWER_REPLY_SUCCESS do not receive
     * it.
     */
    public static final String SUBMIT_ANSWER_REPLY_SUCCESS_STICKY = "submit_answer_reply_success_sticky"; //追答提交成功

    public static final String EVENT_BUTTON_CLICK_TO_ASK_QUESTION = "ele_qa_button_click_to_ask_questions";

    /**
     * Also prefixed, but this name is for getting the main question-and-answer fragment rather
     * than for announcing a change.
     */
    public static final String EVENT_GET_QA_MAIN_FRAGMENT = "ele_qa_get_qa_main_fragment";

    //登录成功后刷新数据
    public static final String LOGIN_SUCCESS_AND_REFRESH_DATE = "ele_qa_login_success_and_refresh_data";



}
