/*
 * Connects the social share feature to the app framework: it registers share events, reads
 * component and service configuration into static fields, and turns incoming event parameters into
 * a ShareObject that is handed to ShareActivity, DirectShareFactory or the Weibo result handler.
 * afterInit must run before events are handled, because it fills the configuration map, the
 * platform flags, the short URL base and the URL-encoded app id that formatTargetUrl appends to
 * target URLs. afterInitByAsyn sets up the shared ImageLoader and the script interface. Custom
 * menus registered through events are kept in a static map, which the menu list and the able check
 * later read.
 */
package com.nd.android.socialshare.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.android.socialshare.ShareBox;
import com.nd.android.socialshare.ShareObject;
import com.nd.android.socialshare.activity.ShareActivity;
import com.nd.android.socialshare.bean.SocialShareCustomMenu;
import com.nd.android.socialshare.bean.SocialShareMenu;
import com.nd.android.socialshare.direct.DirectShareFactory;
import com.nd.android.socialshare.js.ShareJsInterface;
import com.nd.android.socialshare.sdk.utils.ToastUtil;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.commonsdk.IShortUrlConfig;
import com.nd.social.commonsdk.ShortUrlConfigManager;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 分享组件接口
 *
 */
public class ShareComponent extends ComponentBase{
    /**
     * Log tag for this class; most branches of receiveEvent log under it.
     */
    private static final String TAG = ShareComponent.class.getSimpleName();
    /** 授权请求回调事件*/
    public static final String SHARE_EVENT_AUTHORIZE_CALLBACK = "event_authorize_callback";
    /** 发起分享*/
    private static final String EVENT_POST_SHARE = "event_post_share";
    /** 注册分享菜单 */
    private static final String EVENT_SHARE_REGISTER_MENU = "event_socialshare_register_menu";
    /** 发起分享请求，弹出分享组件界面 */
    private static final String EVENT_SOCIAL_SHARE_PRESENT_COMPONENT_MENU = "event_socialshare_present_component_menu";
    /** 发起分享请求，弹出分享组件界面 */
    private static final String EVENT_SOCIAL_SHARE_PRESENT_MENU = "event_socialshare_present_menu";
    /**
     * Has no doc comment of its own; afterInit maps this event to METHOD_SOCIAL_SHARE_ABLE, whose
     * value matches the public method method_socialshare_able.
     */
    private static final String EVENT_SOCIAL_SHARE_ABLE = "event_socialshare_able";
    /**
     * Starts a share on one given platform without showing the menu, handled by the direct-share
     * branch of receiveEvent.
     */
    private static final String EVENT_SOCIAL_SHARE_DIRECT_SHARE = "event_socialshare_direct_share";
    /**
     * Hands back the intent a Weibo share returns, so the result can be shown as a toast.
     */
    private static final String EVENT_SOCIAL_SHARE_DIRECT_SHARE_ON_NEW_INTENT = "event_socialshare_direct_share_on_new_intent";

    /** 授权请求回授方法 */
    private static final String METHOD_AUTHORIZE_CALLBACK = "method_authorize_callback";
    /** 发起分享方法句柄*/
    private static final String METHOD_POST_SHARE = "method_post_share";
    /** 注册分享菜单方法句柄 */
    private static final String METHOD_SHARE_REGISTER_MENU = "method_socialshare_register_menu";
    /** 发起分享请求，判断分享入口是否可用 */
    private static final String METHOD_SOCIAL_SHARE_ABLE = "method_socialshare_able";
    /** 发起分享请求，弹出分享组件界面 */
    private static final String METHOD_SOCIAL_SHARE_PRESENT_COMPONENT_MENU = "method_socialshare_present_component_menu";
    /** 发起分享请求，弹出分享组件界面 */
    private static final String METHOD_SOCIAL_SHARE_PRESENT_MENU = "method_socialshare_present_menu";
    /**
     * The event system passes this value back as methodName, and receiveEvent compares against
     * this same constant, so the two always stay in step.
     */
    private static final String METHOD_SOCIAL_SHARE_DIRECT_SHARE = "method_socailshare_direct_share";
    private static final String METHOD_SOCIAL_SHARE_DIRECT_SHARE_ON_NEW_INTENT = "method_socailshare_direct_share_on_new_intent";


