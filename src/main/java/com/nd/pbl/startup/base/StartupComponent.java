/*
 * Hooks this module into the app's component framework by listening for app start, app stop and
 * tab-open events. It also maps the "startup" page to SplashActivity and can skip the splash. On
 * each app start it asks PopHelper to check for a pop-up and, at most once per six-hour window,
 * starts a background splash picture check. On stop it tells PopHelper, which records the time
 * that wake-up pop-ups are measured from.
 */
package com.nd.pbl.startup.base;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.nd.pbl.startup.pop.PopHelper;
import com.nd.pbl.startup.splash.SplashActivity;
import com.nd.pbl.startup.splash.db.SplashPicDb;
import com.nd.pbl.startup.splash.domain.SplashPicInfo;
import com.nd.pbl.startup.splash.task.SplashPicCheckDownloadTask;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.util.AppVisibleListener;
import com.nd.sdp.star.starmodule.util.StarComponent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

public class StartupComponent extends StarComponent {
    /**
     * log tag
     */
    private static final String TAG = "StartupComponent";
    /**
     * 打开tab页时的事件
     */
    private static final String EVENT_SEND_OPEN_TAB_ACTVITIY = "event_send_open_tab_activity";
    /**
     * Set by the first tab-open event from an Activity, so only that activity is handed to
     * AppVisibleListener for the life of this instance.
     */
    private boolean mbAddRecycleBefore = false;
    /**
     * Index of the six-hour window, current millis divided by 21,600,000, in which a splash check
     * last ran; it starts at 0, so the first app start always runs one.
     */
    private long dateLastSplashCheck;

    public StartupComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {
        super.onInit();

        // Only these registered event names reach the receiveEvent overloads below.
        registerEvent("com.nd.sdp.star.starmodule:app-stop");
        registerEvent("com.nd.sdp.star.starmodule:app-start");
        registerEvent(EVENT_SEND_OPEN_TAB_ACTVITIY);
    }

    @Override
    public void afterInitByAsyn() {
        super.afterInitByAsyn();
    }

    @Override
    protected MapScriptable receiveEvent(SmcContext context, String methodName, MapScriptable params) {
        // Later tab-open events fall through to the app-start comparison, which fails for them, so
        // they are ignored.
        if (EVENT_SEND_OPEN_TAB_ACTVITIY.equals(context.getEventName())
                && !mbAddRecycleBefore
                && context.getContext() instanceof Activity) {
            AppVisibleListener.getInstance().addActivityRecycle((Activity) context.getContext());
            mbAddRecycleBefore = true;
        } else if ("com.nd.sdp.star.starmodule:app-start".equals(context.getEventName())) {
            doAppStartEvent(params);
        }
        return new MapScriptable();
    }

    private void doAppStartEvent(MapScriptable params) {
        boolean isLaunch = false;
        // A missing or null isLaunch value counts as false.
        if (params != null && params.get("isLaunch") != null && (boolean)params.get("isLaunch")) {
            isLaunch = true;
        }

        Logger.i(TAG, "isLaunch : " + isLaunch);

        PopHelper.getInstance().onAppStart(isLaunch);

        // Example: a start at 30,000,000 ms is window 1, and a start at 40,000,000 ms is still
        // window 1, so no second check runs until 43,200,000 ms.
        if (dateLastSplashCheck != (System.currentTimeMillis() / (1000 * 60 * 60 * 6))) {
            dateLastSplashCheck = System.currentTimeMillis() / (1000 * 60 * 60 * 6);
            new SplashPicCheckDownloadTask(getContext()).execute();
        }
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String eventName, MapScriptable params) {
        // App-stop is handled here and returns null without reaching the parent; every other event
        // goes to the parent.
        if ("com.nd.sdp.star.starmodule:app-stop".equals(eventName)) {
            PopHelper.getInstance().onAppStop();
            return null;
        }
        return super.receiveEvent(context, eventName, params);
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        long time = System.currentTimeMillis();
        if ("startup".equals(pageUri.getPageName())) {
            SplashPicDb db = new SplashPicDb(context);
            SplashPicInfo info = db.getLivingInfo(time);
            // The splash is skipped and the configured startup-go-page opened directly in two
            // cases: no live picture with the default image disabled, or a live picture whose time
            // is zero or less. The login page is used when startup-go-page is not configured.
            if ((info == null && getPropertyBool("disable-default-startup-img", false))
                    || (info != null && info.time <= 0)) {
                String uri = getComponentConfigBean().getProperty("startup-go-page", "cmp://com.nd.sdp.uc_component/login");
                long statTime = System.currentTimeMillis();
                AppFactory.instance().goPage(context,uri);
                Log.d(TAG, "run AppFactory#goPage():" + (System.currentTimeMillis() - statTime) + "ms");
            } else {
                super.goPage(context, pageUri);
            }
        } else {
            super.goPage(context, pageUri);
        }
        Log.d(TAG, "goPage(all time):" + (System.currentTimeMillis() - time) + "ms");
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Only the "startup" page name is mapped here; any other name returns null.
        PageWrapper page = null;
        if ("startup".equals(pageUri.getPageName())) {
            page = new PageWrapper(SplashActivity.class.getName(), pageUri);
        }
        return page;
    }
}
