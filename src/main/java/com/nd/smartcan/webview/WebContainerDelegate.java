package com.nd.smartcan.webview;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.webview.global.defaultImp.DefGlobComponentFactory;
import com.nd.smartcan.webview.outerInterface.IWebConfigManager;
import com.nd.smartcan.webview.outerInterface.IWebView;
import com.nd.smartcan.webview.webinterface.AbsActivity;
import com.nd.smartcan.webview.webinterface.IWebViewContainer;

import java.util.Locale;

/**
 * 为一个界面建立web容器：系统WebView内核的web视图（GlobalWebViewFrame）、js桥与事件中心，
 * 放在一个FrameLayout中
 */
public class WebContainerDelegate {
    private static final String TAG = "WebContainerDelegate";
    private final Container mContainer;

    /**
     * @param useX5 是否用X5内核；X5内核不在这个构建中，总是用系统WebView
     */
    public WebContainerDelegate(Activity activity, boolean useX5) {
        if (useX5) {
            Logger.w(TAG, "X5 kernel is not available, the system WebView is used");
        }
        mContainer = new Container(activity);
    }

    public IWebViewContainer getWebContainer() {
        return mContainer;
    }

    private static final class Container implements IWebViewContainer {
        private final FrameLayout mRoot;
        private final GlobalWebViewFrame mWebView;
        private final JsEventCenter mEventCenter;

        Container(final Activity activity) {
            final Handler handler = new Handler(Looper.getMainLooper());
            AbsActivity host = new AbsActivity() {
                @Override
                public Context getContext() {
                    return activity;
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }
            };
            WebJsBridge bridge = new WebJsBridge();
            mWebView = new GlobalWebViewFrame(this, host, null, new ConfigManager(activity),
                    new DefGlobComponentFactory(), bridge);
            mEventCenter = new JsEventCenter(bridge);
            mRoot = new FrameLayout(activity);
            mRoot.addView(mWebView.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        @Override
        public View getView() {
            return mRoot;
        }

        @Override
        public IWebView getWebView() {
            return mWebView;
        }

        @Override
        public JsEventCenter getJsEventCenter() {
            return mEventCenter;
        }
    }

    /** UserAgent中的应用名、包名、语言与网络类型 */
    private static final class ConfigManager implements IWebConfigManager {
        private final Context mContext;

        ConfigManager(Context context) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        @Override
        public String getAppName() {
            CharSequence label = mContext.getApplicationInfo().loadLabel(mContext.getPackageManager());
            return label == null ? null : label.toString();
        }

        @Override
        public String getPackageName() {
            return mContext.getPackageName();
        }

        @Override
        public String getLanguage() {
            return Locale.getDefault().toString();
        }

        @Override
        public NET_TYPE getNetState() {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NET_TYPE.NONE;
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_TYPE.WIFI : NET_TYPE.MOBILE;
        }
    }
}
