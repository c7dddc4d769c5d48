package com.nd.smartcan.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.android.commons.bus.EventBus;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.ActivityResultCallback;
import com.nd.smartcan.frame.js.IActivityProxy;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;
import com.nd.smartcan.webview.outerInterface.IGlobBridge;
import com.nd.smartcan.webview.outerInterface.IJsAccessControl;
import com.nd.smartcan.webview.outerInterface.IWebView;
import com.nd.smartcan.webview.webinterface.AbsActivity;
import com.nd.smartcan.webview.webinterface.IWebViewContainer;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * web容器的js桥：页面经prompt调用注入的原生模块（带@JsMethod的方法，参数为INativeContext与JSONObject），
 * 页面触发的事件发到应用的EventBus，原生事件经JsEventCenter回调页面登记的函数。
 * 异步调用的结果以 NativeInterface.callback(callbackId, status, result) 交回页面。
 */
class WebJsBridge implements IGlobBridge {
    private static final String TAG = "WebJsBridge";

    private final Map<String, Object> mModules = new ConcurrentHashMap<String, Object>();
    private final Map<String, List<String>> mListeners = new ConcurrentHashMap<String, List<String>>();
    private final ExecutorService mAsync = Executors.newCachedThreadPool();
    private IWebViewContainer mContainer;
    private AbsActivity mActivity;
    private IJsAccessControl mControl;
    private volatile boolean mInjected;

    @Override
    public void init(IWebViewContainer container, AbsActivity activity, IJsAccessControl control) {
        mContainer = container;
        mActivity = activity;
        mControl = control;
    }

    @Override
    public void injectToJs(String entry, Object module) {
        if (entry != null && module != null) {
            mModules.put(entry, module);
        }
    }

    @Override
    public void resetBridge() {
        mListeners.clear();
        mInjected = false;
    }

    @Override
    public boolean hasInjectBridge() {
        return mInjected;
    }

    @Override
    public void onInjectSuccess() {
        mInjected = true;
    }

    /** 页面触发的事件：发到应用的EventBus（参数是JSON对象时以JSONObject传递） */
    @Override
    public void triggerEvent(String eventCode, String param) {
        EventBus.postEvent(eventCode, toJsonOrText(param));
    }

    @Override
    public void sendMessageToNative(String eventName, String param) {
        EventBus.postEvent(eventName, toJsonOrText(param));
    }

