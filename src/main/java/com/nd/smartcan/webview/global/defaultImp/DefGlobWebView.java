/*
 * Adapts the platform WebView to the AbsGlobWebViewExt abstraction by owning one ApfDefWebview and
 * forwarding calls to it. Framework callbacks are wrapped so that listeners receive this wrapper
 * instead of the raw WebView. After destroy() sets mView to null, most methods become logged
 * no-ops or return defaults (null URL, false, 0, true for the scroll bar). getProgress,
 * setWebChromeClient, setWebViewClient and getSettings use mView without a check, so they must be
 * called before destroy. Scripts run through evaluateJavascript on API 19 and above and through a
 * javascript: URL below that.
 */
package com.nd.smartcan.webview.global.defaultImp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.webview.global.CommonConsoleMessage;
import com.nd.smartcan.webview.outerInterface.AbsGlobWebViewExt;
import com.nd.smartcan.webview.outerInterface.IDispatchTouchEventCB;
import com.nd.smartcan.webview.outerInterface.IGlobDownloadListenerCB;
import com.nd.smartcan.webview.outerInterface.IGlobWebChromeClientCB;
import com.nd.smartcan.webview.outerInterface.IGlobWebChromeClientFullScreenCB;
import com.nd.smartcan.webview.outerInterface.IGlobWebResourceResponse;
import com.nd.smartcan.webview.outerInterface.IGlobWebSettings;
import com.nd.smartcan.webview.outerInterface.IGlobWebViewClientCB;
import com.nd.smartcan.webview.webinterface.IWebviewScrollListener;

import java.util.Map;

public class DefGlobWebView extends AbsGlobWebViewExt {

    static final String TAG = DefGlobWebView.class.getSimpleName();
    /**
     * Null once destroy() has run; every null check in this class relies on that.
     */
    ApfDefWebview mView;
    /**
     * Optional; when set, it gets the last word on the touch dispatch result.
     */
    IDispatchTouchEventCB mDispatchEventCB;

    public DefGlobWebView(Context re) {
        Logger.i(TAG, "目前使用的是原生的WebView，DefGlobWebView created");

        // An anonymous subclass lets touch dispatch be intercepted: the page handles the event
        // first, then the callback receives the event and that default result and returns the
        // value actually reported.
        mView = new ApfDefWebview(re){
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                boolean ret = super.dispatchTouchEvent(ev);
                if (mDispatchEventCB != null) {
                    ret = mDispatchEventCB.dispatchTouchEvent(ev, ret);
                }
                return ret;
            }
        };
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setDispatchTouchEventCB(IDispatchTouchEventCB cb) {
        this.mDispatchEventCB = cb;

    }

    @SuppressLint("NewApi")
	@Override
    public void setWebContentsDebuggingEnabled(boolean flag) {
        // This is a static, process-wide switch that affects every WebView; below API 19 the call
        // is skipped.
        if (Build.VERSION.SDK_INT >= 19 ) {
            WebView.setWebContentsDebuggingEnabled(flag);
        }
    }


    @Override
    public int getProgress() {
        return mView.getProgress();
    }

