/*
 * Routes page navigation and component event calls through the AppFactory framework, checking that
 * the target component is registered before anything is dispatched and showing a toast when it is
 * not. Every goPage and goPageForResult path first hands the URL to checkToGoPage, which opens
 * http and https addresses directly and ends further handling. Other URLs are parsed with PageUri,
 * and their plugin id is checked with isComponentExist. The triggerEvent methods use the caller's
 * component id only for that existence check. checkAccess asks AccessController for the user's
 * permission and grants access whenever the check cannot run.
 */
package com.nd.hy.android.frame;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.frame.utils.EleToastUtil;
import com.nd.sdp.android.accesscfg.AccessController;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 在线课堂组件工厂入口类<br>
 */
public final class EleAppFactory {
    private static final String TAG = "EleAppFactory";
    /**
     * Lazily created by getInstance and never reset; the class holds no other instance state, so
     * every caller shares one stateless router.
     */
    private static EleAppFactory INSTANCE;

    private EleAppFactory() {
        super();
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test under the class lock stops two threads that both saw null from each building
     * one.
     */
    public static EleAppFactory getInstance() {
        if (INSTANCE == null) {
            synchronized (EleAppFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EleAppFactory();
                }
            }
        }
        return INSTANCE;
    }

    public void goPage(Context context, String url) {
        Logger.i(TAG, "url: " + url);
        // A URL handled by checkToGoPage has already been opened, so the component lookup is
        // skipped entirely.
        if (!checkToGoPage(context, url)) {
            PageUri pageUri = new PageUri(url);
            // The plugin part of the page URI names the component that must be registered for the
            // page to open.
            String componentId = pageUri.getPlugin();
            if (isComponentExist(componentId)) {
                AppFactory.instance().getIApfPage().goPage(context, url);
            } else {
                // Uses the library's default message because this overload takes no text; the
                // three-argument overload shows the caller's text instead.
                EleToastUtil.showToast(context, context.getString(R.string.ele_frame_default_toast));
            }
        }
    }

    public void goPage(Context context, String url, String toastInfo) {
        Logger.i(TAG, "url: " + url);
        if (!checkToGoPage(context, url)) {
            PageUri pageUri = new PageUri(url);
            String componentId = pageUri.getPlugin();
            if (isComponentExist(componentId)) {
                AppFactory.instance().getIApfPage().goPage(context, url);
            } else {
                // toastInfo is shown as given; no default message replaces it here.
                EleToastUtil.showToast(context, toastInfo);
            }
        }
    }

    public void goPage(Context context, String url, EleAppFacCallBack callBack) {
        // Only the http check is done here; for other URLs the four-argument overload repeats the
        // check, which again returns false without opening anything, so the page is not opened
        // twice.
        if (!checkToGoPage(context, url)) {
            goPage(context, url, null, callBack);
        }
    }

    public void goPage(Context context, String url, String toastInfo, EleAppFacCallBack callBack) {
        if (!checkToGoPage(context, url)) {
            // With no callback this reduces to the toast-on-missing behaviour of the
            // three-argument overload.
            if (callBack == null) {
                goPage(context, url, toastInfo);
            } else {
                PageUri pageUri = new PageUri(url);
                String componentId = pageUri.getPlugin();
                boolean isComponentExist = isComponentExist(componentId);
                // afterComponentChecked runs before any navigation, and its return value decides
                // whether the missing-component toast is shown; returning false lets the callback
                // handle a miss silently. Example: component absent and callback returning true
                // gives a toast and no navigation.
                if (callBack.afterComponentChecked(isComponentExist)) {
                    if (!isComponentExist) {
                        EleToastUtil.showToast(context, toastInfo);
                    }
                }
                // Navigation needs both the callback's consent and a registered component, so
                // shouldAutoGoPage returning true never opens a page whose component is absent.
                if (callBack.shouldAutoGoPage() && isComponentExist) {
                    AppFactory.instance().getIApfPage().goPage(context, url);
                }
            }
        }
    }

    /**
     * http(s) 地址直接跳转，返回是否已跳转
     */
    private boolean checkToGoPage(Context context, String url) {
        // A null URL returns false, leaving the caller to build a PageUri from it.
        boolean jumped = false;
        if (url != null) {
            // A URL beginning with https also begins with http, so the first test alone admits
            // both schemes; any other scheme, or none, falls through.
            if (url.startsWith("http") || url.startsWith("https")) {
                jumped = true;
                AppFactory.instance().getIApfPage().goPage(context, url);
            }
        }
        return jumped;
    }

    public void goPageForResult(Context context, String url, ICallBackListener callBackListener) {
        // Failures show a toast with a null message, since no toastInfo is passed.
        goPageForResult(context, url, true, null, callBackListener);
    }

    public void goPageForResult(Context context, String url, boolean shouldShowToast, String toastInfo,
            ICallBackListener callBackListener) {
        // TextUtils.isEmpty is true for both null and the empty string, so neither reaches
        // PageUri.
        if (TextUtils.isEmpty(url)) {
            if (shouldShowToast) {
                EleToastUtil.showToast(context, toastInfo);
            }
            return;
        }
        // An http or https URL is opened with plain goPage, so callBackListener is not registered
        // and gets no result for it.
        if (!checkToGoPage(context, url)) {
            PageUri pageUri = new PageUri(url);
            String componentId = pageUri.getPlugin();
            if (isComponentExist(componentId)) {
                // Only this branch passes the listener on, handing over the parsed PageUri rather
                // than the raw string.
                AppFactory.instance().getIApfPage().goPageForResult(pageUri, callBackListener);
            } else {
                if (shouldShowToast) {
                    EleToastUtil.showToast(context, toastInfo);
                }
            }
        }
    }

