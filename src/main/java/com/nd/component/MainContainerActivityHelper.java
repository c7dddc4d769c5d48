/*
 * Static helpers for a tabbed main container screen. Tab lists are built from a page's
 * configuration through the AppFactory config manager, and each entry's page is resolved with
 * AppFactory.getPage before it is kept. Tabs and their label TextViews can then be looked up by
 * PageUri or by page name. After resume, one idle-time callback on the calling thread's queue runs
 * an app update check, an open-tab event, JS update checks and optional analytics; the slow parts
 * run on the AppFactory executor. Further helpers request permissions, build tab colour states,
 * test drawable ids and find badge components.
 */
package com.nd.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.nd.android.common.update.AppUpdate;
import com.nd.android.common.update.DefaultAppUpdateListener;
import com.nd.component.mvc.data.ITabInfo;
import com.nd.component.utils.MainComponentTagsUtils;
import com.nd.component.utils.MainComponentUtils;
import com.nd.component.utils.OnPermissionResultListener;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.IBadget;
import com.nd.smartcan.appfactory.component.ILoginInfo;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.script.hotfix.LightUpdateManager;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.webview.utils.JsCodeUpdateManager;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 主容器帮助类
 */
public final class MainContainerActivityHelper {
    private static final String TAG = "MainContainerActivityHelper";

    @Deprecated
    private static String sUid;

    /**
     * The class only has static members; the private constructor keeps it from being instantiated.
     */
    private MainContainerActivityHelper() {
    }

    /**
     * 用于处理不同手机系统兼容性问题
     */
    public static float dealWithFontSize(float textSize) {
        // 暂时只打印出手机信息，字体大小原样返回
        String phone_name = Build.MODEL;

        LogHandler.d(TAG, "MODEL = " + phone_name);

        String phone_sdk = Build.VERSION.RELEASE;
        LogHandler.d(TAG, "RELEASE = " + phone_sdk);
        return textSize;
    }

    /**
     * 获取mTabItemInfoList，配置为空时抛出 IllegalArgumentException
     */
    public static ArrayList<TabItemInfo> getMainAcTabInfo(Context context, String pageId) {
        // This empty list is always replaced or the method throws, so callers get a non-empty list
        // or an IllegalArgumentException. Null (bad arguments, no config bean) and an empty list
        // (no entry resolved) are both treated as failures.
        ArrayList<TabItemInfo> mTabItemInfoList = new ArrayList<TabItemInfo>();

        // Reads the "items" group of the given page's configuration.
        ArrayList<TabItemInfo> mTabItemInfoListTemp = getTabListFromConfig(context, pageId, "items");
        if (null != mTabItemInfoListTemp && mTabItemInfoListTemp.size() > 0) {
            mTabItemInfoList = mTabItemInfoListTemp;
        } else {
            throw new IllegalArgumentException(" 初始化的时候无法识别 tab项中配置的数据--------: ");
        }
        return mTabItemInfoList;
    }