    @Override
    public void onPause() {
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

    /**
     * Child views are removed before the WebView is destroyed; clearing mView turns later calls
     * into no-ops, and calling destroy again does nothing.
     */
    @Override
    public void destroy() {
        if (mView != null) {
            // 先移除子视图，再销毁WebView
            mView.removeAllViews();
            mView.destroy();
            mView = null;
        }
    }
    @Override
    public void goBack() {
        if(mView != null){
            mView.goBack();
        } else{
            Logger.w(TAG, "mView已经被销毁，不能执行goBack");
        }

    }

    @Override
    public String getUrl() {
        String url = null;
        if(mView != null){
            url = mView.getUrl();
        } else{
            Logger.w(TAG, "webview 已经被销毁，不能执行getUrl");
        }
        return url;
    }
    @Override
    public boolean canGoBack() {
        // Reports false once the view has been destroyed.
        boolean canGoBack = false;
        if(mView == null) {
            Logger.w(TAG, "webview 已经被销毁，不能执行canGoBack");
        } else {
            canGoBack = mView.canGoBack();
        }
        return canGoBack;
    }
    @Override
    public boolean requestFocus() {
        boolean result = false;
        if (mView == null) {
            Logger.w(TAG, "webview 已经被销毁，不能执行requestFocus");
        } else {
            result = mView.requestFocus();
        }
        return result;
    }
    @Override
    public void setVisibility(int visibility) {
        if (mView != null) {
            mView.setVisibility(visibility);
        } else {
            Logger.w(TAG, "webview 已经被销毁，不能执行setVisibility");
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object object, String name) {
        Logger.d(TAG, "addJavascriptInterface");

        if (mView != null) {
            mView.addJavascriptInterface(object, name);
        } else {
            Logger.w(TAG, "webview 为null，不能执行addJavascriptInterface");
        }
    }


    @TargetApi(11)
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
        if (mView != null) {
            mView.loadUrl(url);
        } else {
            Logger.w(TAG, "webview 已经被销毁，不能执行loadUrl");
        }
    }
    
    @TargetApi(8)
	@Override
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		if (mView != null) {
			mView.loadUrl(url, additionalHttpHeaders);
		} else {
			Logger.w(TAG, "webview 已经被销毁，不能执行loadUrl");
		}
	}
    
    @Override
    public void registerWebviewScrollListener(IWebviewScrollListener l) {
        // Ignored without a log entry after destroy, as is unRegisterWebviewScrollListener.
        if(mView!=null) {
            mView.registerWebviewScrollListener(l);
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
        if (mView != null) {
            mView.reload();
        } else {
            Logger.w(TAG, "webview 已经被销毁，不能执行reload");
        }
    }

    /**
     * Below KITKAT nothing runs and resultCallback is never invoked; runJavascript is the variant
     * with a fallback.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        if (mView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mView.evaluateJavascript(script,  resultCallback);
            }
        } else {
            Logger.w(TAG, "webview 已经被销毁，不能执行evaluateJavascript");
        }
    }

    /**
     * Below KITKAT the script runs as a javascript: URL, e.g. "alert(1)" becomes
     * "javascript:alert(1)", and resultCallback then receives nothing.
     */
    @Override
    public void runJavascript(String script, ValueCallback<String> resultCallback) {
        if (mView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                evaluateJavascript(script,  resultCallback);
            } else {
                loadUrl("javascript:" + script);
            }
        } else {
            Logger.w(TAG, "webview 已经被销毁，不能执行runJavascript");
        }
    }

    @Override
    public View getWebView() {
        // Returns null after destroy.
        return mView;
    }

    @Override
    public void setInitialScale(int scaleInPercent) {
        if (mView != null) {
            mView.setInitialScale(scaleInPercent);
        } else {
            Logger.w(TAG, "webview 已经被销毁，不能执行setInitialScale");
        }
    }

