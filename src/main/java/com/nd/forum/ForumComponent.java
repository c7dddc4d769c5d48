/*
 * Connects the forum module to the app framework. It reads feature switches from the component
 * configuration and starts the forum, interaction, emotion and content SDKs. It also maps
 * framework page names and events onto forum screens, embeddable views and broadcasts.
 * Configuration goes through initConfigProperty into public static fields that any code can read,
 * and a language-change event reloads it. Page requests come in through goPage, which starts an
 * activity directly, or getPage, which returns a PageWrapper for the framework to open. Events
 * registered in afterInit come back through receiveEvent, which sends each one by event name to a
 * public handler.
 */
package com.nd.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.android.cmtirt.ICmtIrtConfigInterface;
import com.nd.android.forum.IForumConfig;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.contentService.ContentService;
import com.nd.schoollife.AccountHelper;
import com.nd.schoollife.ForumSdkManager;
import com.nd.schoollife.bussiness.bean.FourmUnreadInfo;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.bean.PostInfoBeanList;
import com.nd.schoollife.bussiness.service.MessageCenterService;
import com.nd.schoollife.bussiness.service.PostListService;
import com.nd.schoollife.common.util.pref.PostInfoUtil;
import com.nd.schoollife.common.util.ui.LogUtil2;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;
import com.nd.schoollife.ui.community.activity.CommunityInfoActivity;
import com.nd.schoollife.ui.community.activity.CommunitySquareActivity;
import com.nd.schoollife.ui.community.activity.CreateCommunityActivity;
import com.nd.schoollife.ui.community.activity.ForumMyActivity;
import com.nd.schoollife.ui.community.view.ForumHotView;
import com.nd.schoollife.ui.post.activity.CommentDetailActivity;
import com.nd.schoollife.ui.post.activity.PostDetailActivity;
import com.nd.schoollife.ui.post.activity.PostSendActivity;
import com.nd.schoollife.ui.square.activity.MessageActivity;
import com.nd.schoollife.ui.square.bean.MessageNumInfo;
import com.nd.schoollife.ui.square.view.widget.SubscribeView;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Single;
import rx.SingleSubscriber;
import rx.schedulers.Schedulers;

import utils.StackManager;

/**
 * 论坛广场组件
 */
public class ForumComponent extends ComponentBase {

    /**
     * Method name given to registerEvent for every forum event in afterInit. receiveEvent ignores
     * any call whose method name differs from this value, so the two uses must stay equal.
     */
    private static final String LAZY_HANDLER = "forumHandler";

    /**
     * 进入帖子详情页的跳转标志
     */
    private static final String PAGE_POST_DETAIL_PAGE = "forumPostDetailPage";
    /**
     * 进入评论详情页的跳转标志
     */
    private static final String PAGE_THREAD_DETAIL_PAGE = "forumThreadDetailPage";
    /**
     * 发帖页面的页面标识
     */
    private static final String PAGE_POST_SEND_PAGE = "forumPostSendPage";
    /**
     * 社区广场页面标识
     */
    private static final String PAGE_HOT_SECTION_LIST = "forumHotSectionList";
    /**
     * 我的社区页标识
     */
    private static final String PAGE_MY_SECTION_AND_POST_PAGE = "forumMySectionAndPostPage";
    /**
     * 社区首页标识
     */
    private static final String PAGE_SECTION_HOME_PAGE = "forumSectionHomePage";
    /**
     * 社区详情页标识
     */
    private static final String PAGE_SECTION_DETAIL = "forumSectionDetail";
    /**
     * Page name for the message box. goPage and getPage both map it to MessageActivity, with no
     * parameters.
     */
    private static final String PAGE_MESSAGEBOX_PAGE = "forumMessageBoxPage";
    /**
     * Despite the PROPERTY_ prefix, this is the name of the event that both goAvatarPage overloads
     * trigger with a uid payload. It is not a configuration key.
     */
    public static final String PROPERTY_HOME_PAGE = "onClickAvatar";
    /**
     * 个人主页的uid参数名
     */
    public static final String HOME_PAGE_UID_PARA = "uid";

    /**
     * 退出圈子
     */
    public static final String EVENT_ON_QUIT_SECTION = "onQuitSection";

    /**
     * 获取或者创建圈子
     */
    public static final String GET_OR_CREATE_SECTION = "getOrCreateSection";

