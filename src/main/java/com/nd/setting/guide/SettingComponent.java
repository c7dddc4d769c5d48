package com.nd.setting.guide;

import android.content.Context;
import android.content.Intent;

import com.nd.setting.event.EventConstant;
import com.nd.setting.event.EventManager;
import com.nd.setting.event.entity.LoginEvent;
import com.nd.setting.event.entity.LogoutEvent;
import com.nd.setting.module.setting.helper.SettingPageHelper;
import com.nd.setting.utils.ToastHelper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import de.greenrobot.event.EventBus;

/**
 * The settings component (com.nd.social.appsetting): its pages (settings list, about, version
 * history, log upload, shortcuts) and the events the settings items and the main component send.
 */
public class SettingComponent extends ComponentBase {

    private static final long DEFAULT_CLEAR_CACHE_INTERVAL_MILLIS = 24L * 60 * 60 * 1000;

    private static final long DEFAULT_MAX_CLEAR_CACHE_MB = 500L;

    private static final String[] GENERAL_EVENTS = {
            EventConstant.EVENT_BEGIN_CHECK_NEW_VERSION,
            EventConstant.EVENT_CHECK_NEW_VERSION_RESULT,
            EventConstant.EVENT_BEGIN_CHECK_NEW_VERSION_COMMON,
            EventConstant.EVENT_FETCH_APP_VERSION_NAME,
            EventConstant.EVENT_APP_NEW_VERSION_BADGE,
            EventConstant.EVENT_CLEAR_CACHE,
            EventConstant.EVENT_GET_CACHE_SIZE,
            EventConstant.EVENT_CACHE_INFO,
            EventConstant.EVENT_SEND_NEW_TAB_COUNT
    };

    private static String sBaseUploadingUrl;

    private static long sClearCacheTimeInterval = DEFAULT_CLEAR_CACHE_INTERVAL_MILLIS;

    private static long sMaxClearCacheTriggerValue = DEFAULT_MAX_CLEAR_CACHE_MB;

    @Override
    public void onInit() {
        ComponentConfig.INSTANCE.load(getComponentConfigBean());
        sBaseUploadingUrl = getProperty("maflogcollection_url", null);
        sClearCacheTimeInterval = getPropertyInt("clear_cache_interval_hours", 24) * 60L * 60 * 1000;
        sMaxClearCacheTriggerValue = getPropertyInt("max_clear_cache_mb", (int) DEFAULT_MAX_CLEAR_CACHE_MB);
        SettingPageHelper.INSTANCE.init(ComponentConfig.INSTANCE);
        // the settings' toasts from worker threads reach the screen through it (registered on the
        // main thread, where the app factory inits its components)
        ToastHelper.getInstance().registerEventBus();

        Context context = getContext();
        EventManager.INSTANCE.registerEvent(context, getId());
        for (String event : GENERAL_EVENTS) {
            AppFactory.instance().registerEvent(context, event, getId(), EventConstant.SETTING_GENERAL_HANDLER, true);
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        Class<?> activity = pageUri == null ? null : ComponentPageFactory.INSTANCE.getActivity(pageUri.getPageName());
        return activity == null ? null : new PageWrapper(activity.getName());
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        if (context == null || pageUri == null) {
            return;
        }
        Intent intent = ComponentPageFactory.INSTANCE.getIntent(context, pageUri);
        if (intent == null) {
            return;
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
    }

    @Override
    protected MapScriptable receiveEvent(SmcContext smcContext, String methodName, MapScriptable data) {
        return EventManager.INSTANCE.receiveEvent(smcContext, methodName, data);
    }

    @Override
    public void loginEvent(MapScriptable event) {
        super.loginEvent(event);
        EventBus.getDefault().post(new LoginEvent());
    }

    @Override
    public void logOutEvent(MapScriptable event) {
        super.logOutEvent(event);
        EventBus.getDefault().post(new LogoutEvent());
    }

    /**
     * @return the log collection service's address (maflogcollection_url)
     */
    public static String getBaseUploadingUrl() {
        return sBaseUploadingUrl;
    }

    /**
     * @return milliseconds between two automatic cache checks
     */
    public static long getClearCacheTimeInterval() {
        return sClearCacheTimeInterval;
    }

    /**
     * @return the cache size in MB above which the cache is cleared automatically
     */
    public static long getmMaxClearCacheTriggerValue() {
        return sMaxClearCacheTriggerValue;
    }
}