    private boolean isComponentExist(String componentId) {
        // The answer comes from the AppFactory component registry at call time, so it reflects the
        // components present when each navigation or event is attempted.
        return AppFactory.instance().getIApfComponent().componentExist(componentId);
    }

    @Deprecated
    public MapScriptable[] triggerEventSync(Context context, String event, MapScriptable params,
            boolean shouldShowToast) {
        // Dispatches without any component check; a null result is taken as no handler and, when
        // requested, triggers the default message.
        MapScriptable[] mapScriptable = AppFactory.instance().getIApfEvent().triggerEventSync(context, event, params);
        if (mapScriptable == null && shouldShowToast) {
            EleToastUtil.showToast(context, context.getString(R.string.ele_frame_default_toast));
        }
        return mapScriptable;
    }

    public MapScriptable[] triggerEventSync(Context context, String componentId, String event, MapScriptable params) {
        return triggerEventSync(context, componentId, event, params, true, null);
    }

    public MapScriptable[] triggerEventSync(Context context, String componentId, String event, MapScriptable params,
            boolean shouldShowToast, String toastInfo) {
        // Stays null when the component is missing, so callers must handle a null array as well as
        // whatever the event returns.
        MapScriptable[] mapScriptable = null;
        // componentId serves only this check; the dispatch below goes by event name and params
        // alone.
        if (!isComponentExist(componentId)) {
            if (shouldShowToast) {
                EleToastUtil.showToast(context, toastInfo);
            }
        } else {
            mapScriptable = AppFactory.instance().getIApfEvent().triggerEventSync(context, event, params);
        }
        return mapScriptable;
    }

    public void triggerEvent(Context context, String componentId, String event, MapScriptable params) {
        triggerEvent(context, componentId, event, params, true, null);
    }

    public void triggerEvent(Context context, String componentId, String event, MapScriptable params,
            boolean shouldShowToast, String toastInfo) {
        if (!isComponentExist(componentId)) {
            if (shouldShowToast) {
                EleToastUtil.showToast(context, toastInfo);
            }
        } else {
            AppFactory.instance().getIApfEvent().triggerEvent(context, event, params);
        }
    }

    public void triggerEventAsync(Context context, String componentId, String event, MapScriptable params) {
        triggerEventAsync(context, componentId, event, params, true, null);
    }

    public void triggerEventAsync(Context context, String componentId, String event, MapScriptable params,
            boolean shouldShowToast, String toastInfo) {
        if (!isComponentExist(componentId)) {
            if (shouldShowToast) {
                EleToastUtil.showToast(context, toastInfo);
            }
        } else {
            // Same guard as triggerEvent; only the dispatch differs, going through
            // triggerEventAsync.
            AppFactory.instance().getIApfEvent().triggerEventAsync(context, event, params);
        }
    }

    /**
     * 检查用户是否有访问权限
     */
    public void checkAccess(final EleAppAccessCallBack callBack) {
        // When the access-configuration component is not registered there is nothing to check
        // against, so access is granted at once and synchronously.
        if (AppFactory.instance().getComponent("com.nd.sdp.component.e101-accesscfg") == null) {
            if (callBack != null) {
                callBack.onCheckedAccess(true);
            }
            return;
        }
        try {
            // From here the result is delivered through AccessController's listener, possibly
            // after checkAccess has returned.
            AccessController.identfyPermission(new AccessController.ICanAccessCallback() {
                @Override
                public void onSuccess(boolean b) {
                    if (callBack != null) {
                        callBack.onCheckedAccess(b);
                        // The no-access toast appears only when permission is denied and the
                        // callback declines to dispatch the event itself; with a null callback
                        // nothing is shown.
                        if (!callBack.isDispatchEvent() && !b) {
                            showNoAccessToast();
                        }
                    }
                }

                @Override
                public void onFailed(Throwable throwable) {
                    if (callBack != null) {
                        // A failed permission lookup counts as granted, the same as a missing
                        // component or a thrown exception.
                        callBack.onCheckedAccess(true);
                    }
                }
            });
        } catch (Exception e) {
            if (callBack != null) {
                callBack.onCheckedAccess(true);
            }
            e.printStackTrace();
        }
    }

    private void showNoAccessToast() {
        // Posting to a Handler on the main looper puts the toast on the UI thread whatever thread
        // reports the permission result; the application context is used because no Context
        // reaches onSuccess.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                EleToastUtil.showToast(AppContextUtils.getContext(),
                        AppContextUtils.getContext().getString(R.string.ele_frame_user_no_access));
            }
        });
    }

    /**
     * 回调接口
     */
    public interface EleAppFacCallBack {
        /**
         * 在组件检查完后执行，可用来执行相关动作
         */
        boolean afterComponentChecked(boolean isExist);

        /**
         * 组件存在且此回调返回true则自动执行页面跳转
         */
        boolean shouldAutoGoPage();
    }

    /**
     * 访问检查回调类
     */
    public interface EleAppAccessCallBack {
        /**
         * checkAccess never calls onCheckError; lookup failures and exceptions arrive as
         * onCheckedAccess(true) instead.
         */
        @Deprecated
        void onCheckError(Throwable throwable); // 此方法已失效，目前并未会调用

        /**
         * 获得当前用户访问权限后调用
         */
        void onCheckedAccess(boolean hasAccess);

        /*
         * 当返回为false，是否dispatch权限不足事件
         *
         * 返回true 表示dispatch，false时候是不dispatch
         */
        boolean isDispatchEvent();
    }
}
