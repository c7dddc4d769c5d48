package com.nd.weibo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.cmtirt.CmtIrtConfigManager;
import com.nd.android.cmtirt.ICmtIrtConfigInterface;
import com.nd.android.weibo.IMicroblogConfigInterface;
import com.nd.android.weibo.MicroblogConfigManager;
import com.nd.android.weiboui.activity.MicroblogComposeActivity;
import com.nd.android.weiboui.activity.MicroblogDetailActivity;
import com.nd.android.weiboui.activity.MicroblogHomePageActivity;
import com.nd.android.weiboui.activity.MicroblogMainActivity;
import com.nd.android.weiboui.business.ActionMenuManager;
import com.nd.android.weiboui.business.BottomMenuManager;
import com.nd.android.weiboui.business.CommentMenuManager;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Arrays;
import java.util.Map;

/**
 * 微博组件 (com.nd.social.weibo): the microblog square and its pages. It hands the microblog and the
 * comment/interaction SDKs their service addresses and the current user, reads the component's
 * behaviour properties (the menus of a microblog and of a comment among them), and maps its page names (the square, a microblog's detail, compose, a user's
 * home page) to the weibo UI's activities.
 */
public class WeiboComponent extends ComponentBase {

    public static final String PAGE_SQUARE_LIST = "weiboSquareList";

    public static boolean CONFIGNEWS;
    public static boolean PROPERTY_ABLE_TO_CLICK_AVATAR = true;
    public static boolean PROPERTY_ADVERT_NEED_MORE_VIEW_HIDE;
    public static String PROPERTY_CIRCLE_LIST_URL;
    public static boolean PROPERTY_COMPOSE_WEIBO_BUTTON_HIDE;
    public static boolean PROPERTY_DETAIL_RIGHT_BUTTON_HIDE;
    public static boolean PROPERTY_HOMEPAGE_FLOWER_BUTTON_HIDE;
    public static boolean PROPERTY_HOT_LEVEL_SHOW;
    public static int PROPERTY_HOT_LEVEL_ONE = 10;
    public static int PROPERTY_HOT_LEVEL_TWO = 50;
    public static int PROPERTY_HOT_LEVEL_THREE = 100;
    public static String PROPERTY_ON_CLICK_AT;
    public static String PROPERTY_ON_CLICK_AVATAR;
    public static boolean PROPERTY_PRIVILEGE_PRAISE_ENABLE;
    public static String PROPERTY_PUBLIC_MICROBLOG_TITLE;
    public static boolean PROPERTY_RETWEET_FUNCTION_HIDE;
    public static boolean PROPERTY_SOURCE_SHOW;
    public static boolean PROPERTY_SQUARE_VIEW_SHOW;
    public static boolean PROPERTY_WEIBO_BARRAGE_ENABLE;
    public static boolean PROPERTY_WEIBO_COMPOSE_FRIENDS_PRIVACY;
    public static boolean PROPERTY_WEIBO_DYNAMIC_FOLD_ENABLE;
    public static boolean PROPERTY_WEIBO_FOLLOW_GROUP_ENABLE;
    public static boolean PROPERTY_WEIBO_FRIENDS_PRIVACY;
    public static int PROPERTY_WEIBO_HIDE_VISIBLE_EMONEY_MAX_COUNT = 100;
    public static boolean PROPERTY_WEIBO_HIDE_VISIBLE_ENABLE;
    public static boolean PROPERTY_WEIBO_LITE_VERSION;
    public static int PROPERTY_WEIBO_HIDE_VISIBLE_FLOWER_MAX_COUNT = 1;
    public static boolean PROPERTY_WEIBO_PRIVILEGE_MULTI_PICTURE;
    public static String PROPERTY_WEIBO_SHARE_WEBURL;

    private static String sCsDownloadServiceName;

