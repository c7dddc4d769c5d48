/*
 * Routes app-factory events for the settings component to handlers that update badge flags, cache
 * state, version text and language, and returns MapScriptable results to the caller. registerEvent
 * subscribes three event names to a component, and receiveEvent then dispatches on the method
 * name. The "socialSettingHandler" entry first turns a raw event name into one of those method
 * names and re-enters receiveEvent. Handlers share state through BadgeManager (new-version flag,
 * new tab count) and CacheManager, and ask pages to redraw by posting StatusRefreshEvent or
 * LanguageChangeEvent on the default EventBus.
 */
package com.nd.setting.event;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.setting.event.entity.LanguageChangeEvent;
import com.nd.setting.guide.ComponentConfig;
import com.nd.setting.guide.ComponentPageFactory;
import com.nd.setting.guide.SettingComponent;
import com.nd.setting.module.cache.CacheManager;
import com.nd.setting.module.cache.CacheUtils;
import com.nd.setting.module.setting.event.entity.StatusRefreshEvent;
import com.nd.setting.utils.ToastHelper;
import com.nd.setting.utils.NetworkUtils2;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.commons.util.logger.Logger;
import com.sdp.nd.social.settingui.LanguageManager2;

import de.greenrobot.event.EventBus;

import utils.EventAspect;

/**
 * A single-constant enum gives one shared instance, EventManager.INSTANCE, which keeps no mutable
 * fields of its own.
 */
public enum EventManager {

    INSTANCE;
    private static final String TAG = EventManager.class.getName();

    /**
     * Binds each of three app-factory event names to a method name under componentId. Those method
     * names are the keys receiveEvent switches on, so a name changed here must also be changed in
     * the matching case there.
     */
    public void registerEvent(Context context, String componentId) {
        AppFactory.instance().registerEvent(context, "event_app_language_changed", componentId, "appLanguageChanged", true);
        AppFactory.instance().registerEvent(context, "com.nd.social.appsetting.EVENT_STATUS_FETCH_LANGUAGE", componentId, "com.nd.social.appsetting.EVENT_STATUS_FETCH_LANGUAGE.Method", true);
        AppFactory.instance().registerEvent(context, "com.nd.social.appsetting.EVENT_UPLOAD_LOG", componentId, "com.nd.social.appsetting.EVENT_UPLOAD_LOG.Method", true);
    }

    /**
     * Returns null for a null context, an empty method name or a method name with no case.
     * Otherwise it returns the chosen handler's result, which may itself be null when the handler
     * has nothing to report.
     */
    public MapScriptable receiveEvent(SmcContext smContext, String eventMethodName, MapScriptable eventData) {
        if (smContext == null || TextUtils.isEmpty(eventMethodName)) {
            return null;
        }
        Context context = smContext.getContext();
        MapScriptable result = null;
        switch (eventMethodName) {
            case "socialSettingHandler":
                result = handleOnGeneralEvent(smContext, eventData);
                break;
            case "com.nd.social.appsetting.EVENT_STATUS_FETCH_LANGUAGE.Method":
                result = handleOnLanguageFetchEvent(context, eventData);
                break;
            case "appLanguageChanged":
                result = handleOnLanguageChangedEvent(context, eventData);
                break;
            case "checkNewVersion":
                result = handleOnCheckNewVersionEvent(context, eventData);
                break;
            case "onCheckUpdateVersion":
                result = handleOnCheckNewVersionCommonEvent(context, eventData);
                break;
            case "onCheckNewVersionResult":
                result = handleOnCheckNewVersionResultEvent(context, eventData);
                break;
            case "onFetchAppVersionName":
                result = handleOnGetVersionNameEvent(context, eventData);
                break;
            case "onAppNewVersionBadge":
                result = handleOnGetVersionBadgeEvent(context, eventData);
                break;
            case "onClearCache":
                result = handleOnClearCacheEvent(context, eventData);
                break;
            case "onGetCacheSize":
                result = handleOnGetCacheSizeEvent(context, eventData);
                break;
            case "handle_appsetting_get_cache_info":
                result = handleOnGetCacheInfoEvent(context, eventData);
                break;
            case "com.nd.social.appsetting.EVENT_UPLOAD_LOG.Method":
                result = handleOnUploadLogEvent(context, eventData);
                break;
            case "getNewTabCount":
                result = handleGetNewTabCountEvent(context, eventData);
                break;
        }

        return result;
    }