    @Override
    public void registerListener(String eventName, String callback) {
        List<String> callbacks = mListeners.get(eventName);
        if (callbacks == null) {
            callbacks = new CopyOnWriteArrayList<String>();
            mListeners.put(eventName, callbacks);
        }
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void unRegisterListener(String eventName, String callback) {
        List<String> callbacks = mListeners.get(eventName);
        if (callbacks != null) {
            callbacks.remove(callback);
        }
    }

    /** 原生事件：调用页面为它登记的各个函数，参数为param文本 */
    void dispatchToPage(String eventName, String param) {
        List<String> callbacks = mListeners.get(eventName);
        if (callbacks == null) {
            return;
        }
        for (String callback : callbacks) {
            runJs(callback + "(" + JSONObject.quote(param) + ")");
        }
    }

    /** 模块的方法表：{"entry":..,"methods":{"名字":true(同步)/false(异步)}}，没有这个模块时为null */
    @Override
    public String require(String entry) {
        Object module = mModules.get(entry);
        if (module == null) {
            return null;
        }
        JSONObject methods = new JSONObject();
        try {
            for (Method m : module.getClass().getMethods()) {
                JsMethod js = m.getAnnotation(JsMethod.class);
                if (js != null) {
                    methods.put(m.getName(), js.sync());
                }
            }
            return new JSONObject().put("entry", entry).put("methods", methods).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String invokeMethod(String entry, String method, String args) {
        Call call = new Call(null);
        invoke(entry, method, args, call);
        return call.mResult;
    }

    @Override
    public void invokeMethodAsync(final String entry, final String method, final String args, final String callbackId) {
        mAsync.execute(new Runnable() {
            @Override
            public void run() {
                invoke(entry, method, args, new Call(callbackId));
            }
        });
    }

    @Override
    public void deleteInstance(String instanceId) {
        mModules.remove(instanceId);
    }

    /** 页面新建的模块实例：这个容器没有可实例化的模块类，返回错误 */
    @Override
    public String newInstance(String params) {
        return error("NOT_SUPPORTED", "no instance class registered for " + params);
    }

    private void invoke(String entry, String methodName, String args, Call call) {
        Object module = mModules.get(entry);
        if (module == null) {
            call.fail(error("NO_SUCH_ENTRY", entry));
            return;
        }
        if (mControl != null && !mControl.isAllowed(currentUrl(), entry)) {
            call.fail(error("ACCESS_DENIED", entry));
            return;
        }
        Method target = null;
        for (Method m : module.getClass().getMethods()) {
            if (m.getName().equals(methodName) && m.getAnnotation(JsMethod.class) != null) {
                target = m;
            }
        }
        if (target == null) {
            call.fail(error("NO_SUCH_METHOD", entry + "." + methodName));
            return;
        }
        try {
            JSONObject param = args == null || args.isEmpty() ? new JSONObject() : new JSONObject(args);
            Object ret = target.invoke(module, call, param);
            if (ret != null) {
                call.success(String.valueOf(ret));
            }
        } catch (Exception e) {
            Logger.w(TAG, "invoke " + entry + "." + methodName + ": " + e);
            call.fail(error("INVOKE_FAILED", String.valueOf(e.getCause() != null ? e.getCause() : e)));
        }
    }

    private String currentUrl() {
        IWebView webView = mContainer == null ? null : mContainer.getWebView();
        return webView == null ? null : webView.getCachedUrl();
    }

    private void runJs(final String script) {
        final IWebView webView = mContainer == null ? null : mContainer.getWebView();
        if (webView == null || mActivity == null) {
            return;
        }
        mActivity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script);
            }
        });
    }

    private static Object toJsonOrText(String param) {
        if (param != null && param.trim().startsWith("{")) {
            try {
                return new JSONObject(param);
            } catch (JSONException ignored) {
                // plain text
            }
        }
        return param;
    }

    private static String error(String code, String message) {
        return "{\"code\":" + JSONObject.quote(code) + ",\"message\":" + JSONObject.quote(message) + "}";
    }

    /** 一次调用的上下文：同步调用记下结果，异步调用把结果交回页面 */
    private final class Call implements INativeContext {
        private final String mCallbackId;
        volatile String mResult;

        Call(String callbackId) {
            mCallbackId = callbackId;
        }

        @Override
        public Context getContext() {
            return mActivity == null ? null : mActivity.getContext();
        }

        @Override
        public IActivityProxy getActivity() {
            final Context context = getContext();
            if (!(context instanceof Activity)) {
                return null;
            }
            return new IActivityProxy() {
                @Override
                public Context getContext() {
                    return context;
                }

                @Override
                public void startActivityForResult(Intent intent, int requestCode) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                }

                @Override
                public void setActivityResultCallback(ActivityResultCallback callback) {
                    Logger.w(TAG, "activity results are not delivered to web modules");
                }
            };
        }

        @Override
        public void success(String result) {
            reply("success", result == null ? "null" : JSONObject.quote(result), result);
        }

        @Override
        public void success(JSONObject result) {
            reply("success", String.valueOf(result), String.valueOf(result));
        }

        @Override
        public void fail(String error) {
            reply("fail", error == null ? "null" : JSONObject.quote(error), error);
        }

        @Override
        public void fail(JSONObject error) {
            reply("fail", String.valueOf(error), String.valueOf(error));
        }

        @Override
        public void notify(String message) {
            if (mCallbackId != null) {
                runJs("NativeInterface.callback(" + JSONObject.quote(mCallbackId) + ",\"notify\","
                        + JSONObject.quote(message) + ")");
            }
        }

        /** 进度等中间消息（JSON）；CsTransitionJsInterface以JSONObject发送 */
        public void notify(JSONObject message) {
            if (mCallbackId != null) {
                runJs("NativeInterface.callback(" + JSONObject.quote(mCallbackId) + ",\"notify\"," + message + ")");
            }
        }

        private void reply(String status, String jsValue, String raw) {
            if (mCallbackId == null) {
                mResult = raw;
            } else {
                runJs("NativeInterface.callback(" + JSONObject.quote(mCallbackId) + "," + JSONObject.quote(status) + ","
                        + jsValue + ")");
            }
        }
    }
}