    /**
     * Custom share menus keyed by menu id. The register branch of receiveEvent fills it, and
     * getSocialShareMenuList and isSocialSharmenuEmpty read it; being static, all instances share
     * it for the life of the process.
     */
    private static Map<String, SocialShareMenu> mShareMenuMap = new HashMap<String, SocialShareMenu>();
    /**
     * Holds the three SHOW_* switches as strings, "false" when not configured. It is empty until
     * afterInit runs, so getConfigValue returns null before then.
     */
    private static HashMap<String, String> mComponentDataMap = new HashMap<String, String>();
    /**
     * Extra data from the most recent share request. Every share branch overwrites it, with null
     * when the request had no shareExtend.
     */
    private static Object extend;

    /**
     * Keys used both as component config property names and as keys into mComponentDataMap.
     */
    public static final String SHOW_SOCIAL_SHARE_ITEM = "showSocialShareItem";
    public static final String SHOW_CMP_SHARE_ITEM = "showCmpShareItem";
    public static final String SHOW_MESSAGE_SHARE_ITEM = "showMessageShareItem";
    /**
     * 是否支持facebook Messenger
     */
    private static final String SUPPORT_FACEBOOK_MESSENGER_SHARE_ITEM = "support_facebook_messenger_share";
    private static final String SHOW_FACEBOOK_SHARE_ITEM = "showFacebookShareItem";
    private static final String SHOW_MESSENGER_SHARE_ITEM = "showMessengerShareItem";
    /**
     * Platform switches filled by afterInit from boolean component properties, all false by
     * default.
     */
    private static boolean SUPPORT_FACEBOOK_MESSENGER_SHARE = false;
    private static boolean SHOW_FACEBOOK_SHARE = false;
    private static boolean SHOW_MESSENGER_SHARE = false;
    private static boolean SUPPORT_TWITTER_SHARE = false;
    private static boolean SHOW_TWITTER_SHARE = false;
    private static final String SUPPORT_TWITTER_SHARE_ITEM = "support_twitter_share";
    private static final String SHOW_TWITTER_SHARE_ITEM = "showTwitterShareItem";

    /**
     * Base URL for short links, read from the service config. The anonymous IShortUrlConfig reads
     * this field on every call, so a later afterInit is picked up.
     */
    private static String mShortUrl;
    private static String mCsDownloadServiceName;

    private static final String DISK_FOLDER_NAME = "share";
    /**
     * URL-encoded app id, null until afterInit finds a non-empty "appid" environment value; while
     * it stays null or empty, formatTargetUrl adds no parameter.
     */
    private String mSdpAppId;

    /**
     * Returns the raw string stored for key, or null for keys afterInit never stored.
     */
    public static String getConfigValue(String key) {
        return mComponentDataMap.get(key);
    }

    public static String getShortUrl() {
        return mShortUrl;
    }
    public static String getCsDownloadServiceName() {return mCsDownloadServiceName;}

    public static Object getExtend() {
        return extend;
    }

    public static void setExtend(Object extend) {
        ShareComponent.extend = extend;
    }

    /**
     * Left empty; all setup is done in afterInit and afterInitByAsyn.
     */
    @Override
    public void onInit() {

    }