    /**
     * Re-enters receiveEvent with the translated name. An unmatched event name leaves eventMethod
     * null, which receiveEvent rejects through its isEmpty check, so the caller gets null. No case
     * maps back to "socialSettingHandler", so this cannot loop.
     */
    private MapScriptable handleOnGeneralEvent(SmcContext smContext, MapScriptable eventData) {
        String eventName = smContext.getEventName();
        if (TextUtils.isEmpty(eventName)) {
            return null;
        }

        // Maps the incoming event name to the method name handled by receiveEvent
        String eventMethod = null;
        switch (eventName) {
            case "event_app_language_changed":
                eventMethod = "appLanguageChanged";
                break;
            case "cmp://com.nd.smartcan.appfactory.demo.main_component/check_new_version":
                eventMethod = "checkNewVersion";
                break;
            case "cmp://com.nd.smartcan.appfactory.demo.main_component/check_have_new_version":
                eventMethod = "onCheckNewVersionResult";
                break;
            case "handler_app_update_event":
                eventMethod = "onCheckUpdateVersion";
                break;
            case "com.nd.social.appsetting.EVENT_FETCH_APP_VERSION_NAME":
                eventMethod = "onFetchAppVersionName";
                break;
            case "com.nd.social.appsetting.EVENT_APP_NEW_VERSION_BADGE":
                eventMethod = "onAppNewVersionBadge";
                break;
            case "event_appsettting_get_cache_info":
                eventMethod = "onClearCache";
                break;
            case "com.nd.social.appsetting.EVENT_GET_CACHE_SIZE":
                eventMethod = "onGetCacheSize";
                break;
            case "event_setting_cache_info":
                eventMethod = "handle_appsetting_get_cache_info";
                break;
            case "event_send_new_tab_count":
                eventMethod = "getNewTabCount";

        }
        return receiveEvent(smContext, eventMethod, eventData);
    }