    @Override
    public void onInit() {
        WeiboConfig.appContext = getContext();
        PROPERTY_ABLE_TO_CLICK_AVATAR = getPropertyBool("able_to_click_avatar", true);
        PROPERTY_ADVERT_NEED_MORE_VIEW_HIDE = getPropertyBool("advert_need_more_view_hide", false);
        PROPERTY_CIRCLE_LIST_URL = getProperty("circle_list_url", "");
        PROPERTY_COMPOSE_WEIBO_BUTTON_HIDE = getPropertyBool("compose_weibo_button_hide", false);
        PROPERTY_DETAIL_RIGHT_BUTTON_HIDE = getPropertyBool("detail_right_button_hide", false);
        PROPERTY_HOMEPAGE_FLOWER_BUTTON_HIDE = getPropertyBool("homepage_flower_button_hide", false);
        PROPERTY_HOT_LEVEL_SHOW = getPropertyBool("hot_level_show", false);
        PROPERTY_HOT_LEVEL_ONE = getPropertyInt("hot_level_one", PROPERTY_HOT_LEVEL_ONE);
        PROPERTY_HOT_LEVEL_TWO = getPropertyInt("hot_level_two", PROPERTY_HOT_LEVEL_TWO);
        PROPERTY_HOT_LEVEL_THREE = getPropertyInt("hot_level_three", PROPERTY_HOT_LEVEL_THREE);
        PROPERTY_ON_CLICK_AT = getProperty("onClickAt", "");
        PROPERTY_ON_CLICK_AVATAR = getProperty("onClickAvatar", "");
        PROPERTY_PRIVILEGE_PRAISE_ENABLE = getPropertyBool("privilege_praise_enable", false);
        PROPERTY_PUBLIC_MICROBLOG_TITLE = getProperty("public_microblog_title", "");
        PROPERTY_RETWEET_FUNCTION_HIDE = getPropertyBool("retweet_function_hide", false);
        PROPERTY_SOURCE_SHOW = getPropertyBool("source_show", false);
        PROPERTY_SQUARE_VIEW_SHOW = getPropertyBool("square_view_show", false);
        PROPERTY_WEIBO_BARRAGE_ENABLE = getPropertyBool("weibo_barrage_enable", false);
        PROPERTY_WEIBO_COMPOSE_FRIENDS_PRIVACY = getPropertyBool("weibo_compose_friends_privacy", false);
        PROPERTY_WEIBO_DYNAMIC_FOLD_ENABLE = getPropertyBool("weibo_dynamic_fold_enable", false);
        PROPERTY_WEIBO_FOLLOW_GROUP_ENABLE = getPropertyBool("weibo_follow_group_enable", false);
        PROPERTY_WEIBO_FRIENDS_PRIVACY = getPropertyBool("weibo_friends_privacy", false);
        PROPERTY_WEIBO_HIDE_VISIBLE_EMONEY_MAX_COUNT = getPropertyInt("weibo_hide_visible_emoney_max_count",
                PROPERTY_WEIBO_HIDE_VISIBLE_EMONEY_MAX_COUNT);
        PROPERTY_WEIBO_HIDE_VISIBLE_ENABLE = getPropertyBool("weibo_hide_visible_enable", false);
        PROPERTY_WEIBO_LITE_VERSION = getPropertyBool("weibo_lite_version", false);
        PROPERTY_WEIBO_HIDE_VISIBLE_FLOWER_MAX_COUNT = getPropertyInt("weibo_hide_visible_flower_max_count",
                PROPERTY_WEIBO_HIDE_VISIBLE_FLOWER_MAX_COUNT);
        PROPERTY_WEIBO_PRIVILEGE_MULTI_PICTURE = getPropertyBool("weibo_privilege_multi_picture", false);
        PROPERTY_WEIBO_SHARE_WEBURL = getProperty("weibo_social_share_weburl", "");
        sCsDownloadServiceName = getServerUrl("weibo_cs_service_name");
        AppFactory.instance().registerEvent(getContext(), "uiv_click_avatar_pre", getId(), "onUserInfoAvatarClick", true);
        BottomMenuManager.INSTANCE.initWeiboBottomMenuItems(getComponentConfigBean());
        CommentMenuManager.INSTANCE.initWeiboCommentMenuItems(getComponentConfigBean());
        ActionMenuManager.INSTANCE.initActionMenuItems(getComponentConfigBean());

        MicroblogConfigManager.INSTANCE.setMicroblogConfig(new IMicroblogConfigInterface() {
            @Override
            public long getCurrentUid() {
                return WeiboConfig.getCurrentUid();
            }

            @Override
            public String getMicroblogUrl() {
                return getServerUrl("microblog_url");
            }
        });
        CmtIrtConfigManager.INSTANCE.setCmtIrtConfig(new ICmtIrtConfigInterface() {
            @Override
            public long getCurrentUid() {
                return WeiboConfig.getCurrentUid();
            }

            @Override
            public String getCmtIrtUrl() {
                return getServerUrl("interaction_url");
            }
        });
    }

    @Override
    public void onDestroy() {
    }

    /** The content service the microblog attachments are in. */
    public static String getCsDownloadServiceName() {
        return sCsDownloadServiceName;
    }

    public static boolean isGuestMode() {
        return WeiboConfig.isGuestMode();
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        Class<?> page = null;
        String name = pageUri.getPageName();
        if (PAGE_SQUARE_LIST.equals(name)) {
            page = MicroblogMainActivity.class;
        } else if ("weiboDetailPage".equals(name)) {
            page = MicroblogDetailActivity.class;
        } else if ("weiboCompose".equals(name)) {
            page = MicroblogComposeActivity.class;
        } else if ("weiboHomePage".equals(name)) {
            page = MicroblogHomePageActivity.class;
        }
        if (page == null) {
            return null;
        }
        PageWrapper wrapper = new PageWrapper(page.getName());
        Map<String, String> params = pageUri.getParam();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                wrapper.setParam(param.getKey(), param.getValue());
            }
        }
        return wrapper;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        PageWrapper wrapper = getPage(context, pageUri);
        if (wrapper == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, wrapper.getClassName());
        if (pageUri.getParam() != null) {
            for (Map.Entry<String, String> param : pageUri.getParam().entrySet()) {
                intent.putExtra(param.getKey(), param.getValue());
            }
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
    }

    /**
     * A tap on the avatar of a microblog's user info view (its component keys: the lists' A08, the
     * detail's A09, my school's A26) opens the user's home page, as the plain avatar does, and tells
     * the view it is handled.
     */
    public MapScriptable onUserInfoAvatarClick(Context context, MapScriptable param) {
        if (!Arrays.asList("A08", "A09", "A26").contains(String.valueOf(param.get("component")))) {
            return null;
        }
        WeiboActivityUtils.openUserHomePage(context, (Long) param.get("uid"));
        MapScriptable result = new MapScriptable();
        result.put("uiv_click_avatar_pre_result", true);
        return result;
    }

    /** A server address from this component's service configuration (G_app_service), or null. */
    private String getServerUrl(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        IConfigBean configBean = configManager == null ? null : configManager.getServiceBean(getId());
        return configBean == null ? null : configBean.getProperty(key, null);
    }
}