    @Override
    public void afterInit() {
        super.afterInit();

        // Each pair maps a framework event to a method name that the framework passes back into
        // receiveEvent as methodName.
        AppFactory.instance().registerEvent(getContext(), EVENT_POST_SHARE, getId(), METHOD_POST_SHARE, true);
        AppFactory.instance().registerEvent(getContext(), SHARE_EVENT_AUTHORIZE_CALLBACK, getId(), METHOD_AUTHORIZE_CALLBACK, true);
        AppFactory.instance().registerEvent(getContext(), EVENT_SHARE_REGISTER_MENU, getId(), METHOD_SHARE_REGISTER_MENU, true);
        AppFactory.instance().registerEvent(getContext(), EVENT_SOCIAL_SHARE_PRESENT_COMPONENT_MENU, getId(), METHOD_SOCIAL_SHARE_PRESENT_COMPONENT_MENU, true);
        AppFactory.instance().registerEvent(getContext(), EVENT_SOCIAL_SHARE_PRESENT_MENU, getId(), METHOD_SOCIAL_SHARE_PRESENT_MENU, true);
        AppFactory.instance().registerEvent(getContext(), EVENT_SOCIAL_SHARE_ABLE, getId(), METHOD_SOCIAL_SHARE_ABLE, true);
        AppFactory.instance().registerEvent(getContext(), EVENT_SOCIAL_SHARE_DIRECT_SHARE, getId(), METHOD_SOCIAL_SHARE_DIRECT_SHARE,true);
        AppFactory.instance().registerEvent(getContext(), EVENT_SOCIAL_SHARE_DIRECT_SHARE_ON_NEW_INTENT, getId(), METHOD_SOCIAL_SHARE_DIRECT_SHARE_ON_NEW_INTENT,true);
        // Property values are kept as strings; callers turn them into booleans through
        // ShareBox.convertStringToBoolean.
        mComponentDataMap.put(SHOW_SOCIAL_SHARE_ITEM, getComponentConfigBean().getProperty(SHOW_SOCIAL_SHARE_ITEM, "false"));
        mComponentDataMap.put(SHOW_CMP_SHARE_ITEM, getComponentConfigBean().getProperty(SHOW_CMP_SHARE_ITEM, "false"));
        mComponentDataMap.put(SHOW_MESSAGE_SHARE_ITEM, getComponentConfigBean().getProperty(SHOW_MESSAGE_SHARE_ITEM, "false"));
        SUPPORT_FACEBOOK_MESSENGER_SHARE = getComponentConfigBean().getPropertyBool(SUPPORT_FACEBOOK_MESSENGER_SHARE_ITEM, false);
        SHOW_FACEBOOK_SHARE = getComponentConfigBean().getPropertyBool(SHOW_FACEBOOK_SHARE_ITEM, false);
        SHOW_MESSENGER_SHARE = getComponentConfigBean().getPropertyBool(SHOW_MESSENGER_SHARE_ITEM, false);
        SUPPORT_TWITTER_SHARE = getComponentConfigBean().getPropertyBool(SUPPORT_TWITTER_SHARE_ITEM, false);
        SHOW_TWITTER_SHARE = getComponentConfigBean().getPropertyBool(SHOW_TWITTER_SHARE_ITEM, false);
        // Both server values come from this component's service bean and are "" when the bean or
        // the key is missing.
        mShortUrl = getServerUrl("shorturl_url");
        ShortUrlConfigManager.INSTANCE.setStoreConfig(new IShortUrlConfig() {
            @Override
            public String getBaseUrl() {
                return mShortUrl;
            }
        });
        mCsDownloadServiceName = getServerUrl("cs_download_service_name");

        // Uri.encode percent-escapes the id so it can go straight into a query string; for example
        // a space becomes %20.
        String sdpAppId = AppFactory.instance().getEnvironment("appid","");
        if (!TextUtils.isEmpty(sdpAppId)) {
            mSdpAppId = Uri.encode(sdpAppId);
        }
    }

    public static boolean isSupportFacebookMessengerShare() {
        return SUPPORT_FACEBOOK_MESSENGER_SHARE;
    }

    public static boolean isShowFacebookShare() {
        return SHOW_FACEBOOK_SHARE;
    }

    public static boolean isShowMessengerShare() {
        return SHOW_MESSENGER_SHARE;
    }

    /**
     * Twitter shows only when both switches are true: support true and show false gives false.
     */
    public static boolean isShowTwitterShare() {
        return SUPPORT_TWITTER_SHARE && SHOW_TWITTER_SHARE;
    }

