/*
 * String keys for parameters handed into the live component from outside. Names shared with
 * CmpConstants.Param carry identical values. COURSE_ID, IS_EXIT and REAL_NAME have no counterpart
 * there.
 */
package com.nd.ele.android.live.common;

/**
 * 组件外部传参的key
 */

public class BundleKey {
    public static final String DOMAIN = "domain";
    public static final String ROOM_ID = "room_id";
    public static final String ROOM_JOIN_PWD = "room_join_pwd";
    public static final String RESOURCE_ID = "resource_id";
    public static final String TYPE_ID = "type_id";
    public static final String COURSE_ID = "course_id";
    public static final String START_TIME = "start_time";
    public static final String IS_EXIT = "is_exit";
    public static final String END_TIME = "end_time";
    public static final String NOTE_BIZ_CMP = "note_biz_cmp";
    public static final String NOTE_BIZ_PARAM = "note_biz_param";
    public static final String NOTE_BIZ_OTHER_DATA = "note_biz_other_data";
    public static final String NICK_NAME = "nick_name";
    public static final String REAL_NAME = "real_name";
    public static final String REPORT_INTERVAL = "report_interval";
}