    @Override
    public void setWebChromeClient(final IGlobWebChromeClientCB cb) {
        Logger.d(TAG, "setWebChromeClient");
        // Each forwarded callback passes DefGlobWebView.this instead of the raw view, and every
        // forwarding method except the custom-view pair calls cb without a null check.
        mView.setWebChromeClient(new WebChromeClient(){
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                cb.onProgressChanged(DefGlobWebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                cb.onReceivedTitle(DefGlobWebView.this, title);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
                cb.onReceivedIcon(DefGlobWebView.this, icon);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Alerts are not forwarded to cb and keep the platform behaviour.
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // The platform result is wrapped in DefGlobJsPromptResult, and cb's return value
                // tells the WebView whether the prompt was handled.
                return cb.onJsPrompt(DefGlobWebView.this, url, message, defaultValue, new DefGlobJsPromptResult(result));
            }
            
        	@Override
        	public void onShowCustomView(View view, CustomViewCallback callback) {
        		// Full-screen video is supported only when cb also implements
        		// IGlobWebChromeClientFullScreenCB; otherwise the request is ignored.
        		if(cb != null && cb instanceof IGlobWebChromeClientFullScreenCB) {
            		((IGlobWebChromeClientFullScreenCB)cb).onShowCustomView(view, callback);
            	}
        	}
        	
        	@Override
        	public void onHideCustomView() {
        		if(cb != null && cb instanceof IGlobWebChromeClientFullScreenCB) {
            		((IGlobWebChromeClientFullScreenCB)cb).onHideCustomView();
            	}
        	}

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // The platform message is copied into a CommonConsoleMessage carrying its level,
                // text, source and line number.
                return cb.onConsoleMessage(new CommonConsoleMessage(consoleMessage.messageLevel(),
                        consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber()));
            }
        });

    }

    @Override
    public void setWebViewClient(final IGlobWebViewClientCB cb) {
        Logger.d(TAG, "setWebViewClient");
        mView.setWebViewClient(new WebViewClient() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean should = cb.shouldOverrideUrlLoading(DefGlobWebView.this, url);
                // A true answer from cb stops the load in this view; otherwise the decision falls
                // to the default implementation.
                return should ? true : super.shouldOverrideUrlLoading(view, url);
            }
            

            @TargetApi(24)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				// Not forwarded directly; the default implementation of this overload delegates to
				// the String overload above, so cb is still consulted.
				return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                cb.onPageStarted(DefGlobWebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                cb.onPageFinished(DefGlobWebView.this, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                IGlobWebResourceResponse resourceResponse = cb.shouldInterceptRequest(DefGlobWebView.this, url);
                // A non-null wrapper must hold a WebResourceResponse, or the cast fails; null lets
                // the WebView load the resource normally.
                return resourceResponse != null ? (WebResourceResponse) resourceResponse.getWebResourceResponse() :
                        super.shouldInterceptRequest(view, url);
            }

            @TargetApi(21)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The request is reduced to its URL string, so cb has one entry point for both
                // overloads and never sees the method or headers.
                IGlobWebResourceResponse resourceResponse = cb.shouldInterceptRequest(DefGlobWebView.this, request.getUrl().toString());
                return resourceResponse != null ? (WebResourceResponse) resourceResponse.getWebResourceResponse() :
                        super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                cb.onReceivedError(DefGlobWebView.this, errorCode, description, failingUrl);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                cb.doUpdateVisitedHistory(DefGlobWebView.this, url, isReload);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // super is not called, so whether to proceed or cancel is left entirely to cb
                // through the wrapped handler.
                DefSslErrorHandler sslErrorHandler = new DefSslErrorHandler(handler);
                DefSslError sslError = new DefSslError(error);
                cb.onReceivedSslError(DefGlobWebView.this, sslErrorHandler, sslError);
            }
        });
    }

    @Override
    public void setDownloadListener(final IGlobDownloadListenerCB cb) {

        if (mView != null) {
            // Only the download parameters reach cb; no reference to this wrapper is passed.
            mView.setDownloadListener(
                    new DownloadListener() {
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
        // Each call returns a new wrapper around the same underlying WebSettings.
        WebSettings webSettings = mView.getSettings();
        return new DefGlobWebSettings(webSettings);
    }
    
    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        if (mView != null) {
            mView.setVerticalScrollBarEnabled(enabled);
        }
    }

    @Override
    public boolean isVerticalScrollBarEnabled() {
        // Defaults to true when the view has been destroyed.
        boolean ret = true;
        if (mView != null) {
            ret = mView.isVerticalScrollBarEnabled();
        }
        return ret;
    }

    @Override
    public int getScrollY() {
        return mView != null ? mView.getScrollY() : 0;
    }

    @Override
    public void setBackgroundColor(int color) {
        if (mView != null) {
            mView.setBackgroundColor(color);
        }
    }

    @TargetApi(21)
    @Override
    public void setAcceptThirdPartyCookies(boolean accept) {
        // Does nothing below API 21 or after destroy; the setting is stored per view in the global
        // CookieManager.
        if(Build.VERSION.SDK_INT >= 21 && mView != null) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mView, accept);
            Logger.d(TAG, "DefGlobWebView setAcceptThirdPartyCookies = " + accept);
        }
    }

}
