/*
 * Constants shared across the IM module. The avatar, thumbnail and big-image sizes are read from
 * the CsManager size enum when this class is initialized, and a full size of 0 marks the original
 * image. Literal int and String constants are compile-time constants that get copied into the code
 * that uses them, so changing one needs dependents to be recompiled. The others cover text length,
 * a skin file path, user-info codes and keys, intent actions, URL prefixes, play modes and a GIF
 * size limit of 1 * 1024 * 1024 = 1,048,576 bytes.
 */
package com.nd.module_im;

import android.support.annotation.Keep;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

/**
 * @ingroup GChat
 *          <p>
 *          通用常量
 */

@Keep
public final class IMConst {

    /**
     * @brief 构造函数
     */
    private IMConst() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 头像大小默认尺寸
     */
    public final static int DEFAULT_AVATAR_SIZE = CsManager.CS_FILE_SIZE.SIZE_80.getSize();

    /**
     * 缩略图大小默认尺寸
     */
    public final static int DEFAULT_THUMB_SIZE = CsManager.CS_FILE_SIZE.SIZE_160.getSize();

    /**
     * 大图大小默认尺寸
     */
    public final static int DEFAULT_BIG_SIZE   = CsManager.CS_FILE_SIZE.SIZE_960.getSize();

    /**
     * 原图默认尺寸
     */
    public final static int DEFAULT_FULL_SIZE = 0;

    /**
     * 文本消息最大长度
     */
    public final static int    MAX_TEXT_MESSAGE_LENGH = 1000;

    /**
     * A fixed absolute path on external storage rather than one resolved at runtime.
     */
    public static final String SKIN_APK_PATH          = "/sdcard/im-skin.apk";

    /**
     * The two counts share the value 3 but are separate constants, so one can change without the
     * other.
     */
    public final static int USER_INFO_CONFIG_PERSON_CHAT_COUNT = 3;

    public final static int              USER_INFO_CONFIG_CHATLIST_COUNT = 3;
    /**
     * The codes A01 to A07 are distinct string values, one per constant, and are used as given.
     */
    public final static String           USER_INFO_CONFIG_FRIENDLIST     = "A01";
    public final static String           USER_INFO_CONFIG_ORGTREE        = "A02";
    public final static String           USER_INFO_CONFIG_PERSON_SEARCH  = "A03";
    public final static String           USER_INFO_CONFIG_CHATLIST       = "A04";
    public final static String           USER_INFO_CONFIG_PERSON_CHAT    = "A05";
    public final static String           USER_INFO_CONFIG_GROUPCHAT      = "A06";
    public final static String           USER_INFO_CONFIG_GROUPMEMBERLIST = "A07";
    /**
     * Each intent action string is the same as its constant's name.
     */
    public static final String IM_INTENT_REFRESH_RECENT_CONTACT = "IM_INTENT_REFRESH_RECENT_CONTACT";
    public static final String IM_INTENT_SUCCESS_LOGIN                      = "IM_INTENT_SUCCESS_LOGIN";
    /**
     * 用户信息本地Key:  中文名称
     */
    public final static String USER_INFO_NAME                = "NAME";

    /**
     * 用户信息本地Key:  备注名称
     */
    public final static String USER_INFO_IM_REMARK            = "IM_REMARK";

    /**
     * Third local user-info key, next to NAME and IM_REMARK.
     */
    public final static String USER_INFO_UC_NICKNAME         = "UC_NICKNAME";
    /**
     * 更新聊天页面, 延时刷新时间
     */
    public final static int MESSAGE_REFRESH_DELAY = 300;

    /**
     * url前缀
     */
    public static final String PRE_HTTP = "http://";
    /**
     * Each prefix includes the "://" separator, so it is compared against or attached to a full
     * URL start.
     */
    public static final String PRE_HTTPS = "https://";
    public static final String PRE_CMP = "cmp://";
    public static final String PRE_EVENT = "event://";

    /**
     * The text-effect and message-animation pairs share the values "NoPlay" and "AutoPlay", while
     * their storage keys are different.
     */
    public static final String EFFECT_TEXT_NO_PLAY = "NoPlay";
    public static final String EFFECT_TEXT_AUTO_PLAY = "AutoPlay";
    public final static String KEY_EFFECT_TEXT_AUTO_PLAY = "KEY_EFFECT_TEXT_AUTO_PLAY";
    public static final String MSG_ANIMATION_NO_PLAY = "NoPlay";
    public static final String MSG_ANIMATION_AUTO_PLAY = "AutoPlay";
    public final static String KEY_MSG_ANIMATION_AUTO_PLAY = "KEY_MSG_ANIMATION_AUTO_PLAY";

    /**
     * 默认gif可下载并显示尺寸, 单位: 字节
     */
    public static final int GIF_CAN_DOWNLOAD_AND_DISPLAY_SIZE = 1 * 1024 * 1024;


}