    /**
     * 根据pageId 对应配置中的groupProName ，信息获取 TabItemInfo
     */
    public static ArrayList<TabItemInfo> getTabListFromConfig(Context context, String pageId, String groupProName) {
        // Returns null for a null context, a blank pageId or group name, or a page with no config
        // bean. Otherwise it returns a list that may be empty.
        ArrayList<TabItemInfo> mTabItemInfoListTemp = null;
        if (context == null) {
            return mTabItemInfoListTemp;
        }
        if (pageId == null || TextUtils.isEmpty(pageId.trim())) {
            LogHandler.w(TAG, "  pageId 是空 返回 null");
            return mTabItemInfoListTemp;
        }
        if (groupProName == null || TextUtils.isEmpty(groupProName.trim())) {
            LogHandler.w(TAG, "  groupProName 是空 返回 null");
            return mTabItemInfoListTemp;
        }
        mTabItemInfoListTemp = new ArrayList<TabItemInfo>();
        IConfigBean configTabBean = AppFactory
                .instance()
                .getConfigManager()
                .getPageConfigBean(pageId);

        if (null == configTabBean) {
            return null;
        }
        // Each index in the group is one configured tab, and every property below is read at that
        // same index.
        int iSize = configTabBean.getGroupItemCount(groupProName);
        for (int iIndex = 0; iIndex < iSize; iIndex++) {

            // A non-empty result from dealWithWebTab takes priority over the item's own "page"
            // property as the page address.
            String strTemp = MainComponentUtils.dealWithWebTab(configTabBean, groupProName, iIndex);

            String sPage = "";
            if (!TextUtils.isEmpty(strTemp)) {
                sPage = strTemp;
            } else {
                sPage = configTabBean.getProperty(groupProName, iIndex, "page");
            }
            PageUri url = new PageUri(sPage);
            // The item's "param" map becomes the PageUri parameters, so two tabs on the same page
            // with different params stay distinct.
            url.setParam(MapHelper.cast(configTabBean.getPropertyMap(groupProName, iIndex, "param")));

            PageWrapper page = AppFactory.instance().getPage(context, url);
            // Entries whose page or class name can't be resolved are skipped. List positions can
            // then differ from config indices: with three items and the second unresolved, the
            // result has two entries, the second from config index 2.
            if (page == null) {
                Logger.e(TAG, "请检查当前的tab.json 中页面url，去getPage的时候发现是null " + url);
                continue;
            }
            String sClassName = page.getClassName();
            if (TextUtils.isEmpty(sClassName)) {
                continue;
            }
            TabItemInfo tabItemInfo = new TabItemInfo();
            // The property must equal "true" exactly. A missing value, "TRUE" or "1" all give
            // false, and calling equals on the literal avoids a null check.
            tabItemInfo.setNotSwitchTab(Boolean.TRUE.toString().equals(configTabBean.getProperty(groupProName, iIndex, "_not_switch_tab")));
            tabItemInfo.setShowName(configTabBean.getProperty(groupProName, iIndex, "text"));
            tabItemInfo.setNormalIconPath(configTabBean.getProperty(groupProName, iIndex, "image"));
            tabItemInfo.setPressIconPath(configTabBean.getProperty(groupProName, iIndex, "image_selected"));
            tabItemInfo.setPageWrapper(page);
            tabItemInfo.setCurrentUrl(url);
            mTabItemInfoListTemp.add(tabItemInfo);
        }
        return mTabItemInfoListTemp;
    }

    /**
     * Searches the "tab" page's group for the entry whose rebuilt address string equals uriStr,
     * and returns a fresh TabItemInfo for it or null.
     */
    public static TabItemInfo getProMapFromConfig(Context context, String groupName, String uriStr) {
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(uriStr) || TextUtils.isEmpty(groupName)) {
            return null;
        }

