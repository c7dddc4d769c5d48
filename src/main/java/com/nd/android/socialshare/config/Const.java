/*
 * String constants shared across the share module. They cover parameter keys for the share type,
 * content, title, image source and jump URLs; keyword values for target platforms; request, result
 * and data keys; event names for menu actions; and event-bus tags. Only the literal values matter
 * at runtime, so a writer and a reader agree only when both use the same constant.
 */
package com.nd.android.socialshare.config;

import com.nd.sdp.imapp.fix.Hack;

public class Const {

    /**
     * The SOCIAL_SHARE_ keys use camelCase values, while the SHARE_ keys further down use
     * snake_case values. They form separate key sets: SOCIAL_SHARE_TITLE is "shareTitle" but
     * SHARE_TITLE is "share_title".
     */
    public static final String SOCIAL_SHARE_TYPE = "shareType";

    public static final String SOCIAL_SHARE_CONTENT = "shareContent";

    public static final String SOCIAL_SHARE_TITLE = "shareTitle";

    /**
     * The image can be given in four ways: a resource id, a URL, a local file path or a dentry id.
     * Each has its own key.
     */
    public static final String SOCIAL_SHARE_IMAGE_RES_ID = "shareImgResId";

    public static final String SOCIAL_SHARE_IMAGE_URL = "shareImgURL";

    public static final String SOCIAL_SHARE_IMAGE_LOCAL_PATH = "shareImgLocalPath";

    public static final String SOCIAL_SHARE_IMAGE_DENTRY_ID = "shareImgDentryId";

    /**
     * There are two jump targets: a web URL and a component URL.
     */
    public static final String SOCIAL_SHARE_WEB_URL = "shareJumpWebURL";
    
    public static final String SOCIAL_SHARE_CMP_URL= "shareJumpCmpURL";

    public static final String SOCIAL_SHARE_WECHAT = "shareWeChat";

    public static final String SOCIAL_SHARE_WEIBO = "shareWeibo";

    public static final String SOCIAL_SHARE_WEIBO_NEW = "shareWeiboNew";

    public static final String SOCIAL_SHARE_WXFriend = "shareWXFriend";

    public static final String SOCIAL_SHARE_QQ = "shareQQ";

    public static final String SOCIAL_SHARE_QZONE = "shareQzone";

    public static final String SOCIAL_SHARE_INPUT_CONTENT = "inputContent";

    //分享的业务类型
    public static final String SOCIAL_SHARE_BIZ_TYPE = "shareBizType";

    public static final String SOCIAL_SHARE_EXTEND = "shareExtend";
    /**
     * 分享到facebook
     */
    public static final String SHARE_TO_FACEBOOK = "share_facebook";
    /**
     * 分享到推特
     */
    public static final String SHARE_TO_TWITTER = "share_twitter";
    /**
     * 分享到facebook messenger
     */
    public static final String SHARE_TO_MESSENGER = "share_messenger";
    /**
     * 分享资源来源于res的url前缀
     */
    public static final String RES_IMAGE_PREFIX = "Res:";

    /**
     * Request code, result code and data travel under snake_case keys, like the SHARE_ content
     * keys that follow.
     */
    public static final String SHARE_REQUEST_CODE = "share_request_code";
    public static final String SHARE_RESULT_CODE = "share_result_code";
    public static final String SHARE_DATA = "share_data";

    public static final String SHARE_TITLE = "share_title";
    public static final String SHARE_CONTENT = "share_content";
    public static final String SHARE_IMAGE_URL = "share_image_url";
    public static final String SHARE_IMAGE_RES_ID = "share_image_res_id";
    public static final String SHARE_APP_WEBSITE_URL = "share_app_website_url";
    public static final String SHARE_TARGET_URL = "share_target_url";
    public static final String SHARE_AUDIO_URL = "share_audio_url";
    public static final String SHARE_VIDEO_URL = "share_video_url";
    public static final String SHARE_ACTIVITY_INST = "share_activity_inst";


    public static final String SOCIAL_LOCAL_PATH_IMG = "localPathImg";


    /**
     * Event names for opening the menu, clicking an item, cancelling the menu, and cancelling or
     * confirming the component edit sheet.
     */
    public static final String SOCIAL_SHARE_MENU_ITEM_CLICK = "social_share_menu_itemClick";
    public static final String SOCIAL_SHARE_EVENT_MENU_VIEW = "social_share_menu_view";
    public static final String SOCIAL_SHARE_EVENT_MENU_CANCEL = "social_share_menu_cancel";
    public static final String SOCIAL_SHARE_CMPEDITSHEET_CANCEL = "social_share_cmpEditSheet_cancel";
    public static final String SOCIAL_SHARE_CMPEDITSHEET_SHARE = "social_share_cmpEditSheet_share";


    public static final String EVENTBUS_EXIST="EVENTBUS_EXIST";
    public static final String EVENTBUS_DISMISS_PANEL="EVENTBUS_DISMISS_PANEL";

    public Const() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
