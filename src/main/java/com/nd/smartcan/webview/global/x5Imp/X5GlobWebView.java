/*
 * Wraps a Tencent X5 (TBS) WebView in the AbsGlobWebViewExt interface so callers can drive it
 * without X5 types. Most methods forward to the held ApfX5Webview and, once destroy has set it to
 * null, log a warning or return a default instead. The setters for the chrome client, view client
 * and download listener wrap the caller's callback in an X5 listener. That listener converts X5
 * arguments to platform or wrapper types and passes this wrapper, not the X5 view, back to the
 * callback. A touch callback kept in a field is consulted on every touch dispatched to the view.
 */
package com.nd.smartcan.webview.global.x5Imp;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.webview.global.CommonConsoleMessage;
import com.nd.smartcan.webview.outerInterface.AbsGlobWebViewExt;
import com.nd.smartcan.webview.outerInterface.IDispatchTouchEventCB;
import com.nd.smartcan.webview.outerInterface.IGlobDownloadListenerCB;
import com.nd.smartcan.webview.outerInterface.IGlobWebChromeClientCB;
import com.nd.smartcan.webview.outerInterface.IGlobWebResourceResponse;
import com.nd.smartcan.webview.outerInterface.IGlobWebSettings;
import com.nd.smartcan.webview.outerInterface.IGlobWebViewClientCB;
import com.nd.smartcan.webview.webinterface.IWebviewScrollListener;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Map;

/**
 * 基于腾讯X5 内核的Webview的封装
 */
public class X5GlobWebView extends AbsGlobWebViewExt {
    /**
     * Log tag, the simple class name, used by every log line in this class.
     */
    static final String TAG = X5GlobWebView.class.getSimpleName();
    /**
     * The X5 view every call forwards to; created in the constructor and set to null only by
     * destroy, after which the guarded methods do nothing or return defaults.
     */
    ApfX5Webview mView;

    /**
     * Optional hook read on each touch dispatch; while null, the view's own dispatch result is
     * returned unchanged.
     */
    IDispatchTouchEventCB mDispatchEventCB;