        TabItemInfo tabItemInfo = null;
        IConfigBean configTabBean = AppFactory
                .instance()
                .getConfigManager()
                .getPageConfigBean("tab");
        if (null == configTabBean) {
            return null;
        }
        // 循环所有配置的tab 和点击的进行比较
        int iSize = configTabBean.getGroupItemCount(groupName);
        // The loop does not stop on a match, so if several entries match, the last resolvable one
        // is returned.
        for (int iIndex = 0; iIndex < iSize; iIndex++) {
            Map<String, Object> param = configTabBean.getPropertyMap(groupName, iIndex, "param");

            String strTemp = MainComponentUtils.dealWithWebTab(configTabBean, groupName, iIndex);

            String config_uriStr = "";
            if (!TextUtils.isEmpty(strTemp)) {
                // parseMap2UriStr merges the param map into the address, so the comparison below
                // uses the full string including parameters.
                config_uriStr = MainComponentUtils.parseMap2UriStr(param, strTemp);
            } else {
                config_uriStr = MainComponentUtils.parseMap2UriStr(param, configTabBean.getProperty(groupName, iIndex, "page"));
            }
            // A leading "is_new" marker is dropped before comparing, so "is_new" followed by a
            // configured address still matches that address.
            if (uriStr.startsWith("is_new")) {
                uriStr = uriStr.replaceFirst("is_new", "");
            }

            if (TextUtils.equals(config_uriStr, uriStr)) {
                // Unlike getTabListFromConfig, the PageUri here is parsed from the merged string
                // rather than given the param map separately.
                PageUri url = new PageUri(config_uriStr);
                PageWrapper page = AppFactory.instance().getPage(context, url);
                if (page == null) {
                    Logger.e(TAG, "请检查当前的tab.json 中页面url，去getPage的时候发现是null " + url);
                    continue;
                }
                String sClassName = page.getClassName();
                if (TextUtils.isEmpty(sClassName)) {
                    continue;
                }

                tabItemInfo = new TabItemInfo();
                tabItemInfo.setNotSwitchTab(Boolean.TRUE.toString().equals(configTabBean.getProperty(groupName, iIndex, "_not_switch_tab")));
                tabItemInfo.setShowName(configTabBean.getProperty(groupName, iIndex, "text"));
                tabItemInfo.setNormalIconPath(configTabBean.getProperty(groupName, iIndex, "image"));
                tabItemInfo.setPressIconPath(configTabBean.getProperty(groupName, iIndex, "image_selected"));
                tabItemInfo.setPageWrapper(page);
                tabItemInfo.setCurrentUrl(url);
            }
        }
        return tabItemInfo;
    }

    /**
     * 1） 先判断pageUri 是否有数据， 没有判断 pageName  是否有数据，都没有（返回Null）<br></>
     * 2） 先根据 pageUri 取 对应TextView 没有的话，<br></>
     * 3） 根据PageName 取TextView ( MainContainerActivity 中 map 里获取 PageName- > TextView对应关系)
     */
    public static List<TextView> getElementsList(final PageUri pageUri,
            final String pageName,
            final Map<String, TextView> mPageName2TextViewMap,
            final Map<PageUri, TextView> mPageUri2TextViewMap) {
        List<TextView> objectList = null;
        // A valid PageUri wins, and pageName is consulted only when there is none. Only the name
        // path can return null (empty name or empty map). The URI path returns a possibly empty
        // list, and the name path a list of zero or one view.
        if (pageUri != null && pageUri.isValid()) {
            objectList = getTVListByPageUri(pageUri, mPageUri2TextViewMap);
        } else if (TextUtils.isEmpty(pageName)
                || mPageName2TextViewMap == null
                || mPageName2TextViewMap.isEmpty()) {
            return null;
        } else {
            TextView object = mPageName2TextViewMap.get(pageName);
            objectList = new ArrayList<TextView>();
            if (object != null) {
                objectList.add(object);
            }
        }
        return objectList;
    }

    /**
     * 根据指定的pageUri 获取PageUri相关的TextView
     */
    public static List<TextView> getTVListByPageUri(final PageUri pageUri, final Map<PageUri, TextView> mTheMap) {
        List<TextView> textViews = new ArrayList<TextView>();
        if (mTheMap == null || pageUri == null || !pageUri.isValid()) {
            return textViews;
        }
        // Every key is checked with PageUri.equal instead of a map lookup, so several keys can
        // match and the result may hold more than one TextView.
        for (PageUri tabUri : mTheMap.keySet()) {
            if (pageUri.equal(tabUri)) {
                textViews.add(mTheMap.get(tabUri));
            }
        }
        return textViews;
    }

    public static List<TabItemInfo> getOpenAnimTabList(final PageUri pageUri,
            final String tabName,
            final List<TabItemInfo> tabItemInfoList) {
        List<TabItemInfo> openAnimTabList = new ArrayList<TabItemInfo>();
        // Same precedence as getElementsList. The result is never null: the URI path may hold
        // several tabs, the name path at most one.
        if (pageUri != null && pageUri.isValid()) {
            openAnimTabList = getTabItemInfoByPageUri(pageUri, tabItemInfoList);
        } else {
            TabItemInfo tabItemInfo = getTabItemInfoByPageName(tabName, tabItemInfoList);
            if (tabItemInfo != null) {
                openAnimTabList.add(tabItemInfo);
            }
        }
        return openAnimTabList;
    }

    public static TabItemInfo getTabItemInfoByPageName(String pageName, List<TabItemInfo> mTabItemInfoList) {
        if (TextUtils.isEmpty(pageName) || mTabItemInfoList == null || mTabItemInfoList.isEmpty()) {
            return null;
        }
        // Returns the first tab whose current URL has this page name. Null tabs and tabs without a
        // URL are skipped.
        for (TabItemInfo tabItemInfo : mTabItemInfoList) {
            if (tabItemInfo == null || tabItemInfo.getCurrentUrl() == null) {
                continue;
            }
            if (TextUtils.equals(tabItemInfo.getCurrentUrl().getPageName(), pageName)) {
                return tabItemInfo;
            }
        }
        return null;
    }

    public static List<TabItemInfo> getTabItemInfoByPageUri(PageUri pageUri, List<TabItemInfo> mTabItemInfoList) {
        List<TabItemInfo> tabList = new ArrayList<TabItemInfo>();
        if (mTabItemInfoList == null || pageUri == null || !pageUri.isValid()) {
            return tabList;
        }
        // Collects every tab whose current URL equals pageUri under PageUri.equal, keeping list
        // order.
        for (TabItemInfo tabItemInfo : mTabItemInfoList) {
            if (tabItemInfo == null) {
                continue;
            }
            if (pageUri.equal(tabItemInfo.getCurrentUrl())) {
                tabList.add(tabItemInfo);
            }
        }
        return tabList;
    }

    /**
     * 开始获取权限请求，并管理 权限回调
     */
    public static Subscription requestPermission(final Context context,
            final OnPermissionResultListener listener,
            String... permission) {
        // Invalid arguments return null rather than a Subscription, so callers must check before
        // unsubscribing.
        if (context == null || listener == null || permission == null || permission.length == 0) {
            Logger.e(TAG, "参数错误 ， 退出权限请求");
            return null;
        }
        // RxPermissions.request emits one combined result for all the listed permissions. Granted
        // calls onSuccess, denied calls onFail, and the returned Subscription lets the caller
        // cancel.
        Subscription subscription = RxPermissions.getInstance(context.getApplicationContext())
                .request(permission)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (listener != null) {
                            if (granted) {
                                listener.onSuccess();
                            } else {
                                listener.onFail();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error only logs, so the listener then receives neither onSuccess nor
                        // onFail.
                        Logger.e(TAG, "requestPermission fail " + throwable.getMessage());
                    }
                });
        return subscription;
    }

    /**
     * Returns null for null or empty input. Otherwise it returns the non-null URIs in order, which
     * may be an empty list.
     */
    public static List<PageUri> getPageUriList(final List<ITabInfo> aItemInfoList) {
        if (aItemInfoList == null || aItemInfoList.isEmpty()) {
            return null;
        }
        List<PageUri> uriList = new ArrayList<PageUri>();
        for (ITabInfo itemInfo : aItemInfoList) {
            if (itemInfo != null && itemInfo.getPageUri() != null) {
                uriList.add(itemInfo.getPageUri());
            }
        }
        return uriList;
    }

    public static void dealWithAfterOnResume(final Activity activity,
            final List<ITabInfo> mTabItemInfoList,
            final boolean mIsUseDataAnalytics,
            final String pageName) {
        // The idle handler runs on the calling thread's queue once it has no pending messages. The
        // update check and the event start first, and light update then follows.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                beginCheckUpdateInThread();
                sendOpenTabEvent(activity, mTabItemInfoList);
                // 检查js 更新，data 统计
                beginLightUpdate(activity, mIsUseDataAnalytics, pageName);
                // Returning false removes the handler after one run, so each call to
                // dealWithAfterOnResume triggers this work only once.
                return false;
            }
        });
    }

    /**
     * 开始检查更新
     */
    private static void beginCheckUpdateInThread() {
        // Runs on the AppFactory executor. The 2000 ms sleep delays the check two seconds, and an
        // interrupt during the sleep skips the check and only logs.
        AppFactory.instance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    Context ctx = AppFactory.instance().getApplicationContext();
                    // The check uses the application context, passes the main activity class name,
                    // and takes the user id from getUid at call time.
                    AppUpdate.instance().beginCheckUpdate(ctx,
                            null,
                            new DefaultAppUpdateListener(ctx, false),
                            false,
                            false,
                            MainContainerActivity.class.getName(),
                            getUid());
                } catch (InterruptedException e) {
                    Logger.w(TAG, "自动检查更新时发生异常：" + e.getMessage());
                }
            }
        });
    }

    /**
     * 发送 打开主Tab页面的事件
     */
    private static void sendOpenTabEvent(final Context context, final List<ITabInfo> mTabItemInfoList) {
        List<PageUri> pageUriList = getPageUriList(mTabItemInfoList);
        MapScriptable para = null;
        // With no URIs the event is still triggered, but with a null parameter object.
        if (pageUriList != null && !pageUriList.isEmpty()) {
            para = new MapScriptable();
            para.put("key_event_send_open_tab_activity_param_pageuri", pageUriList);
        }
        AppFactory.instance().triggerEvent(context, "event_send_open_tab_activity", para);
    }

    /**
     * Counts new tabs on the executor and posts the result to the given handler after 200 ms, so
     * it is handled on that handler's thread with what set to SEND_NEW_TAB_COUNT. A count of 3,
     * for example, gives new_tab_num 3 and show_red_msg true, and 0 gives false. Any exception is
     * logged and then no message is sent.
     */
    private static void sendRedNumMessage(final Activity context, final int SEND_NEW_TAB_COUNT, final Handler handler) {
        AppFactory.instance().getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    MapScriptable para = new MapScriptable();
                    int newTabCount = MainComponentTagsUtils.getNewCountFromMore(context);
                    para.put("new_tab_num", newTabCount);
                    para.put("show_red_msg", newTabCount > 0);
                    Message message = new Message();
                    message.what = SEND_NEW_TAB_COUNT;
                    message.obj = para;
                    handler.sendMessageDelayed(message, 200);
                } catch (Exception e) {
                    Logger.w(TAG, "trigger event for new tab count fail!");
                }
            }
        });
    }

    private static void beginLightUpdate(final Activity activity, final boolean mIsUseDataAnalytics, final String pageName) {
        AppFactory.instance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                //检查js更新
                LightUpdateManager.getInstance().beginCheckUpdate();

                // Sets the interval to 1 * 24 * 60 = 1440 before starting the check, so this check
                // already uses it.
                JsCodeUpdateManager.getInstance().setCheckUpdateTime(1 * 24 * 60);
                JsCodeUpdateManager.getInstance().beginCheckUpdate();

                // Analytics are sent only when enabled: onPageStart with the page name, then
                // onresume with no name.
                if (mIsUseDataAnalytics) {
                    MainComponentUtils.sentDataAnalyticsEvent(activity, "onPageStart", pageName);
                    MainComponentUtils.sentDataAnalyticsEvent(activity, "onresume", null);
                }
            }
        });
    }

    /**
     * 生成ColorStateList
     *
     * @param noPressColor 默认状态显示的颜色
     * @param pressColor 按下和不可用时显示的颜色
     */
    public static ColorStateList createColorStateList(int noPressColor, int pressColor) {
        // ColorStateList takes the first state set that matches, so order matters. Pressed comes
        // first, then disabled (the negative attribute means "not enabled"), then the empty set as
        // the default. An enabled, unpressed view gets noPressColor, and a pressed or disabled one
        // gets pressColor.
        int colors[] = new int[] { pressColor, pressColor, noPressColor };
        int[][] states = new int[3][];
        states[0] = new int[] { android.R.attr.state_pressed };
        states[1] = new int[] { -android.R.attr.state_enabled };
        states[2] = new int[] {};
        return new ColorStateList(states, colors);
    }

    /**
     * 判断传递的drawable资源id是否存在
     *
     * @param fileId 资源id
     * @return true表示有该资源，false表示无
     */
    public static boolean isDrawableResValid(Context context, int fileId) {
        boolean bexist = false;
        Drawable drawable = null;
        // Ids of zero or below and a null context return false without any resource lookup.
        if (fileId > 0 && context != null) {
            try {
                drawable = context.getResources().getDrawable(fileId);
                bexist = (drawable == null ? false : true);
            } catch (Resources.NotFoundException e) {
                bexist = false;
                Logger.w(TAG, "found no drawable with id:" + fileId);
            }
        }
        return bexist;
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Measures the default display of the activity's window manager. The activity must not be
        // null.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static IBadget getIBadgetByComId(String pluginId) {
        ComponentBase componentBase = AppFactory.instance().getComponent(pluginId);
        // instanceof is false for null, so both an unknown id and a non-badge component return
        // null.
        boolean isIBadget = componentBase instanceof IBadget;
        LogHandler.i(TAG, "通过组件ID " + pluginId + " 获取组件，并判断当前组件是否是 IBadget 是否= " + isIBadget);
        return (isIBadget ? (IBadget) componentBase : null);
    }

    public static IBadget getIBadgetByPageUri(PageUri pageUri) {
        IBadget IBadget = null;
        if (pageUri != null) {
            // The badge is looked up by the URI's plugin id. A null pageUri returns null.
            String pluginId = pageUri.getPlugin();
            IBadget = MainContainerActivityHelper.getIBadgetByComId(pluginId);
        }
        return IBadget;
    }

    static void setUid(String uid) {
        sUid = uid;
    }

    static String getUid() {
        // The uid comes from the component registered under this key when it implements
        // ILoginInfo. Otherwise the result is null.
        ComponentBase componentBase = AppFactory.instance().getComponent("KEY_APP_FACTORY_SystemEventCom_ID");
        if (componentBase instanceof ILoginInfo) {
            return ((ILoginInfo) componentBase).getUid();
        }
        return null;
    }
}
