/*
 * Holds the live component's settings as static state: fixed constants, a lazily built
 * image-loading profile, and values read once from the app factory's component configuration.
 * Every getter calls initConfig first. On the first call, initConfig reads all configurable
 * properties in one pass and then sets isInint, so later calls return the cached fields. Until
 * that first call the fields keep their initializers. During the load, the member-request interval
 * is clamped to a minimum, and chat room support is switched off when SmartLiveSDPManager reports
 * no IM component.
 */
package com.nd.sdp.live.core.base.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public final class SmartLiveComConfig {

    /**
     * Public keys naming properties in the component configuration; all of them except the version
     * key are read by initConfig.
     */
    public static final String PROPERTY_VLC_SERVER_VERSION = "component_version";
    public static final String PROPERTY_VLC_REWARD = "vlc_android_reward_enable";
    public static final String PROPERTY_VLC_SUPPORT_APPLY = "vlc_support_apply";
    public static final String PROPERTY_VLC_VISITOR_NICKNAME_PREFIX = "vlc_visitor_nickname_prefix";
    public static final String PROPERTY_VLC_SUPPORT_ORG_QUARANTINE = "vlc_support_org_quarantine";
    public static final String PROPERTY_VLC_MENU_VISIBLE = "vlc_menu_visible";

    /**
     * 返回Live的图片加载的配置
     */
    public static DisplayImageOptions getDefaultLiveOptions(Context context) {
        // Built on the first call and reused afterwards, so the Context passed then decides the
        // drawable and later contexts are ignored. The same placeholder is shown while loading,
        // for an empty or bad URI and on failure, and images are cached on disk only, not in
        // memory.
        if (defaultLiveBannerOptions == null) {
            Drawable default_live_horizontal_mode = context.getResources().getDrawable(R.drawable.live_host_picture_default);
            defaultLiveBannerOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(default_live_horizontal_mode)
                .showImageForEmptyUri(default_live_horizontal_mode) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(default_live_horizontal_mode) // 设置图片加载或解码过程中发生错误显示的图片
                .imageScaleType(ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(false)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();
        }
        return defaultLiveBannerOptions;
    }

    private static DisplayImageOptions defaultLiveBannerOptions = null;
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    public final static long LIVE_VALIDITY_DURING = 24 * 60 * 60 * 1000;
    public final static int PAGE_LIMIT = 10; // http 请求单次获取的页大小
    public final static int APPLY_PLAY_IMGET_MAX_SELECT = 5;

    //服务端版本号
    public static String sSmartLiveServerVersion = "v1.0";
    /**
     * Pattern for server timestamps with milliseconds and a time zone, in SimpleDateFormat syntax.
     */
    public final static String SERVER_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSz";

    /*
    * 聊天室
    * */
    private static final String PROPERTY_VLC_MAX_TEXT_NUMBER = "vlc_max_text_number";
    private static final String PROPERTY_VLC_MESSAGE_COUNT_LIMIT = "vlc_chatroom_message_count_limit";
    private static final String PROPERTY_VLC_DEBUG = "vlc_debug";
    private static final String PROPERTY_VLC_SHARE_ENABLE = "vlc_share_enable";
    private static final String PROPERTY_VLC_CHATROOM_ENABLE = "vlc_chatroom_enable";
    private static final String PROPERTY_VLC_MEMBER_ACCOUNT_REQUEST_INTERVAL = "vlc_chatroom_member_account_interval";
    /**
     * Set only at the end of a completed initConfig. While it is false, each getter reloads every
     * property, and if any read throws it stays false so the next getter retries; setting it back
     * to false forces a reread.
     */
    public static boolean isInint = false;
    private static int sSmartLiveChatMaxInput = 20;
    private static int sSmartLiveChatMessageLimit = 800;
    private static boolean sSmartLiveChatRoomEnable = true;
    /**
     * The 120,000 ms here only lasts until initConfig runs: when the property is absent,
     * initConfig falls back to the 60,000 ms minimum instead.
     */
    private static int sSmartLiveMemberAccountRequestInterval = 120 * 1000;
    private static int sMinSmartLiveMemberAccountRequestInterval = 60 * 1000;//间隔最小值，客户可以配置，但是不能小于最小值
    private static boolean sSmartLiveDebug = false;
    private static boolean sShareEnable = false;
    private static String sSmartLiveVisitorNicknamePrefix = "";
    private static boolean sSmartLiveSupportOrgQuarantine = false;
    private static boolean sSmartLiveMenuVisible = true;
    private static boolean sSmartLiveSupportApply = true;
    private static boolean sSmartLiveReward = true;
    
    private static void initConfig() {

        if (!isInint) {
            IConfigBean smartliveConfigBean = AppFactory.instance().getConfigManager().getComponentConfigBean("com.nd.sdp.component.videolive");
            sSmartLiveChatMaxInput = smartliveConfigBean.getPropertyInt(PROPERTY_VLC_MAX_TEXT_NUMBER, 20);
            sSmartLiveChatMessageLimit = smartliveConfigBean.getPropertyInt(PROPERTY_VLC_MESSAGE_COUNT_LIMIT, 800);
            sSmartLiveMemberAccountRequestInterval = smartliveConfigBean.getPropertyInt(PROPERTY_VLC_MEMBER_ACCOUNT_REQUEST_INTERVAL, sMinSmartLiveMemberAccountRequestInterval);
            // Values below the minimum are raised to it, e.g. a configured 30,000 becomes 60,000
            // while 90,000 is kept.
            if (sSmartLiveMemberAccountRequestInterval < sMinSmartLiveMemberAccountRequestInterval) {
                sSmartLiveMemberAccountRequestInterval = sMinSmartLiveMemberAccountRequestInterval;
            }
            sShareEnable = smartliveConfigBean.getPropertyBool(PROPERTY_VLC_SHARE_ENABLE, false);
            sSmartLiveVisitorNicknamePrefix = smartliveConfigBean.getProperty(PROPERTY_VLC_VISITOR_NICKNAME_PREFIX, "");
            sSmartLiveDebug = smartliveConfigBean.getPropertyBool(PROPERTY_VLC_DEBUG, false);
            sSmartLiveChatRoomEnable = smartliveConfigBean.getPropertyBool(PROPERTY_VLC_CHATROOM_ENABLE, true);
            sSmartLiveSupportApply = smartliveConfigBean.getPropertyBool(PROPERTY_VLC_SUPPORT_APPLY, true);
            // Runs after the chat room property is read, so a missing IM component turns the chat
            // room off even when the configuration enables it.
            if (!SmartLiveSDPManager.checkIM()) {
                sSmartLiveChatRoomEnable = false;
            }
            sSmartLiveSupportOrgQuarantine = smartliveConfigBean.getPropertyBool(PROPERTY_VLC_SUPPORT_ORG_QUARANTINE, false);
            sSmartLiveMenuVisible = smartliveConfigBean.getPropertyBool(PROPERTY_VLC_MENU_VISIBLE, true);
            sSmartLiveReward = smartliveConfigBean.getPropertyBool(PROPERTY_VLC_REWARD, true);
            isInint = true;
        }
    }
    
    /**
     * Like every getter below, loads the configuration on first use, so callers need no separate
     * init step.
     */
    public static int getSmartLiveChatMaxInput() {
        initConfig();
        return sSmartLiveChatMaxInput;
    }
    
    public static int getSmartliveChatMessageLimit() {
        initConfig();
        return sSmartLiveChatMessageLimit;
    }
    
    public static int getsSmartLiveMemberAccountRequestInterval() {
        initConfig();
        return sSmartLiveMemberAccountRequestInterval;
    }
    
    public static boolean isSmartLiveDebug() {
        initConfig();
        return sSmartLiveDebug;
    }
    
    public static boolean isSmartLiveChatRoomEnable() {
        initConfig();
        return sSmartLiveChatRoomEnable;
    }
    
    public static boolean issShareEnable() {
        initConfig();
        return sShareEnable;
    }

    public static String getsSmartLiveVisitorNicknamePrefix(){
        initConfig();
        return sSmartLiveVisitorNicknamePrefix;
    }

    public static boolean issSmartLiveSupportOrgQuarantine(){
        initConfig();
        return sSmartLiveSupportOrgQuarantine;
    }

    public static boolean issSmartLiveSupportApply() {
        initConfig();
        return sSmartLiveSupportApply;
    }
    public static boolean issSmartLiveMenuVisible() {
        initConfig();
        return sSmartLiveMenuVisible;
    }

    public static boolean isSmartLiveReward(){
        initConfig();
        return sSmartLiveReward;
    }
}
