package com.nd.android.coresdk.common;

import com.nd.sdp.imapp.fix.Hack;

/**
 * The Class IMSDKConst.
 */
public final class IMSDKConst {

    /**
     * Instantiates a new iMSDK const.
     */
    private IMSDKConst() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The Constant UTF8.
     */
    public static final String UTF8 = "UTF-8";

    /**
     * The Constant LINE_SEPARATOR.
     */
    public static final String LINE_SEPARATOR = "\r\n";

    /**
     * The Constant NO.
     */
    public static final int NO = 0;
    /**
     * The Constant YES.
     */

    public static final int YES = 1;

    public static final int CONVERSATION_COUNT = 200;

    /**
     * 聊天记录数据库版本：数据库升级时需要变更此版本
     */
    public static final int DB_VERSION = 29;

    /**
     * 公共数据库版本，数据库升级时需要变更此版本
     */
    public static final int COMMON_DB_VERSION = 3;

    /**
     * Half of the long range, so ids counted up or down from it have room on both sides.
     */
    public static final long DEFAULT_MSG_ID = Long.MAX_VALUE/2;

    /**
     * 未知异常、服务器不稳定时的处理
     * 防止遇到服务器数据问题想导至无限循环
     */
    public static final int DEAD_LOOP_COUNT = 100;

    public static final String LOG_TAG = "chatLog";

    public static final String PSP = "PSP";

}