    /**
     * Puts the current app language's display name under "status". Any exception drops the whole
     * result to null rather than returning an empty map.
     */
    private MapScriptable handleOnLanguageFetchEvent(Context context, MapScriptable eventData) {
        MapScriptable result = new MapScriptable<>();
        try {
            result.put("status", LanguageManager2.getInstance().getLanguageName(AppFactory.instance().getAppLanguageType()));
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * Only notifies EventBus subscribers that the language changed and returns no data.
     */
    private MapScriptable handleOnLanguageChangedEvent(Context context, MapScriptable eventData) {
        EventBus.getDefault().post(new LanguageChangeEvent());
        return null;
    }

    /**
     * A missing or non-boolean "have_new_version" makes the unboxing cast throw, and the empty
     * catch turns that into a silent no-op. When the flag is true, it marks the tab and asks the
     * version-name entry to refresh. Unlike handleOnCheckNewVersionResultEvent, it never changes
     * BadgeManager's hasNewVersion, so the "new" badge text is not affected here.
     */
    public MapScriptable handleOnCheckNewVersionEvent(Context context, MapScriptable eventData) {
        if (eventData != null) {
            try {
                boolean isHaveNewVersion = (boolean) eventData.get("have_new_version");
                Logger.i("checkNewVersiontime", DateUtil.getTime());
                if (isHaveNewVersion) {
                    BadgeManager.setTabNewVersionFlag(context);
                    EventBus.getDefault().post(new StatusRefreshEvent("com.nd.social.appsetting.EVENT_FETCH_APP_VERSION_NAME"));
                }
            } catch (Exception e) {

            }
        }

        return null;
    }

    /**
     * The network check and the toast run later on the handler from getUiHandler, after this
     * method has already returned null. If the triggered check_new_version event is delivered back
     * here through socialSettingHandler, it maps to the "checkNewVersion" case.
     */
    private MapScriptable handleOnCheckNewVersionCommonEvent(final Context context, MapScriptable eventData) {
        AppFactory.instance().getIApfApplication().getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils2.isNetworkAvailable(context)) {
                    AppFactory.instance().triggerEvent(context, "cmp://com.nd.smartcan.appfactory.demo.main_component/check_new_version", null);
                } else {
                    Toast.makeText(context, context.getString(R.string.setting_network_unavailable), Toast.LENGTH_LONG).show();
                }
            }
        });
        return null;
    }

    /**
     * Records hasNewVersion as either true or false, so the version-name and badge handlers read
     * the latest answer. The refresh is posted in both cases. There is no catch here, so a missing
     * "have_new_version" throws out of this method.
     */
    private MapScriptable handleOnCheckNewVersionResultEvent(Context context, MapScriptable eventData) {
        if (eventData != null) {

            boolean isHaveNewVersion = (boolean) eventData.get("have_new_version");
            Logger.i("checkNewVersiontime", DateUtil.getTime());
            if (isHaveNewVersion) {
                BadgeManager.setTabNewVersionFlag(context);
                BadgeManager.setHasNewVersion(true);
            } else {
                BadgeManager.setHasNewVersion(false);
            }
            EventBus.getDefault().post(new StatusRefreshEvent("com.nd.social.appsetting.EVENT_FETCH_APP_VERSION_NAME"));
        }

        return null;
    }

    /**
     * Builds "status" by passing the installed versionName to String.format with the localized
     * format resource, and adds "badge" only while BadgeManager reports a new version. If the
     * package lookup fails or versionName is null, the result is null and no badge is sent either.
     */
    private MapScriptable handleOnGetVersionNameEvent(Context context, MapScriptable eventData) {
        Log.d(TAG, "onFetchAppVersionName");
        MapScriptable result = null;
        PackageInfo pi;
        String versionName = null;
        try {
            String packageName = context.getPackageName();
            pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("handleOnGetVersionNameEvent", e.getMessage());
        }
        if (null != versionName) {
            result = new MapScriptable<>();
            String versionStr = context.getString(R.string.setting_version_name_format_in_root_page);
            result.put("status", String.format(versionStr, versionName));
            if (BadgeManager.isHasNewVersion()) {
                result.put("badge", context.getString(R.string.setting_version_badge_new));
            }
        }

        return result;
    }

    /**
     * Returns a map with only "badge" when a new version is known. Otherwise it returns null,
     * which leaves the caller without any badge text.
     */
    private MapScriptable handleOnGetVersionBadgeEvent(Context context, MapScriptable eventData) {
        Log.d(TAG, "onAppNewVersionBadge");
        MapScriptable result = null;
        if (BadgeManager.isHasNewVersion()) {
            result = new MapScriptable<>();
            result.put("badge", context.getString(R.string.setting_version_badge_new));
        }
        return result;
    }

    /**
     * An exception from the statistics call, the delete or the toast skips the remaining steps
     * silently. The cache-size refresh below is still posted, so the displayed size is recomputed
     * whether or not the clear worked.
     */
    private MapScriptable handleOnClearCacheEvent(Context context, MapScriptable eventData) {
        Log.d(TAG, "onClearCache");
        try {
            EventAspect.statisticsEvent(context, "social_setting_clickClearCache", null);

            CacheManager.getInstance().deleteCache(context);
            ToastHelper.showToastRes(R.string.setting_clear_cache_success);
        } catch (Exception e) {

        }
        EventBus.getDefault().post(new StatusRefreshEvent("com.nd.social.appsetting.EVENT_GET_CACHE_SIZE"));
        return null;
    }

    /**
     * The only use of eventData is the null check, and null returns null. It recalculates before
     * reading the size and file set, then also posts a cache-size refresh for the settings page.
     */
    private MapScriptable handleOnGetCacheInfoEvent(Context context, MapScriptable eventData) {
        if (eventData == null) {
            return null;
        }
        CacheManager cacheManager = CacheManager.getInstance();
        cacheManager.calculateCacheSizeText(context);
        MapScriptable result = new MapScriptable<>();
        result.put("settingCacheSize", cacheManager.getCacheSize());
        result.put("pathsSet", cacheManager.getCacheFiles());

        EventBus.getDefault().post(new StatusRefreshEvent("com.nd.social.appsetting.EVENT_GET_CACHE_SIZE"));
        return result;
    }

    /**
     * Example: a size of 0 leaves size null, which becomes "" under "status". When shouldAutoClear
     * accepts the size against the configured trigger value, an asynchronous clear starts. The
     * returned status still shows the size measured before clearing, and the completion listener
     * posts a refresh so the entry is queried again for the new size.
     */
    private MapScriptable handleOnGetCacheSizeEvent(Context context, MapScriptable eventData) {
        Log.d(TAG, "onGetCacheSize");
        CacheManager mCacheManager = CacheManager.getInstance();
        String size = null;
        if (mCacheManager != null) {
            mCacheManager.calculateCacheSizeText(context);
            //缓存大小大于0时
            if (mCacheManager.getCacheSize() > 0) {
                size = CacheUtils.formatSize(mCacheManager.getCacheSize());
            }
            if (CacheUtils.shouldAutoClear(mCacheManager.getCacheSize(), SettingComponent.getmMaxClearCacheTriggerValue())) {
                mCacheManager.clearCacheAsync(context, new CacheManager.OnClearCompletedListener() {
                    @Override
                    public void onClearCompleted() {
                        Log.d(TAG, "onGetCacheSize->onClearCompleted");
                        EventBus.getDefault().post(new StatusRefreshEvent("com.nd.social.appsetting.EVENT_GET_CACHE_SIZE"));
                    }
                });
            }
        }
        // Keeps "status" present as an empty string instead of null when there is nothing to show.
        if (TextUtils.isEmpty(size)) {
            size = "";
        }
        MapScriptable result = new MapScriptable<>();
        result.put("status", size);

        return result;
    }

    /**
     * Only opens the log-upload page, so the caller gets no data back.
     */
    private MapScriptable handleOnUploadLogEvent(Context context, MapScriptable eventData) {
        ComponentPageFactory.INSTANCE.goPage(context, "cmp://com.nd.social.appsetting/upload_log");
        return null;
    }

    /**
     * The count is stored before it is tested. For example, new_tab_num 3 with the tab config
     * shown sets the new-tab flag, while 0, a negative count or a hidden tab config clears flag 2.
     * A missing or non-integer value throws in the cast, and the catch leaves the stored count
     * unchanged.
     */
    private MapScriptable handleGetNewTabCountEvent(Context context, MapScriptable eventData) {
        if (eventData != null) {
            try {
                BadgeManager.setNewTabNum((int) eventData.get("new_tab_num"));
                if (BadgeManager.getNewTabNum() > 0 && ComponentConfig.INSTANCE.isShowTabConfig()) {
                    BadgeManager.setTabNewTabFlag(context);
                } else {
                    BadgeManager.clearTabFlag(context, 2);
                }
            } catch (Exception e) {
                //do nothing
            }
        }
        return null;
    }
}