    /**
     * Like every PROPERTY_ field below, this static is overwritten by initConfigProperty. Until
     * onInit runs, readers see the initializer value shown here.
     */
    public static boolean PROPERTY_APPROVAL_JOIN_SECTION = false;
    /**
     * 社区加入文案
     */
    public static String PROPERTY_TEXT_JOIN_SECTION;

    /**
     * 创建圈子功能
     */
    private static final String PAGE_CREATE_SECTION = "forumCreateSection";

    /**
     * Each of these five flags defaults to false. initConfigProperty fills them from the keys
     * subscribeButtonHide, forumInfoHide, forumHotTagHidden, forumSortTagHidden and
     * ForumAtListIsIMStyle.
     */
    public static boolean PROPERTY_SUBSCRIBE_BUTTON_HIDE = false;
    public static boolean PROPERTY_FORUM_INFO_HIDE = false;
    public static boolean PROPERTY_HOT_VALUE_HIDE = false;
    public static boolean PROPERTY_HOT_SORT_HIDE = false;
    public static boolean PROPERTY_AT_IM_STYLE = false;

    /**
     * Unlike the other switches this one defaults to true, both here and in initConfigProperty,
     * where it is read from the forumCreateSection key.
     */
    public static boolean PROPERTY_ACCESS_CREATE = true;
    /**
     * 被转发的来源路径
     */
    public static String PROPERTY_SHARE_WEBURL;
    /**
     * 发帖间隔
     */
    public static long PROPERTY_CREATE_POST_SPACING_INTERVAL = 15 * 1000;

    /**
     * 综合搜索使能
     */
    public static boolean PROPERTY_AGGREGATE_SEARCH_ENABLE = false;

    /**
     * 悬赏功能开关
     */
    public static boolean PROPERTY_REWARD_ENBLE = false;

    public ForumComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 异步初始化入口
     */
    @Override
    public void afterInitByAsyn() {
        // The base class runs first; then the emotion data, the forum SDK and the dentry engine
        // are set up in that order, each with an application-level context.
        super.afterInitByAsyn();
        EmotionManager.getInstance().initData(getContext());
        ForumSdkManager.init(getContext());
        //初始化dentry引擎
        ContentService.instance.initDentry(AppFactory.instance().getUiHandler(), SdkManager.sharedManager().getApp().getApplicationContext());
    }

    /**
     * 组件初始化，读取组件配置
     */
    @Override
    public void onInit() {
        // The configuration is loaded only here and in notifyLanguageChange. Any code that reads
        // the PROPERTY_ statics before onInit sees the field initializers.
        initConfigProperty();
    }

    /**
     * Copies component configuration into the public statics. Because they are static, the last
     * component instance to run this decides the values everyone sees.
     */
    private void initConfigProperty() {
        PROPERTY_APPROVAL_JOIN_SECTION = getComponentConfigBean().getPropertyBool("approvalJoinSection", false);
        // Once this runs, a missing key leaves the text as an empty string rather than the null
        // the field holds before init. The same applies to PROPERTY_SHARE_WEBURL below.
        PROPERTY_TEXT_JOIN_SECTION = getComponentConfigBean().getProperty("textJoinSection", "");
        PROPERTY_SUBSCRIBE_BUTTON_HIDE = getComponentConfigBean().getPropertyBool("subscribeButtonHide", false);
        PROPERTY_FORUM_INFO_HIDE = getComponentConfigBean().getPropertyBool("forumInfoHide", false);
        // The configured value is in seconds and is scaled to milliseconds, so the default 15
        // gives 15 * 1000 = 15000, matching the field initializer.
        PROPERTY_CREATE_POST_SPACING_INTERVAL = getComponentConfigBean().getPropertyInt("createPostSpacingInterval", 15) * 1000;
        PROPERTY_HOT_VALUE_HIDE = getComponentConfigBean().getPropertyBool("forumHotTagHidden", false);
        PROPERTY_HOT_SORT_HIDE = getComponentConfigBean().getPropertyBool("forumSortTagHidden", false);
        PROPERTY_AT_IM_STYLE = getComponentConfigBean().getPropertyBool("ForumAtListIsIMStyle", false);
        PROPERTY_ACCESS_CREATE = getComponentConfigBean().getPropertyBool("forumCreateSection", true);
        PROPERTY_SHARE_WEBURL = getComponentConfigBean().getProperty("forum_social_share_weburl", "");
        PROPERTY_AGGREGATE_SEARCH_ENABLE = getComponentConfigBean().getPropertyBool("forum_aggregate_search_enable", false);
        PROPERTY_REWARD_ENBLE = getComponentConfigBean().getPropertyBool("forum_reward_enable", false);
    }

