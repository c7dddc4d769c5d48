/*
 * Holds the live-push component's process-wide settings in static fields, each seeded with a
 * built-in default and overwritten by initConfig from an app-factory config bean. Callers read
 * values through static getters, so a read before initConfig sees the defaults. initConfig also
 * raises the member-count polling interval to a one-minute floor and turns the chat room off when
 * no IM component is registered. getDefaultLiveOptions lazily builds one shared image-loading
 * option set that uses a placeholder drawable.
 */
package com.nd.sdp.livepush.core.base.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public final class SmartLivePushComConfig {

    /**
     * Component id that checkIM looks up; the chat room stays enabled only if AppFactory returns a
     * component for it.
     */
    private static final String COMPONENT_KEY_IM = "com.nd.social.im";


    private static final String PROPERTY_VLPC_MESSAGE_COUNT_LIMIT = "vlpc_chatroom_message_count_limit";
    private static final String PROPERTY_VLPC_MEMBER_ACCOUNT_REQUEST_INTERVAL = "vlpc_chatroom_member_account_interval";
    public static final String PROPERTY_VLC_SERVER_VERSION = "component_version";
    /**
     * Date pattern for server timestamps: date, 'T', time with milliseconds, then a time-zone
     * suffix.
     */
    public static final String SERVER_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSz";
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, one day.
     */
    public static final long LIVE_VALIDITY_DURING = 1000L * 60 * 60 * 24;
    private static final String PROPERTY_VLPC_CHATROOM_ENABLE = "vlpc_chatroom_enable";
    private static final String PROPERTY_VLPC_SHARE_ENABLE = "vlpc_share_enable";
    public static final String PROPERTY_VLPC_VISITOR_NICKNAME_PREFIX = "vlpc_visitor_nickname_prefix";
    public  static final String PROPERTY_VLPC_SUPPORT_ORG_QUARANTINE = "vlpc_support_org_quarantine";


    /**
     * Public and non-final, so code outside this class can replace this default; nothing here
     * assigns it.
     */
    public static String sSmartLiveServerVersion = "v1.0";
    private static final String PROPERTY_VLPC_DEBUG = "vlpc_debug";
    private static final String PROPERTY_VLPC_MAX_TEXT_NUMBER = "vlpc_max_text_number";

    private static int sSmartLiveChatMaxInput = 20;
    private static int sSmartLiveChatMessageLimit = 800;
    private static boolean sSmartLiveChatRoomEnable = true;

    /**
     * Default of 120,000 ms, used only until initConfig runs with a non-null bean.
     */
    private static int sSmartLiveMemberAccountRequestInterval = 1000 * 60 * 2 ;
    /**
     * Floor of 60,000 ms; initConfig also uses it as the fallback when the interval property is
     * absent.
     */
    private static int sMinSmartLiveMemberAccountRequestInterval = 1000 * 60 ;

    private static boolean sSmartLiveDebug = false;
    private static boolean sShareEnable = false;

    private static String sSmartLiveVisitorNicknamePrefix = "";

    /**
     * Cached by getDefaultLiveOptions; stays null until the first call.
     */
    private static DisplayImageOptions defaultLiveBannerOptions = null;

    public static final int PAGE_LIMIT = 10;

    private static boolean sSmartLivePushSupportOrgQuarantine = false;
    public static final int ApplyImageMaxSelect = 5;

    //心跳是60秒
    public static final int LIVE_HEART_RANGE = 60 * 1000;

    public SmartLivePushComConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static DisplayImageOptions getDefaultLiveOptions(Context context) {

        // Only the first call's context supplies the drawable; later calls return the cached
        // instance whatever context they pass.
        if (defaultLiveBannerOptions == null) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.live_list_picture_default);
            // One placeholder drawable serves for loading, empty URI and failure, and images are
            // cached in both memory and disk.
            defaultLiveBannerOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(drawable)
                    .showImageForEmptyUri(drawable)
                    .showImageOnFail(drawable)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .resetViewBeforeLoading(false)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }

        return defaultLiveBannerOptions;
    }

    /**
     * A null bean leaves every field unchanged. With a bean, missing properties fall back to the
     * same values as the field initializers, except the interval: its fallback is the 60,000 ms
     * minimum, not the initial 120,000 ms.
     */
    public static void initConfig(IConfigBean configBean) {
        if (configBean != null) {
            sSmartLiveChatMaxInput = configBean.getPropertyInt(PROPERTY_VLPC_MAX_TEXT_NUMBER,
                  20);

            //聊天显示最大条数
            sSmartLiveChatMessageLimit = configBean.getPropertyInt(PROPERTY_VLPC_MESSAGE_COUNT_LIMIT,
                  800);


            //当前成员数请求间隔时间
            sSmartLiveMemberAccountRequestInterval = configBean.getPropertyInt(PROPERTY_VLPC_MEMBER_ACCOUNT_REQUEST_INTERVAL,
                  sMinSmartLiveMemberAccountRequestInterval);

            // Clamp to the floor, e.g. a configured 30,000 becomes 60,000 while 90,000 is kept.
            if(sSmartLiveMemberAccountRequestInterval < sMinSmartLiveMemberAccountRequestInterval){
                sSmartLiveMemberAccountRequestInterval = sMinSmartLiveMemberAccountRequestInterval;
            }

            sShareEnable = configBean.getPropertyBool(PROPERTY_VLPC_SHARE_ENABLE, false);

            sSmartLiveVisitorNicknamePrefix = configBean.getProperty(PROPERTY_VLPC_VISITOR_NICKNAME_PREFIX, "");

            sSmartLiveDebug = configBean.getPropertyBool(PROPERTY_VLPC_DEBUG, false);

            sSmartLiveChatRoomEnable = configBean.getPropertyBool(PROPERTY_VLPC_CHATROOM_ENABLE, true);

            sSmartLivePushSupportOrgQuarantine = configBean.getPropertyBool(PROPERTY_VLPC_SUPPORT_ORG_QUARANTINE, false);

            // Runs after the chat-room property is read, so a missing IM component overrides a
            // configured true.
            if (!checkIM()) {
                sSmartLiveChatRoomEnable = false;
            }
        }
    }

    public static int getSmartLiveChatMaxInput() {
        return sSmartLiveChatMaxInput;
    }

    public static int getSmartliveChatMessageLimit() {
        return sSmartLiveChatMessageLimit;
    }

    /**
     * Milliseconds; after initConfig with a bean it is never below 60,000.
     */
    public static int getsSmartLiveMemberAccountRequestInterval() {
        return sSmartLiveMemberAccountRequestInterval;
    }

    public static boolean isSmartLiveDebug() {
        return sSmartLiveDebug;
    }

    public static boolean isSmartLiveChatRoomEnable() {
        return sSmartLiveChatRoomEnable;
    }

    /**
     * True when AppFactory returns a non-null component for the IM id.
     */
    private static boolean checkIM() {
        return (null != AppFactory.instance().getComponent(COMPONENT_KEY_IM));
    }

    public static boolean issShareEnable() {
        return sShareEnable;
    }

    public static String getsSmartLiveVisitorNicknamePrefix() {
        return sSmartLiveVisitorNicknamePrefix;
    }

    public static boolean issSmartLiveSupportOrgQuarantine() {
        return sSmartLivePushSupportOrgQuarantine;
    }
}