    /**
     * Creates the X5 view as an anonymous subclass so touch dispatch can be post-processed, then,
     * on API levels below 17, removes two JavaScript interfaces by name from the new view.
     */
    public X5GlobWebView(Context context) {
        Logger.i(TAG, "目前使用的是TBS的WebView，X5GlobWebView created");
        mView = new ApfX5Webview(context) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                // The view handles the event first; the callback receives that result and its
                // return replaces it, so a view result of false can become true if the callback
                // returns true.
                boolean ret = super.dispatchTouchEvent(ev);
                if (mDispatchEventCB != null) {
                    ret = mDispatchEventCB.dispatchTouchEvent(ev, ret);
                }
                return ret;
            }
        };
        // Only runs below JELLY_BEAN_MR1 (API 17); on later levels these two names are left in
        // place.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mView.removeJavascriptInterface("accessibility");
            mView.removeJavascriptInterface("accessibilityTraversal");
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onPause() {
        // Forwards to the X5 view's pause; after destroy only a warning is logged.
        if (mView != null) {
            mView.onPause();
        } else {
            Logger.w(TAG, "mView已经被销毁，不能执行onPause");
        }
    }

    @Override
    public void onResume() {
        if (mView != null) {
            mView.onResume();
        } else {
            Logger.w(TAG, "mView已经被销毁，不能执行onResume");
        }
    }

    @Override
    public void stopLoading() {
        if (mView != null) {
            mView.stopLoading();
        } else {
            Logger.w(TAG, "mView已经被销毁，不能执行stopLoading");
        }
    }

    @Override
    public void destroy() {
        // Child views are removed before the view is destroyed, and the field is cleared last so
        // every guarded method sees null afterwards; a second call does nothing because of this
        // check.
        if (mView != null) {
            mView.removeAllViews();
            mView.destroy();
            mView = null;
        }
    }

    @Override
    public void goBack() {
        if (mView != null) {
            mView.goBack();
        } else {
            Logger.w(TAG, "mView已经被销毁，不能执行goBack");
        }
    }

    @Override
    public String getUrl() {
        // Returns null both when the view has no URL and after destroy, so the result alone does
        // not tell the two apart.
        String ret = null;
        if (mView != null) {
            ret = mView.getUrl();
        } else {
            Logger.w(TAG, "webview 已经被销毁，不能执行getUrl");
        }
        return ret;
    }

    @Override
    public boolean canGoBack() {
        // Reports false after destroy, so back navigation is treated as unavailable.
        boolean ret = false;
        if (mView == null) {
            Logger.w(TAG, "webview 已经被销毁，不能执行canGoBack");
        } else {
            ret = mView.canGoBack();
        }
        return ret;
    }

    @Override
    public boolean requestFocus() {
        boolean ret = false;
        if (mView == null) {
            Logger.w(TAG, "webview 已经被销毁，不能执行requestFocus");
        } else {
            ret = mView.requestFocus();
        }
        return ret;
    }

    @Override
    public void setVisibility(int visibility) {
        if (mView != null) {
            mView.setVisibility(visibility);
        } else {
            Logger.w(TAG, "webview 已经被销毁，不能执行setVisibility");
        }
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        Logger.d(TAG, "addJavascriptInterface");
        if (mView != null) {
            mView.addJavascriptInterface(object, name);
        } else {
            Logger.w(TAG, "webview 为null，不能执行addJavascriptInterface");
        }
    }

    @Override
    public void removeJavascriptInterface(String name) {
        if (mView != null) {
            mView.removeJavascriptInterface(name);
        } else {
            Logger.w(TAG, "webview 为null，不能执行removeJavaScriptInterface");
        }
    }

    @Override
    public void loadUrl(String url) {
        if(mView != null) {
            mView.loadUrl(url);
        } else {
            Logger.w(TAG, "webview 已经被销毁，不能执行loadUrl");
        }
    }

    /**
     * Same guard as loadUrl(String), with the extra headers passed through unchanged.
     */
    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if(mView != null) {
            mView.loadUrl(url, additionalHttpHeaders);
        } else {
            Logger.w(TAG, "webview 已经被销毁，不能执行loadUrl");
        }
    }

    @Override
    public void registerWebviewScrollListener(IWebviewScrollListener webviewScrollListener) {
        // Unlike most forwarders here, does nothing and logs nothing when the view has been
        // destroyed.
        if (mView != null) {
            mView.registerWebviewScrollListener(webviewScrollListener);
        }
    }

    @Override
    public void unRegisterWebviewScrollListener() {
        if (mView != null) {
            mView.unRegisterWebviewScrollListener();
        }
    }

    @Override
    public void reload() {
        if(mView != null) {
            mView.reload();
        } else {
            Logger.w(TAG, "webview 已经被销毁，不能执行reload");
        }
    }

    @Override
    public void evaluateJavascript(String script, final ValueCallback<String> resultCallback) {
        // Adapts the platform ValueCallback to the X5 ValueCallback with an anonymous wrapper that
        // forwards each value; a null callback is passed on as null rather than wrapped, so the
        // wrapper never calls a null target.
        if (mView != null) {
            mView.evaluateJavascript(script, resultCallback == null ? null : new com.tencent.smtt.sdk.ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    resultCallback.onReceiveValue(value);
                }
            });
        } else {
            Logger.w(TAG, "webview 已经被销毁，不能执行evaluateJavascript");
        }
    }

    @Override
    public void runJavascript(String script, ValueCallback<String> resultCallback) {
        if(mView != null) {
            // Chooses the route by API level: on 19 or later it goes through evaluateJavascript
            // and the callback gets the result; below 19 the script is loaded as a URL, e.g.
            // "alert(1)" becomes "javascript:alert(1)", and resultCallback is never called.
            if (Build.VERSION.SDK_INT >= 19) {
                evaluateJavascript(script, resultCallback);
            } else {
                loadUrl("javascript:" + script);
            }
        } else {
            Logger.w(TAG, "webview 已经被销毁，不能执行runJavascript");
        }
    }

    /**
     * Returns the X5 view as a plain View for placing in layouts; null after destroy.
     */
    @Override
    public View getWebView() {
        return mView;
    }

    @Override
    public void setInitialScale(int scaleInPercent) {
        if(mView != null) {
            mView.setInitialScale(scaleInPercent);
        } else {
            Logger.w(TAG, "webview 已经被销毁，不能执行setInitialScale");
        }
    }


    /**
     * Must be called before destroy, since mView is used here without a null check. For most
     * events the X5 default runs first and cb is then told, with this wrapper as the view
     * argument.
     */
    @Override
    public void setWebChromeClient(final IGlobWebChromeClientCB cb) {
        mView.setWebChromeClient(new WebChromeClient() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                cb.onProgressChanged(X5GlobWebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                cb.onReceivedTitle(X5GlobWebView.this, title);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
                cb.onReceivedIcon(X5GlobWebView.this, icon);
            }

            // Alerts are left entirely to the X5 default and never reach cb.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            // Prompts skip the X5 default: cb alone decides, and the X5 result is wrapped in
            // X5GlobJsPromptResult so cb can answer it without X5 types.
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return cb.onJsPrompt(X5GlobWebView.this, url, message, defaultValue, new X5GlobJsPromptResult(result));
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Maps the X5 message level to the platform enum of the same name, falling back to
                // TIP for any other level, then passes a CommonConsoleMessage built from the
                // message, source and line number; with a null message or callback it logs and
                // returns false.
                boolean ret = false;
                if (consoleMessage != null && cb != null) {
                    android.webkit.ConsoleMessage.MessageLevel messageLevel;
                    switch (consoleMessage.messageLevel()) {
                        case TIP:
                            messageLevel = android.webkit.ConsoleMessage.MessageLevel.TIP;
                            break;
                        case LOG:
                            messageLevel = android.webkit.ConsoleMessage.MessageLevel.LOG;
                            break;
                        case WARNING:
                            messageLevel = android.webkit.ConsoleMessage.MessageLevel.WARNING;
                            break;
                        case ERROR:
                            messageLevel = android.webkit.ConsoleMessage.MessageLevel.ERROR;
                            break;
                        case DEBUG:
                            messageLevel = android.webkit.ConsoleMessage.MessageLevel.DEBUG;
                            break;
                        default:
                            messageLevel = android.webkit.ConsoleMessage.MessageLevel.TIP;
                            break;
                    }
                    ret = cb.onConsoleMessage(new CommonConsoleMessage(messageLevel, consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber()));
                } else {
                    Logger.w(TAG, "onConsoleMessage param is null");
                }
                return ret;
            }
        });
    }

    /**
     * Must be called before destroy, since mView is used here without a null check. Page and error
     * events run the X5 default first and then tell cb; URL overriding and request interception
     * ask cb first.
     */
    @Override
    public void setWebViewClient(final IGlobWebViewClientCB cb) {
        mView.setWebViewClient(new WebViewClient() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // If cb claims the URL the X5 default is skipped; otherwise the default decides.
                boolean bRet = cb.shouldOverrideUrlLoading(X5GlobWebView.this, url);
                if (bRet)
                    return true;
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                cb.onPageStarted(X5GlobWebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                cb.onPageFinished(X5GlobWebView.this, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // A non-null response from cb is unwrapped, cast to the X5 WebResourceResponse
                // type and returned; null lets the X5 default handle the request.
                IGlobWebResourceResponse retWebResponse = cb.shouldInterceptRequest(X5GlobWebView.this, url);
                if (null != retWebResponse) {
                    return (WebResourceResponse)retWebResponse.getWebResourceResponse();
                }
                return super.shouldInterceptRequest(view, url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The request-based variant reduces the request to its URL string, so cb sees the
                // same input as in the URL-only variant above.
                IGlobWebResourceResponse retWebResponse = cb.shouldInterceptRequest(X5GlobWebView.this, request.getUrl().toString());
                if (null != retWebResponse) {
                    return (WebResourceResponse)retWebResponse.getWebResourceResponse();
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                cb.onReceivedError(X5GlobWebView.this, errorCode, description, failingUrl);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                cb.doUpdateVisitedHistory(X5GlobWebView.this, url, isReload);
            }

            @Override
            public void onReceivedSslError(WebView webView, com.tencent.smtt.export.external.interfaces.SslErrorHandler sslErrorHandler, com.tencent.smtt.export.external.interfaces.SslError sslError) {
                // No super call is made here; the X5 handler and error are wrapped and handed to
                // cb, so the outcome rests on what cb does with the wrapped handler.
                com.nd.smartcan.commons.util.logger.Logger.w(TAG, "onReceivedSslError ====");
                X5SslErrorHandler sslErrorHandlerReal = new X5SslErrorHandler(sslErrorHandler);
                X5SslError sslErrorReal = new X5SslError(sslError);
                cb.onReceivedSslError(X5GlobWebView.this, sslErrorHandlerReal,sslErrorReal);
            }
        });
    }

    @Override
    public void setDownloadListener(final IGlobDownloadListenerCB cb) {
        // Unlike the two client setters, this checks for a destroyed view; each download start is
        // forwarded to cb with its arguments unchanged.
        if(mView != null) {
            mView.setDownloadListener(new DownloadListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    cb.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
                }
            });
        } else {
            Logger.w(TAG, "webview 已经被销毁，不能执行setDownloadListener");
        }
    }

    @Override
    public IGlobWebSettings getSettings() {

        // Builds a new X5GlobWebSettings wrapper around the view's settings on every call; must be
        // called before destroy since mView is not checked.
        WebSettings webSetting = mView.getSettings();
        return new X5GlobWebSettings(webSetting);
    }

    @Override
    public void setDispatchTouchEventCB(IDispatchTouchEventCB listenerCB) {
        // Stores the hook read by the touch-dispatch override made in the constructor; passing
        // null turns the hook off.
        mDispatchEventCB = listenerCB;
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean enabled) {
        // Calls the static X5 method, so it does not depend on mView and still works after
        // destroy.
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    @Override
    public int getProgress() {
        // Must be called before destroy; mView is not null-checked here.
        return mView.getProgress();
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean verticalScrollBarEnabled) {
        if (mView != null) {
            // Sets scroll bar fading through the X5 extension when one is present, logging if it
            // is absent, and in both cases also sets the standard vertical scroll bar flag on the
            // view.
            if (null != mView.getX5WebViewExtension()) {
                mView.getX5WebViewExtension().setScrollBarFadingEnabled(verticalScrollBarEnabled);
            } else {
                Logger.w(TAG, "设置ScrollBarEnabled失败 : mView.getX5WebViewExtension() = null");
            }
            mView.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
        }
    }

    @Override
    public boolean isVerticalScrollBarEnabled() {
        // After destroy this reports true, not false.
        return mView != null ? mView.isVerticalScrollBarEnabled() : true;
    }

    @Override
    public int getScrollY() {
        // Reads the X5 web content scroll offset via getWebScrollY rather than the View's own
        // scroll position; 0 after destroy.
        return mView != null ? mView.getWebScrollY() : 0;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        if (null != mView) {
            mView.setBackgroundColor(backgroundColor);
        }
    }

    @Override
    public void setAcceptThirdPartyCookies(boolean acceptThirdPartyCookies) {
        if (null != mView) {
            // Passes this view to the X5 CookieManager singleton so the setting is tied to it;
            // skipped without logging after destroy.
            CookieManager.getInstance().setAcceptThirdPartyCookies(mView,acceptThirdPartyCookies);
            Logger.d(TAG,"X5GlobWebView setAcceptThirdPartyCookies = " + acceptThirdPartyCookies);
        }
    }
}