    /**
     * Configures the global ImageLoader only if nothing has initialised it yet, so an existing
     * configuration is left as it is. Threads run at priority 3 (NORM_PRIORITY 5 minus 2), the
     * memory cache is capped at 4 MiB (4 * 1024 * 1024 bytes), and LIFO makes the newest request
     * load first.
     */
    private void initImageLoader(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .diskCacheFileNameGenerator(new FileNameGenerator() {
                        @Override
                        public String generate(String s) {
                            // Each URL maps to its own disk cache file name.
                            return DISK_FOLDER_NAME + s.hashCode();
                        }
                    })
                    .memoryCache(new LRULimitedMemoryCache(4 * 1024 * 1024))
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();

            ImageLoader.getInstance().init(config);
        }
    }
    @Override
    public void afterInitByAsyn() {
        super.afterInitByAsyn();
        // Passing the application context keeps the process-wide loader from holding on to the
        // component's context.
        initImageLoader(getContext().getApplicationContext());
        AppFactory.instance().registerScriptMethod(new ShareJsInterface());
    }

    /**
     * 获取自定义分享菜单列表
     */
    public static List<SocialShareMenu> getSocialShareMenuList() {
        List<SocialShareMenu> list = new ArrayList<SocialShareMenu>();
        Iterator<Map.Entry<String, SocialShareMenu>> iterator = mShareMenuMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, SocialShareMenu> obj = iterator.next();
            list.add(obj.getValue());
        }
        return list;
    }

    /**
     * This component serves no pages, so page navigation does nothing and getPage returns null.
     */
    @Override
    public void goPage(Context context, PageUri pageUri) {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    /**
     * Looks up a property of this component's service bean by its id. Returns "" for an empty key,
     * a missing config manager, a missing service bean or an absent property, so callers never get
     * null.
     */
    private String getServerUrl(String serverKey) {
        if(TextUtils.isEmpty(serverKey)){
            return "";
        }
        IConfigManager manager = AppFactory.instance().getConfigManager();
        if(manager != null) {
            IConfigBean serviceBean = manager.getServiceBean(this.getId());
            if (serviceBean != null) {
                return serviceBean.getProperty(serverKey, "");
            }
        }
        return "";
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    /**
     * 退出登录时调用
     */
    @Override
    public void logOutEvent(MapScriptable data) {
        // Clears the cached authorization in ShareBox, so the next user has to authorize again.
        super.logOutEvent(data);
        //清除授权信息
        ShareBox.getInstance().clearCache();
    }

    /**
     * 判断HashMap中是否有自定义菜单
     *
     * @return true为HashMap为空，false为HashMap中有元素
     */
    public static boolean isSocialSharmenuEmpty() {
        // True when no custom menu has passed the register checks.
        return mShareMenuMap.isEmpty();
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Routes each registered method name to its branch. Every path ends in super.receiveEvent
     * except the direct share with a missing shareType, which returns null. Branches that need
     * param skip it when it is null, and a blank methodName goes straight to super.
     */
    @Override
    public MapScriptable receiveEvent(Context context, String methodName, MapScriptable param) {
        if (null != param)
            Logger.i("BackpackComponent", "receiveEvent:" + methodName + ", param:" + param.toString());

        if (!TextUtils.isEmpty(methodName)) {
            if (METHOD_POST_SHARE.equals(methodName) && null != param) {
                // The activity comes from the "share_activity_inst" parameter, not from the
                // context argument; if it cannot be resolved to an Activity, nothing is shared.
                Activity activity = null;
                Object obj = param.get("share_activity_inst");
                if (null != obj && obj instanceof Context) {
                    activity = StyleUtils.contextThemeWrapperToActivity((Context) obj);
                }
                if (null == activity) {
                    Logger.e(TAG, "context is not Activity");
                    return super.receiveEvent(context, methodName, param);
                }
                // These values are cast with no type check, so each must be of the cast type or
                // absent; another type throws ClassCastException.
                String shareTitle = (String) param.get("share_title");
                String shareContent = (String) param.get("share_content");
                String shareTargetUrl = formatTargetUrl((String) param.get("share_target_url"));
                String shareImageUrl = (String) param.get("share_image_url");
                Integer shareImageID = (Integer) param.get("share_image_res_id");
                String shareAudioUrl = (String) param.get("share_audio_url");
                String shareVideoUrl = (String) param.get("share_video_url");
                String shareAppWebsiteUrl = (String) param.get("share_app_website_url");
                Object shareExtend = param.get("shareExtend");
                ShareComponent.setExtend(shareExtend);
                ShareObject so = new ShareObject(shareTitle, shareContent, shareTargetUrl, shareImageUrl, shareImageID, shareAudioUrl, shareVideoUrl, shareAppWebsiteUrl);
                // The two flags are passed to ShareActivity.start as the literals true and false,
                // not taken from the configuration.
                ShareActivity.start(activity,
                        so,
                        true,
                        false);
            } else if (METHOD_AUTHORIZE_CALLBACK.equals(methodName) && null != param) {
                // Both codes are unboxed straight from the map, so a missing one throws
                // NullPointerException before ShareBox is called.
                int requestCode = (int) param.get("share_request_code");
                int resultCode = (int) param.get("share_result_code");
                Intent data = (Intent) param.get("share_data");
                ShareBox.getInstance().authorizeCallBack(requestCode, resultCode, data);
            } else if (METHOD_SHARE_REGISTER_MENU.equals(methodName) && null != param) { //注册
                // Builds a menu from whichever fields have the right type; fields of the wrong
                // type are left unset and only logged.
                SocialShareMenu socialShareMenu = new SocialShareMenu();

                String menuId = null;
                Object obj = param.get("menu_id");
                if (obj instanceof String) {
                    menuId = (String) obj;
                    socialShareMenu.setId(menuId);
                } else {
                    Logger.e(TAG, "menu_id is empty");
                }

                obj = param.get("menu_title_id");
                if (obj instanceof Integer) {
                    socialShareMenu.setTitleResId((Integer) obj);
                } else {
                    Logger.d(TAG, "menu_title_id is empty");
                }
                obj = param.get("menu_title");
                if (obj instanceof String) {
                    socialShareMenu.setTitle((String) obj);
                } else {
                    Logger.d(TAG, "menu_title is empty");
                }
                obj = param.get("menu_icon");
                if (obj instanceof Integer) {
                    socialShareMenu.setIcon((Integer) obj);
                } else {
                    Logger.d(TAG, "menu_icon is empty");
                }
                obj = param.get("menu_click_event_name");
                if (obj instanceof String) {
                    socialShareMenu.setClickEventName((String) obj);
                } else {
                    Logger.e(TAG, "menu_click_event_name is empty");
                }
                obj = param.get("menu_need_input");
                if (obj instanceof Boolean) {
                    socialShareMenu.setNeedInput((Boolean) obj);
                } else {
                    // needInput defaults to true when the flag is missing or not a Boolean.
                    socialShareMenu.setNeedInput(true);
                    Logger.d(TAG, "menu_need_input is empty");
                }
                // A menu is stored only with a non-empty id, a title resolved through
                // getTitle(context) and a click event name; otherwise it is dropped without error.
                // A repeated id replaces the earlier menu.
                if (!TextUtils.isEmpty(menuId)
                        && !TextUtils.isEmpty(socialShareMenu.getTitle(context))
                        && !TextUtils.isEmpty(socialShareMenu.getClickEventName())) {
                    mShareMenuMap.put(menuId, socialShareMenu);
                }

            } else if ((METHOD_SOCIAL_SHARE_PRESENT_MENU.equals(methodName) || METHOD_SOCIAL_SHARE_PRESENT_COMPONENT_MENU.equals(methodName)) && null != param) {
                // Here the activity is resolved from the context argument, not from the
                // parameters.
                Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
                if (activity == null) {
                    Logger.e(TAG, "context is not Activity");
                    return super.receiveEvent(context, methodName, param);
                }
                String shareTitle = null;
                Object obj = param.get("shareTitle");
                if (obj instanceof String) {
                    shareTitle = (String) obj;
                } else {
                    Logger.e(TAG, "shareTitle is empty");
                }
                String targetUrl = null;
                obj = param.get("shareJumpWebURL");
                if (obj instanceof String) {
                    targetUrl = formatTargetUrl((String) obj);
                } else {
                    Logger.e(TAG, "shareJumpWebURL is empty");
                }
                // getValue turns missing or non-String values into "", unlike shareTitle and
                // targetUrl, which stay null when missing.
                String shareContent = getValue(param, "shareContent");

                // 图片地址
                String shareImgURL = getValue(param, "shareImgURL");

                // 图片dentryId
                String shareImgDentryId = getValue(param, "shareImgDentryId");

                String shareImgLocalPath = getValue(param, "shareImgLocalPath");

                String cmpURL = getValue(param, "shareJumpCmpURL");
                Integer shareImgResId = null;
                if (param.get("shareImgResId") instanceof Integer) {
                    shareImgResId = (Integer) param.get("shareImgResId");
                }
                String bizType = getValue(param, "shareBizType");

                Object shareExtend = param.get("shareExtend");

                // Since this branch was entered for one of these two methods, the check reduces to
                // shareTitle being non-empty; without a title nothing is shown and only a log
                // entry remains.
                if (METHOD_SOCIAL_SHARE_PRESENT_MENU.equals(methodName) && !TextUtils.isEmpty(shareTitle)
                        || METHOD_SOCIAL_SHARE_PRESENT_COMPONENT_MENU.equals(methodName) && !TextUtils.isEmpty(shareTitle)) {
                    ShareObject so = new ShareObject(shareTitle, shareContent, shareImgURL, shareImgDentryId, shareImgResId, targetUrl, cmpURL, "", bizType);
                    so.setLocalPathImg(shareImgLocalPath);
                    ShareComponent.setExtend(shareExtend);
                    if(METHOD_SOCIAL_SHARE_PRESENT_MENU.equals(methodName)) {
                        // These read the strings afterInit stored; if afterInit has not run,
                        // getConfigValue returns null.
                        boolean isSocialshafeItem = ShareBox.getInstance().convertStringToBoolean(ShareComponent.getConfigValue(ShareComponent.SHOW_SOCIAL_SHARE_ITEM));
                        boolean isCmpShareItem = ShareBox.getInstance().convertStringToBoolean(ShareComponent.getConfigValue(ShareComponent.SHOW_CMP_SHARE_ITEM));
                        // customIcon is cast to String with no check, so it must be a String or
                        // absent.
                        ShareActivity.start(activity, so, isSocialshafeItem, isCmpShareItem, SocialShareCustomMenu.convertToSocialShareCustomMenu((String) param.get("customIcon")));
                    }else {
                        ShareActivity.start(activity, so, false, true, SocialShareCustomMenu.convertToSocialShareCustomMenu((String) param.get("customIcon")));
                    }
                }
            } else if (METHOD_SOCIAL_SHARE_DIRECT_SHARE.equals(methodName)) {
                Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
                // Returns early when the context is not an Activity or param is null, so the later
                // lookups can assume a map.
                if (activity == null || param == null) {
                    Logger.e(TAG, "context is not Activity");
                    return super.receiveEvent(context, methodName, param);
                }
                String shareType = null;
                Object obj = param.get("shareType");
                if (obj instanceof String) {
                    shareType = (String) obj;
                } else {
                    Logger.e(TAG, "shareType is empty");
                    // With no String shareType it returns null instead of the super result, so the
                    // caller gets no result map.
                    return null;
                }
                String shareTitle = null;
                obj = param.get("shareTitle");
                if (obj instanceof String) {
                    shareTitle = (String) obj;
                } else {
                    Logger.e(TAG, "shareTitle is empty");
                }
                String targetUrl = null;
                obj = param.get("shareJumpWebURL");
                if (obj instanceof String) {
                    targetUrl = formatTargetUrl((String) obj);
                } else {
                    Logger.e(TAG, "shareJumpWebURL is empty");
                }
                String shareContent = getValue(param, "shareContent");
                String shareImgURL = getValue(param, "shareImgURL");
                String shareImgDentryId = getValue(param, "shareImgDentryId");
                String cmpURL = getValue(param, "shareJumpCmpURL");
                Integer shareImgResId = null;
                if (param.get("shareImgResId") instanceof Integer) {
                    shareImgResId = (Integer) param.get("shareImgResId");
                }
                String shareBizType = getValue(param, "shareBizType");

                Object shareExtend = param.get("shareExtend");
                // Built like the present-menu object, but without the local image path.
                ShareObject so = new ShareObject(shareTitle, shareContent,
                        shareImgURL, shareImgDentryId, shareImgResId,
                        targetUrl, cmpURL, "", shareBizType);
                ShareComponent.setExtend(shareExtend);

                // DirectShareFactory takes the activity, the shareType string and the object, and
                // its startShare call starts the share on that platform.
                DirectShareFactory mDirectShareFactory = new DirectShareFactory(activity, shareType, so);
                mDirectShareFactory.startShare();
            } else if (METHOD_SOCIAL_SHARE_DIRECT_SHARE_ON_NEW_INTENT.equals(methodName)) {
                // Runs only when the context itself is an Activity, because WbShareHandler is
                // built on that activity; otherwise the intent is ignored.
                if (context instanceof Activity) {
                    WbShareHandler shareHandler = new WbShareHandler((Activity) context);
                    Intent intent = (Intent) param.get("intent");
                    // Hands the intent to the Weibo SDK, which reports success, cancel or failure
                    // through one of the three callbacks, each shown as a toast.
                    shareHandler.doResultIntent(intent, new WbShareCallback() {
                        @Override
                        public void onWbShareSuccess() {
                            ToastUtil.show(R.string.umeng_send_success);
                        }

                        @Override
                        public void onWbShareCancel() {
                            ToastUtil.show(R.string.umeng_share_cancel);
                        }

                        @Override
                        public void onWbShareFail() {
                            ToastUtil.show(R.string.umeng_share_failed);
                        }
                    });
                }
            }
        }

        return super.receiveEvent(context, methodName, param);
    }

    private String formatTargetUrl(String pTargetUrl) {
        if (TextUtils.isEmpty(pTargetUrl)) {
            return "";
        }
        // Only the first "#" splits the URL, so any later "#" stays in the fragment, and the "?"
        // check below looks at the part before it.
        int fragmentIndex = pTargetUrl.indexOf('#');
        String baseUrl = fragmentIndex == -1 ? pTargetUrl : pTargetUrl.substring(0, fragmentIndex);
        String fragment = fragmentIndex == -1 ? "" : pTargetUrl.substring(fragmentIndex);
        StringBuilder targetUrlBuilder = new StringBuilder();
        targetUrlBuilder.append(baseUrl);
        if (!TextUtils.isEmpty(mSdpAppId)) {
            // A URL with a fragment gets the parameter inserted before the "#".
            if (baseUrl.indexOf("?") == -1) {
                targetUrlBuilder.append("?");
            } else {
                targetUrlBuilder.append("&");
            }
            targetUrlBuilder.append("sdp-app-id=");
            targetUrlBuilder.append(mSdpAppId);
        }
        targetUrlBuilder.append(fragment);
        return targetUrlBuilder.toString();
    }

    /**
     * Reads a String parameter, returning "" for a missing key or a value of any other type.
     */
    private String getValue(MapScriptable param, String key) {
        Object tempObj = param.get(key);
        String result = "";
        if (tempObj instanceof String) {
            result = (String) tempObj;
        }
        return result;
    }

    /**
     * 用来判断分享入口是否显示
     */
    public MapScriptable method_socialshare_able(MapScriptable param) {
        // When the entry should be hidden, the map is returned without a "result" key; false is
        // never written.
        MapScriptable result = new MapScriptable();
        boolean isSocialshafeItem = ShareBox.getInstance().convertStringToBoolean(ShareComponent.getConfigValue(ShareComponent.SHOW_SOCIAL_SHARE_ITEM));
        boolean isCmpShareItem = ShareBox.getInstance().convertStringToBoolean(ShareComponent.getConfigValue(ShareComponent.SHOW_CMP_SHARE_ITEM));
        // Because && binds tighter than ||, this is true when social items are on, or when
        // component items are on and at least one custom menu is registered. With social "false",
        // component "true" and no menus, the result stays empty.
        if (isSocialshafeItem || isCmpShareItem && !ShareComponent.isSocialSharmenuEmpty()) {
            result.put("result", true);
        }
        return result;
    }

}
