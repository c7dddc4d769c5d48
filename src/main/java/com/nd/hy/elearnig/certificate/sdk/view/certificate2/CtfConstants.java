/*
 * Shared mode values and event names. MODE_COURSE and MODE_EXAM select the layout and behaviour of
 * CertificateListFragment. The EVENT_ strings are names passed to AppFactory.triggerEvent, as the
 * list fragment does with EVENT_SWITCH_TAB_TO_CTF and EVENT_EXAM_CTF_APPLICABLE, so the receiving
 * side must use the same strings.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate2;

public class CtfConstants {
    // 课程证书模式
    public static final int MODE_COURSE = 0;
    // 考试证书模式
    public static final int MODE_EXAM = 1;

    /** 高校 触发事件  **/
    public static final String EVENT_SWITCH_TAB_TO_CTF = "EVENT_SWITCH_TAB_TO_CTF";
    /** 小应用 触发事件  **/
    public static final String EVENT_SWITCH_TAB_TO_CATALOG = "EVENT_SWITCH_TAB_TO_CATALOG";
    /** 高校 考试取证书类型 触发事件  **/
    public static final String EVENT_EXAM_CTF_APPLICABLE = "EVENT_EXAM_CTF_APPLICABLE";
    /** 是否有申领证书资格的EVENT_TYPE **/
    public static final String EVENT_FILL_EXAM_WITH_CTF = "EVENT_FILL_EXAM_WITH_CTF";
    /** 让考试取消滑动列表 **/
    public static final String EVENT_EXAM_SCROLL_TO_TOP = "EVENT_EXAM_SCROLL_TO_TOP";
    /** 通知小应用需要更新证书状态的EVENT_TYPE **/
    public static final String EVENT_REQUEST_NEW_CTF_CLASS = "EVENT_REQUEST_NEW_CTF_CLASS";
    /** 询问宿主Ctf是否有标志的EVENT_TYPE **/
    public static final String EVENT_QUERY_DOES_CTF_EXIST = "EVENT_QUERY_DOES_CTF_EXIST";

    /** 考试fragment跳转标志 **/
    public static final String IS_EXIST = "IS_EXIST";
    /**
     * Like IS_EXIST, each of these keys has its own field name as its value.
     */
    public static final String CLASS_NAME = "CLASS_NAME";
    public static final String FRAGMENT_MANAGER = "FRAGMENT_MANAGER";
    public static final String FRAME_LAYOUT_ID = "FRAME_LAYOUT_ID";
    public static final String CTF_BTN = "CTF_BTN";

}