    /**
     * 初始化论坛与互动SDK，并注册缓存信息和语言切换事件
     */
    @Override
    public void afterInit() {
        super.afterInit();

        // The environment is only logged here; nothing else in this method depends on it.
        ProtocolConstant.ENV_TYPE ENV = getEnvironment();
        LogUtil2.debug("ForumComponent", "ENV:" + ENV);

        // The two config objects are callbacks, so the uid and the server URL are looked up each
        // time the SDKs ask. getServerUrl re-reads the service configuration on every call and may
        // return null.
        ForumSdkManager.initSdk(SdkManager.sharedManager().getApp().getApplicationContext(), new IForumConfig() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public long getCurrentUid() {
                return AccountHelper.getCurrentUid();
            }

            @Override
            public String getForumUrl() {
                return getServerUrl("forum_url");
            }
        }, new ICmtIrtConfigInterface() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public long getCurrentUid() {
                return AccountHelper.getCurrentUid();
            }

            @Override
            public String getCmtIrtUrl() {
                return getServerUrl("interaction_url");
            }
        });
        // The last-but-one argument is a method name as a string, so getCacheInfo and
        // notifyLanguageChange are tied to these registrations by name. Renaming either method
        // breaks its event.
        AppFactory.instance().getIApfEvent().registerEvent(this.getContext(), "event_appsetting_get_cache_info", getId(), "getCacheInfo", true);
        AppFactory.instance().getIApfEvent().registerEvent(this.getContext(), "event_app_language_changed", getId(), "notifyLanguageChange", true);
        // receiveEvent answers these only under the lazy handler's name; nothing else registers them
        for (String event : new String[]{"f_get_forum_same_city_post_fragment", "f_get_forum_all_post_fragment",
                "f_get_forum_hot_post_fragment", "f_get_forum_unread_message_num", "f_refresh_forum_same_city_fragment",
                "f_pull_down_refresh_same_city_fragment", "f_pull_down_refresh_hot_post_fragment",
                "f_pull_down_refresh_all_fragment", "forum_get_max_data", "event_forum_special_sectionhome"}) {
            // Every forum event in the list shares LAZY_HANDLER as its target method. receiveEvent
            // tells them apart by the event name carried in the SmcContext.
            AppFactory.instance().getIApfEvent().registerEvent(this.getContext(), event, getId(), LAZY_HANDLER, true);
        }
    }

    /**
     * 将事件分派到组件中,使用的方法名为forumHandler
     */
    @Override
    protected MapScriptable receiveEvent(SmcContext smcContext, String methodName, MapScriptable responseData) {
        // Stays null for any method name other than LAZY_HANDLER and for any event name not
        // matched below. The framework then receives null.
        MapScriptable result = null;
        if (!TextUtils.isEmpty(methodName)
                && LAZY_HANDLER.equals(methodName)) {
            // The dispatch key is the event name, not the method name, because all forum events
            // share one handler name.
            String eventName = smcContext.getEventName();

            if ("f_get_forum_same_city_post_fragment".equals(eventName)) {
                result = getForumSameCityPostFragment(responseData);
            } else if ("f_get_forum_all_post_fragment".equals(eventName)) {
                result = getForumAllPostFragment(responseData);
            } else if ("f_get_forum_hot_post_fragment".equals(eventName)) {
                result = getForumHotPostFragment(responseData);
            } else if ("f_get_forum_unread_message_num".equals(eventName)) {
                result = getForumUnreadMessageNum(responseData);
            } else if ("f_refresh_forum_same_city_fragment".equals(eventName)) {
                result = refreshSameCityFragment(responseData);
            } else if ("f_pull_down_refresh_same_city_fragment".equals(eventName)) {
                result = pullDownRefreshSameCityFragment(responseData);
            } else if ("f_pull_down_refresh_hot_post_fragment".equals(eventName)) {
                result = pullDownRefreshHotPostFragment(responseData);
            } else if ("f_pull_down_refresh_all_fragment".equals(eventName)) {
                result = pullDownRefreshAllFragment(responseData);
            } else if ("forum_get_max_data".equals(eventName)) {
                // These two handlers are the only ones given the context from the event's
                // SmcContext. getMaxData does not use it, while enterSpecialSectionHome starts an
                // activity from it.
                result = getMaxData(smcContext.getContext(), responseData);
            } else if ("event_forum_special_sectionhome".equals(eventName)) {
                result = enterSpecialSectionHome(smcContext.getContext(), responseData);
            }
        }
        return result;
    }

    /**
     * Looks up the key in this component's service configuration bean. It returns null when the
     * key is empty, the config manager or bean is missing, or the property is absent.
     */
    private String getServerUrl(String key) {
        String server = null;
        if (!TextUtils.isEmpty(key)) {
            IConfigManager configManager = AppFactory.instance().getConfigManager();
            if (configManager != null) {
                IConfigBean configBean = configManager.getServiceBean(getId());
                if (configBean != null) {
                    server = configBean.getProperty(key, null);

                }
            }
        }
        return server;
    }


    @Override
    public void onDestroy() {

    }


    /**
     * 跳转到指定页面
     */
    @Override
    public void goPage(Context context, PageUri pageUri) {

        // Each branch builds an explicit Intent and starts it at once. getPage has matching
        // branches that return a PageWrapper instead, except for the my-section page, which only
        // goPage handles.
        String pageName = pageUri.getPageName();
        LogUtil2.debug("ForumComponent", "goPage pageName:" + pageName);
        if (PAGE_HOT_SECTION_LIST.equals(pageName)) {
            Intent intent = new Intent(context, CommunitySquareActivity.class);
            // Defaults open the first top tab and the HOT_SECTION sub-tab. The page parameter can
            // override them, as traced in the switch below.
            int topPage = 0;
            int secondPage = ForumHotView.HOT_SECTION;

            Map<String, String> param = pageUri.getParam();

            if (param != null) {
                // Unlike getPage, which always sets this extra to "0", goPage forwards the
                // caller's value only when the key is present.
                if (param.containsKey("forum_home_back_btn")) {
                    intent.putExtra("forum_home_back_btn", param.get("forum_home_back_btn"));
                }
                if (param.containsKey("page")) {
                    try {
                        // A missing or non-numeric page throws NumberFormatException, which the
                        // catch below swallows, keeping the defaults. For example, page=2 gives
                        // top 0 and second 1, and page=3 gives top 1 while second keeps
                        // HOT_SECTION. Any other number changes nothing.
                        int mTabPage = Integer.parseInt(param.get("page"));
                        switch (mTabPage) {
                            case 1:
                                topPage = 0;
                                secondPage = 0;
                                break;
                            case 2:
                                topPage = 0;
                                secondPage = 1;
                                break;
                            case 3:
                                topPage = 1;
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Both tab indexes go into the intent as ints, while getPage stores the same values as
            // strings.
            intent.putExtra("top_page", topPage);
            intent.putExtra("second_page", secondPage);
            context.startActivity(intent);
        } else if (PAGE_SECTION_DETAIL.equals(pageName)) {
            Intent intent = new Intent(context, CommunityInfoActivity.class);
            // The section id is passed through as the raw string from the URI. This branch and the
            // home and post-send branches read getParam() without the null check that the detail
            // branches use.
            intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", pageUri.getParam().get("sectionId"));
            context.startActivity(intent);
        } else if (PAGE_SECTION_HOME_PAGE.equals(pageName)) {
            Intent intent = new Intent(context, CommunityHomeActivity.class);
            intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", pageUri.getParam().get("sectionId"));

            context.startActivity(intent);
        } else if (PAGE_CREATE_SECTION.equals(pageName)) {
            Intent intent = new Intent(context, CreateCommunityActivity.class);
            context.startActivity(intent);
        } else if (PAGE_POST_SEND_PAGE.equals(pageName)) {
            Intent intent = new Intent(context, PostSendActivity.class);
            intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", pageUri.getParam().get("sectionId"));

            context.startActivity(intent);
        } else if (PAGE_MESSAGEBOX_PAGE.equals(pageName)) {
            Intent intent = new Intent(context, MessageActivity.class);
            context.startActivity(intent);
        } else if (PAGE_POST_DETAIL_PAGE.equals(pageName)) {
            Map<String, String> params = pageUri.getParam();
            if (params != null) {
                Intent intent = new Intent(context, PostDetailActivity.class);
                // The postId string is passed under INT_POST_ID as given. A missing key puts null
                // into the extra rather than skipping the launch.
                intent.putExtra("INT_POST_ID", params.get("postId"));
                context.startActivity(intent);
            } else {
                LogUtil2.debug("ForumComponent", "forumPostDetailPage param is null");
            }
        } else if (PAGE_THREAD_DETAIL_PAGE.equals(pageName)) {
            Map<String, String> params = pageUri.getParam();
            if (params != null) {
                Intent intent = new Intent(context, CommentDetailActivity.class);
                // The URI's threadId becomes the comment_id extra of CommentDetailActivity.
                intent.putExtra("comment_id", params.get("threadId"));
                context.startActivity(intent);
            } else {
                LogUtil2.debug("ForumComponent", "forumThreadDetailPage param is null");
            }
        } else if (PAGE_MY_SECTION_AND_POST_PAGE.equals(pageName)) {
            Intent intent = new Intent(context, ForumMyActivity.class);
            int tabId = 0;
            try {
                // The catch covers a null parameter map, a missing tabId and a non-numeric value
                // alike. In each case tabId stays 0, so the activity still opens on its first tab.
                tabId = Integer.parseInt(pageUri.getParam().get("tabId"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            intent.putExtra("PARAM_TAB_ID", tabId);
            context.startActivity(intent);
        } else {
            // Unknown page names are only logged; no activity is started and nothing is returned
            // to the caller.
            LogUtil2.debug("ForumComponent", "goPage pageName:" + pageName + "--not found");
        }
    }

    /**
     * 获取对应的Page对象
     */
    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        String pageName = pageUri.getPageName();
        LogUtil2.debug("ForumComponent", "getPage pageName:" + pageName);
        // Stays null for unknown page names and for forumMySectionAndPostPage, which has no branch
        // here. The caller then receives null.
        PageWrapper pageWrapper = null;
        if (PAGE_HOT_SECTION_LIST.equals(pageName)) {
            pageWrapper = new PageWrapper(CommunitySquareActivity.class.getName());
            // The back-button flag is fixed to "0" here, whatever the URI says. goPage instead
            // copies the caller's value.
            pageWrapper.setParam("forum_home_back_btn", "0");
            int topPage = 0;
            int secondPage = ForumHotView.HOT_SECTION;
            Map<String, String> param = pageUri.getParam();
            if (param != null) {
                if (param.containsKey("page")) {
                    try {
                        int mTabPage = Integer.parseInt(param.get("page"));
                        switch (mTabPage) {
                            case 1:
                                topPage = 0;
                                secondPage = 0;
                                break;
                            case 2:
                                topPage = 0;
                                secondPage = 1;
                                break;
                            case 3:
                                topPage = 1;
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // PageWrapper parameters are strings, so the tab indexes from the same mapping as
            // goPage are converted. For example, page=1 yields "0" and "0".
            pageWrapper.setParam("top_page", String.valueOf(topPage));
            pageWrapper.setParam("second_page", String.valueOf(secondPage));
        } else if (PAGE_SECTION_DETAIL.equals(pageName)) {
            pageWrapper = new PageWrapper(CommunityInfoActivity.class.getName());
            Map<String, String> params = pageUri.getParam();
            // If the URI has no parameters, the wrapper is still returned, only without a section
            // id.
            if (params != null) {
                pageWrapper.setParam("LONG_TEAM_OR_COMMUNITY_ID", params.get("sectionId"));
            }
        } else if (PAGE_SECTION_HOME_PAGE.equals(pageName)) {
            pageWrapper = new PageWrapper(CommunityHomeActivity.class.getName());
            Map<String, String> params = pageUri.getParam();
            if (params != null) {
                pageWrapper.setParam("LONG_TEAM_OR_COMMUNITY_ID", params.get("sectionId"));
            }
        } else if (PAGE_CREATE_SECTION.equals(pageName)) {
            pageWrapper = new PageWrapper(CreateCommunityActivity.class.getName());
        } else if (PAGE_POST_SEND_PAGE.equals(pageName)) {
            pageWrapper = new PageWrapper(PostSendActivity.class.getName());
            Map<String, String> params = pageUri.getParam();
            if (params != null) {
                pageWrapper.setParam("LONG_TEAM_OR_COMMUNITY_ID", params.get("sectionId"));
            }
        } else if (PAGE_MESSAGEBOX_PAGE.equals(pageName)) {
            pageWrapper = new PageWrapper(MessageActivity.class.getName());
        } else if (PAGE_POST_DETAIL_PAGE.equals(pageName)) {
            pageWrapper = new PageWrapper(PostDetailActivity.class.getName());
            Map<String, String> params = pageUri.getParam();
            if (params != null) {
                pageWrapper.setParam("INT_POST_ID", params.get("postId"));
            } else {
                LogUtil2.debug("ForumComponent", "forumPostDetailPage param is null");
            }
        } else if (PAGE_THREAD_DETAIL_PAGE.equals(pageName)) {
            pageWrapper = new PageWrapper(CommentDetailActivity.class.getName());
            Map<String, String> params = pageUri.getParam();
            if (params != null) {
                pageWrapper.setParam("comment_id", params.get("threadId"));
            } else {
                LogUtil2.debug("ForumComponent", "forumThreadDetailPage param is null");
            }
        } else {
            LogUtil2.debug("ForumComponent", "getPage pageName:" + pageName + "--not found");
        }
        return pageWrapper;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }


    /**
     * 获取相同城市的论坛数据列表
     */
    public MapScriptable getForumSameCityPostFragment(MapScriptable params) {
        // Returns an empty map when params is null or view creation throws. Otherwise it returns
        // the view under same_city_fragment.
        LogUtil2.debug("ForumComponent", "invoke getForumSameCityPost method");
        MapScriptable data = new MapScriptable();
        if (params != null) {
            try {
                // String.valueOf turns a missing key into the text "null" rather than failing. So
                // the view can be built with that text as the city code or forum id.
                String city_code = String.valueOf(params.get("city_code"));
                String forum_id = String.valueOf(params.get("forum_id"));
                boolean is_need_top_recommend = false;
                // 字段可选
                try {
                    // The cast unboxes an Object. An absent key (null) or a non-Boolean value
                    // throws, which the inner catch absorbs, leaving the flag false.
                    is_need_top_recommend = (boolean) params.get("is_need_top_recommend");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                SubscribeView subscribeView = SubscribeView.newInstance(city_code, forum_id, is_need_top_recommend);
                data.put("same_city_fragment", subscribeView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Same pattern as the same-city method but without a city code. It returns the view under
     * all_post_fragment, or an empty map on null params or failure.
     */
    public MapScriptable getForumAllPostFragment(MapScriptable params) {
        LogUtil2.debug("ForumComponent", "invoke getForumAllPostFragment method");
        MapScriptable data = new MapScriptable();
        if (params != null) {
            try {
                String forum_id = String.valueOf(params.get("forum_id"));
                boolean is_need_top_recommend = false;
                // 字段可选
                try {
                    is_need_top_recommend = (boolean) params.get("is_need_top_recommend");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SubscribeView subscribeView = SubscribeView.newInstance(forum_id, is_need_top_recommend);
                data.put("all_post_fragment", subscribeView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * params is only checked for null and otherwise unread. The view is always created with the
     * literal 1, the same value pullDownRefreshHotPostFragment sends as list_type.
     */
    public MapScriptable getForumHotPostFragment(MapScriptable params) {
        LogUtil2.debug("ForumComponent", "invoke getForumHotPostFragment method");
        MapScriptable data = new MapScriptable();
        if (params != null) {
            try {
                SubscribeView subscribeView = SubscribeView.newInstance(1);
                data.put("hot_post_fragment", subscribeView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    public MapScriptable getForumUnreadMessageNum(MapScriptable params) {
        LogUtil2.debug("ForumComponent", "invoke getForumUnreadMessageNum method");


        // The fetched info is also pushed into the MessageNumInfo singleton before the reply is
        // built, so other UI code reading that singleton sees the same counts.
        FourmUnreadInfo unreadInfo = MessageCenterService.INSTANCE.getUnreadInfo();


        MessageNumInfo.INSTANCE.setMessageCount(unreadInfo);

        MapScriptable data = new MapScriptable();
        // The caller always gets an unread_info entry; a null result from the service is reported
        // as 0.
        if (unreadInfo != null) {
            data.put("unread_info", unreadInfo.getAllCount());
        } else {
            data.put("unread_info", 0);
        }

        return data;
    }

    /**
     * Broadcasts the forum id and city code to any receiver listening for the same-city refresh
     * action, then echoes params back unchanged. Missing keys are sent as the text "null".
     */
    public MapScriptable refreshSameCityFragment(MapScriptable params) {
        LogUtil2.debug("ForumComponent", "invoke getForumUnreadMessageNum method");
        if (params != null) {
            Intent intent = new Intent("BROADCAST_REFRESH_SAME_CITY_POST_LIST");
            intent.putExtra("forum_id", String.valueOf(params.get("forum_id")));
            intent.putExtra("city_code", String.valueOf(params.get("city_code")));
            SdkManager.sharedManager().getApp().getApplicationContext().sendBroadcast(intent);
        }
        return params;
    }

    public MapScriptable pullDownRefreshSameCityFragment(MapScriptable params) {
        LogUtil2.debug("ForumComponent", "invoke pullDownRefreshSameCityFragment method");
        // All three pull-down handlers send the same broadcast action; only the list_type value
        // differs (5 here, 1 for hot posts, 6 for all posts). Receivers must tell them apart by
        // that extra.
        Intent intent = new Intent("BROADCAST_PULL_DOWN_TO_REFRESH_SUBSCRIBVIEW");
        intent.putExtra("list_type", 5);
        SdkManager.sharedManager().getApp().getApplicationContext().sendBroadcast(intent);
        return params;
    }

    public MapScriptable pullDownRefreshHotPostFragment(MapScriptable params) {
        LogUtil2.debug("ForumComponent", "invoke pullDownRefreshHotPostFragment method");
        Intent intent = new Intent("BROADCAST_PULL_DOWN_TO_REFRESH_SUBSCRIBVIEW");
        intent.putExtra("list_type", 1);
        SdkManager.sharedManager().getApp().getApplicationContext().sendBroadcast(intent);
        return params;
    }

    public MapScriptable pullDownRefreshAllFragment(MapScriptable params) {
        LogUtil2.debug("ForumComponent", "invoke pullDownRefreshAllFragment method");
        Intent intent = new Intent("BROADCAST_PULL_DOWN_TO_REFRESH_SUBSCRIBVIEW");
        intent.putExtra("list_type", 6);
        SdkManager.sharedManager().getApp().getApplicationContext().sendBroadcast(intent);
        return params;
    }


    public MapScriptable getMaxData(Context context, MapScriptable params) {
        PostListService postListService = new PostListService();
        // Fetches the current user's hot posts. Only the first entry matters: its main post's pid
        // is the reported value.
        PostInfoBeanList postInfoBeanList = postListService.getUserHotPosts(AccountHelper.getCurrentUid());


        MapScriptable data = new MapScriptable();
        // Stays "0" when the list is null, empty or its first entry has no main post. For example,
        // a first main post with pid 42 yields "42".
        String post_id = "0";
        if (postInfoBeanList != null) {
            List<PostInfoBean> list = postInfoBeanList.getList();
            if (list != null && list.size() > 0 && list.get(0).getMainPost() != null) {
                post_id = list.get(0).getMainPost().getPid() + "";
            }
        }
        data.put("max_data", post_id);
        return data;
    }

    public MapScriptable enterSpecialSectionHome(Context context, MapScriptable params) {
        if (params != null) {
            Intent intent = new Intent(context, CommunityHomeActivity.class);

            // The event payload is copied into a HashMap so it can travel as one Serializable
            // bundle value under GET_OR_CREATE_SECTION. Every value must itself be serializable
            // when the intent is delivered.
            Map<String, Object> map = new HashMap<>();
            Iterator<Map.Entry<String, Object>> entryIterator = params.entrySet().iterator();
            while (entryIterator.hasNext()) {
                Map.Entry<String, Object> entry = entryIterator.next();
                map.put(entry.getKey(), entry.getValue());
            }

            Bundle bundle = new Bundle();
            bundle.putSerializable(GET_OR_CREATE_SECTION, (HashMap<String, Object>) map);

            intent.putExtras(bundle);
            context.startActivity(intent);
        }
        return params;
    }


    /**
     * Reports cache locations for this module as a JSON array of {type, paths} objects under
     * cache_info. The framework can reach it through the event registered in afterInit.
     */
    public MapScriptable getCacheInfo(Context context, MapScriptable params) {
        MapScriptable data = new MapScriptable();
        JSONArray jsonArray = new JSONArray();

        try {
            String cachePath = "";
            File imgFile = StorageUtils.getIndividualCacheDirectory(context, "schoollife");
            // When the image cache directory does not exist, the type-2 entry is still added, but
            // with an empty path.
            if (imgFile != null && imgFile.exists()) {
                cachePath = imgFile.getAbsolutePath();

            }
            jsonArray.put(buildCacheJson(2, cachePath));

            String dbPath = context.getApplicationContext().getDatabasePath("smartcanOrmAutoCreate.db").getAbsolutePath();
            jsonArray.put(buildCacheJson(1, dbPath));

            // This type-3 entry carries two paths, unlike the single-path entries before it.
            jsonArray.put(buildCacheJson(3, com.common.android.utils.CacheDirUtils.getCachePath(context),
                    com.common.android.utils.CacheDirUtils.getCacheDirPath(context)));

            data.put("cache_info", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }


    /**
     * Re-reads all configuration-backed statics, since configured texts such as the join-section
     * wording can depend on the language. Returns null to the event framework.
     */
    public MapScriptable notifyLanguageChange(Context context, MapScriptable params) {
        initConfigProperty();
        return null;
    }

    /**
     * type 1、数据库；2、缓存目录；3、其他缓存目录
     */
    private JSONObject buildCacheJson(int type, String... dirs) throws JSONException {
        JSONObject cache = new JSONObject();
        cache.put("type", type);
        JSONArray jsonDirs = new JSONArray();
        // Calling with no paths yields an empty paths array rather than omitting the key.
        if (dirs != null && dirs.length > 0) {
            for (String dir : dirs) {
                jsonDirs.put(dir);
            }
        }
        cache.put("paths", jsonDirs);
        return cache;
    }

    /**
     * Does nothing for a null user. Otherwise it triggers the avatar event with the user's uid and
     * prints any exception instead of passing it on.
     */
    public static void goAvatarPage(Context context, User user) {
        if (user != null) {
            try {
                MapScriptable received = new MapScriptable();
                received.put("uid", user.getUid());
                AppFactory.instance().triggerEvent(context, PROPERTY_HOME_PAGE, received);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as the User overload but takes the uid directly, with no validity check on it.
     */
    public static void goAvatarPage(Context context, long uid) {
        try {
            MapScriptable received = new MapScriptable();
            received.put("uid", uid);
            AppFactory.instance().triggerEvent(context, PROPERTY_HOME_PAGE, received);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void loginInEvent(MapScriptable data) {
        super.loginInEvent(data);
        // Runs getUserInfo for the current user on the RxJava io scheduler, so login handling does
        // not wait for it. The result is discarded through an empty subscriber.
        Single.create(new Single.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(SingleSubscriber<? super Boolean> singleSubscriber) {
                try {
                    // A null current user or a failing getUserInfo ends up in the catch, which
                    // prints the error and hands it to onError.
                    CurrentUser user = UCManager.getInstance().getCurrentUser();
                    user.getUserInfo();
                    singleSubscriber.onSuccess(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    singleSubscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(PostInfoUtil.createEmptySubscriber());
    }

    @Override
    public void logOutEvent(MapScriptable data) {
        super.logOutEvent(data);


        LogUtil2.debug("ForumComponent", "logOutEvent");

        // Closes the activities tracked by StackManager so forum screens do not remain open after
        // logout.
        StackManager.closeActivities();


    }

    /**
     * Raises forum_praise_post with the current uid, the post id and puid. It uses the static
     * application context from AccountHelper, so callers need no Context.
     */
    public static void triggerPraisePostEvent(String postId, long puid) {
        MapScriptable received = new MapScriptable();
        received.put("uid", AccountHelper.getCurrentUid());
        received.put("id", postId);
        received.put("puid", puid);
        AppFactory.instance().triggerEvent(AccountHelper.appContext, "forum_praise_post", received);
    }

    /**
     * Mirror of triggerPraisePostEvent with the same payload keys, raising forum_cancelPraise_post
     * instead.
     */
    public static void triggerCancelPraisePostEvent(String postId, long puid) {
        MapScriptable received = new MapScriptable();
        received.put("uid", AccountHelper.getCurrentUid());
        received.put("id", postId);
        received.put("puid", puid);
        AppFactory.instance().triggerEvent(AccountHelper.appContext, "forum_cancelPraise_post", received);
    }
}
