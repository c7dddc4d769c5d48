/*
 * Wraps a web view built by the injected component factory and ties it to a JS bridge, a config
 * manager and an optional client callback (mWebClient). The constructor creates the view and
 * registers the bridge under two script names. It then runs initWebSetting, which applies settings
 * and installs the chrome, page-loading and download callbacks; each callback forwards to
 * mWebClient only when one is set. Those callbacks and several public methods share the flags
 * isError, canJsInject and mHandleTouchFromHtml, which gate the client's start and success events,
 * the once-per-page script injection and touch consumption. Bridge requests sent through script
 * prompt dialogs are parsed as JSON and dispatched to mDefJsBridge.
 */
package com.nd.smartcan.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.android.smartcan.datacollection.DataCollectionHandler;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.webview.global.CommonConsoleMessage;
import com.nd.smartcan.webview.outerInterface.AbsGlobWebViewExt;
import com.nd.smartcan.webview.outerInterface.AbsWebviewExt;
import com.nd.smartcan.webview.outerInterface.IDispatchTouchEventCB;
import com.nd.smartcan.webview.outerInterface.IGlobBridge;
import com.nd.smartcan.webview.outerInterface.IGlobComponentFactory;
import com.nd.smartcan.webview.outerInterface.IGlobDownloadListenerCB;
import com.nd.smartcan.webview.outerInterface.IGlobJsPromptResult;
import com.nd.smartcan.webview.outerInterface.IGlobWebChromeClientFullScreenCB;
import com.nd.smartcan.webview.outerInterface.IGlobWebResourceResponse;
import com.nd.smartcan.webview.outerInterface.IGlobWebSettings;
import com.nd.smartcan.webview.outerInterface.IGlobWebView;
import com.nd.smartcan.webview.outerInterface.IGlobWebViewClientCB;
import com.nd.smartcan.webview.outerInterface.IGlobWebViewExt;
import com.nd.smartcan.webview.outerInterface.IHttpRequestInterceptionBean;
import com.nd.smartcan.webview.outerInterface.IJsAccessControl;
import com.nd.smartcan.webview.outerInterface.ISslError;
import com.nd.smartcan.webview.outerInterface.ISslErrorHandler;
import com.nd.smartcan.webview.outerInterface.IWebConfigManager;
import com.nd.smartcan.webview.outerInterface.IWebView;
import com.nd.smartcan.webview.utils.consoleMessage.ConsoleMsgEventSave;
import com.nd.smartcan.webview.webinterface.AbsActivity;
import com.nd.smartcan.webview.webinterface.IBridge;
import com.nd.smartcan.webview.webinterface.IWebViewContainer;
import com.nd.smartcan.webview.webinterface.IWebviewBusinessInterface;
import com.nd.smartcan.webview.webinterface.IWebviewScrollListener;
import com.nd.smartcan.webview.webinterface.WebviewJsInject;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * webview 封装类
 *
 */
public final class GlobalWebViewFrame extends AbsWebviewExt implements IDispatchTouchEventCB {
	private static final String TAG = "GlobalWebViewFrame";

	/**
	 * js调用原生的入口对象
	 */
	public static final String ANDROID_INTERFACE_NAME = "AndroidInterface";

	/**
	 * 视频的视图对象
	 */
	private static final String VIDEO_CONTROLLER = "local_obj";

	/**
	 * 标记是否是错误页面。如果错误，就不会进行小页面加载成功（onLoadSuccess）的回调，要做一些特殊处理
	 */
	private boolean isError = false;

	/**
	 * html中touch与js交互标记
	 */
	private boolean mHandleTouchFromHtml;

	/**
	 * javascript 注入 标记，保证页面js只注入一次
	 */
	private boolean canJsInject = false;

	/**
	 * 最近已经加载成功的url
	 */
	private String mCachedUrl;

	//webview组件
	IGlobWebView mGodWebView;
	/**
	 * Supplies the context for settings, assets and network checks, and the handler used to post
	 * work from callbacks.
	 */
	private AbsActivity mActivity;

	/**
	 * 上次记录的webview加载的页面对应的title
	 */
	private String mCurrentTitle;

	//H5给webview注入js桥的标记
	private boolean mHasBridgeInjected = false;

	//注入js桥对应的url列表
	private List<String> mBridgeInjectedUrlList;

	/**
	 * 暴露给用户的接口实现
	 */
	private IWebView.IWebClient mWebClient;

	// url / title 匹配跟着WebView走.每一个WebView都只有一份.
	private Map<String,String> mDataMap;

	/**
	 * webview 设置
	 */
	private IGlobWebSettings mWebSettings;

	/**
	 * Exposed to page scripts under two names and the target of every prompt request handled in
	 * onJsPrompt; it is reset at each page start.
	 */
	private IGlobBridge mDefJsBridge;

	/**
	 * Creates the web view, the icon database and every resource response returned from
	 * shouldInterceptRequest.
	 */
	private IGlobComponentFactory mComponentFactory;

	/**
	 * Provides the app name, package name, language and network type appended to the user agent;
	 * when it is null, only the SDK version is appended.
	 */
	private IWebConfigManager mWebConfigManager;

	/**
	 * Timestamp pattern for console messages, giving month-day then hour:minute:second with
	 * milliseconds.
	 */
	static public SimpleDateFormat Log_DATE = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
	

	//========================================Public Function===========================================//
	public GlobalWebViewFrame(IWebViewContainer container,
                              AbsActivity activity, IJsAccessControl control, IWebConfigManager webConfigManager
			, IGlobComponentFactory componentFactory, IGlobBridge defJsBridge) {
		super();
		this.mHasBridgeInjected = false;
        this.mBridgeInjectedUrlList = new ArrayList<>();
        this.mDataMap = new HashMap<>();
        // The factory must be stored before createWebView is called on it two lines below.
        this.mComponentFactory = componentFactory;

        this.mGodWebView = mComponentFactory.createWebView(activity.getContext());

		// Makes the view consult dispatchTouchEvent in this class, so flags set by
		// handleTouchEventFromHtml affect touch handling.
		this.mGodWebView.setDispatchTouchEventCB(this);
		// mActivity and mWebConfigManager must be assigned before initWebSetting runs, because it
		// and updateUAString read them.
		this.mActivity = activity;
		this.mWebConfigManager = webConfigManager;
		this.mDefJsBridge = defJsBridge;
		// The bridge is initialized with the container, activity and access control before any
		// page script can reach it.
		this.mDefJsBridge.init(container, activity, control);

		// The bridge object is added as AndroidInterface only above SDK 17; the prompt channel in
		// onJsPrompt is installed on every version.
		if (Build.VERSION.SDK_INT > 17) {
			this.mGodWebView.addJavascriptInterface(this.mDefJsBridge, ANDROID_INTERFACE_NAME);
		}

		// 移除searchBoxJavaBridge_，accessibility和accessibilityTraversal,  防止远程代码执行漏洞
		if (Build.VERSION.SDK_INT < 19) {
			this.mGodWebView.removeJavascriptInterface("searchBoxJavaBridge_");
			this.mGodWebView.removeJavascriptInterface("accessibility");
			this.mGodWebView.removeJavascriptInterface("accessibilityTraversal");
		}

		// Registers the saver under the key webview_consoleMsg, which onConsoleMessage later
		// passes to DataCollection.startMethodTracing so that each console line is stored.
		DataCollectionHandler.addEventSave("webview_consoleMsg", ConsoleMsgEventSave.instance(this.mActivity.getContext().getApplicationContext()));

		initWebSetting();

		// 原生与JS交互（播放器控制）
		if (Build.VERSION.SDK_INT > 17) {
			// The same bridge instance is registered a second time under local_obj, so scripts
			// reach the same native methods under either name.
			this.mGodWebView.addJavascriptInterface(this.mDefJsBridge, VIDEO_CONTROLLER);
		}
	}

	public IGlobComponentFactory getComponentFactory() {
		return this.mComponentFactory;
	}

	/**
	 * 加载页面
	 */
	@Override
	public void loadUrl(final String url) {
		// URLs that WebViewUtil.isSafeUrl rejects are dropped without any callback; isError is
		// cleared first so the new page's start and success events reach the client.
		if (WebViewUtil.isSafeUrl(url)) {
			this.isError = false;
			this.mGodWebView.loadUrl(url);
		}
	}

	@Override
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		// Headers are sent only when the view implements IGlobWebViewExt and the map has at least
		// one entry; otherwise the URL loads without them. isError is left unchanged here, so an
		// earlier error keeps suppressing onLoadStared and onLoadSuccess until a title arrives.
		if(this.mGodWebView instanceof IGlobWebViewExt
				&& null != additionalHttpHeaders && !additionalHttpHeaders.isEmpty()){
			((IGlobWebViewExt) mGodWebView).loadUrl(url, additionalHttpHeaders);
		}else{
			Logger.w(TAG, "mGodWebView 不是 IGlobWebViewExt，或者additionalHttpHeaders是空 , " +
					"使用 -->  mGodWebView.loadUrl(url)");
			this.mGodWebView.loadUrl(url);

		}

	}

	@Override
	public void registerWebviewScrollListener(IWebviewScrollListener webviewScrollListener) {
		// Views that are not AbsGlobWebViewExt ignore the listener without notice; the same holds
		// for the unregister and cookie methods below.
		if(null != this.mGodWebView && this.mGodWebView instanceof AbsGlobWebViewExt) {
			((AbsGlobWebViewExt) this.mGodWebView).registerWebviewScrollListener(webviewScrollListener);
		}
	}

	@Override
	public void unRegisterWebviewScrollListener() {
		if(null != this.mGodWebView && this.mGodWebView instanceof AbsGlobWebViewExt) {
			((AbsGlobWebViewExt) this.mGodWebView).unRegisterWebviewScrollListener();
		}
	}

	/**
	 * 设置android L及以上版本WebView是否接受第三方cookie,
	 * 默认情况下Android L及以上版本WebView是不接受第三方cookie的
	 * Android L以下的版本不需要处理，默认是接受cookie的
	 *
	 * @param accept
	 */
	@Override
	public void setAcceptThirdPartyCookies(boolean accept) {
		if(null != this.mGodWebView && this.mGodWebView instanceof AbsGlobWebViewExt){
			((AbsGlobWebViewExt)this.mGodWebView).setAcceptThirdPartyCookies(accept);
		}
	}

	/**
	 * 重新加载当前页面
	 */
	@Override
	public void reload() {
		// Clearing isError lets a page that failed earlier report onLoadStared and onLoadSuccess
		// again after reloading.
		this.isError = false;
		this.mGodWebView.reload();
	}

	/**
	 * 页面后退
	 */
	@Override
	public void goBack() {
		this.mGodWebView.goBack();
	}

	/**
	 * 设置可见度
	 */
	@Override
	public void setVisibility(int visibility) {
		this.mGodWebView.setVisibility(visibility);
	}

	/**
	 * 执行js
	 */
	@Override
	public void evaluateJavascript(String js) {
		// Runs the script with no result callback, so its return value is discarded.
		evaluateJavascript(js, null);
	}

	@Override
	public void evaluateJavascript(final String script, final ValueCallback<String> resultCallback) {
		this.mGodWebView.runJavascript(script, resultCallback);
	}

	/**
	 * 在activity is paused 时通知webcore
	 */
	@Override
	public void onPause() {
		this.mGodWebView.onPause();

		// Stops the data-collection tracing that onConsoleMessage starts for console lines.
		DataCollection.stopAllMethodTracing();
	}

	/**
	 * 在activity is resumed 时通知webcore
	 */
	@Override
	public void onResume() {
		this.mGodWebView.onResume();
	}

	@Override
	public boolean requestFocus() {
		return this.mGodWebView.requestFocus();
	}

	@Override
	public void stopLoading() {
		this.mGodWebView.stopLoading();
	}

	@Override
	public void setWebClient(IWebView.IWebClient webClient) {
		this.mWebClient = webClient;
	}

	@Override
	public void destroy() {
		// Stops loading and detaches the client before destroying the view, so no load callbacks
		// reach the client during teardown.
		stopLoading();
		setWebClient(null);
		DataCollection.stopAllMethodTracing();
		this.mGodWebView.destroy();
		if (null != this.mGodWebView) {
			((AbsGlobWebViewExt) this.mGodWebView).registerWebviewScrollListener(null);
		}
	}

	@Override
	public View getView() {
		return this.mGodWebView.getWebView();
	}

	@Override
	public String getCachedUrl() {
		return this.mCachedUrl;
	}

	@Override
	public String getUrl() {
		return this.mGodWebView.getUrl();
	}

	@Override
	public boolean canGoBack() {
		return this.mGodWebView.canGoBack();
	}

	@Override
	public IBridge getJsBridge() {
		return this.mDefJsBridge;
	}

	@Override
	public void setWebViewSetting(final boolean isVerticalScrollBarEnabled) {
		Logger.d(TAG, "------setWebViewSetting--: " + isVerticalScrollBarEnabled);
		// The change is posted to the activity's handler and applied later, so getWebViewSetting
		// called right afterwards may still return the old value.
		mActivity.getHandler().post(new Runnable() {
			@Override
			public void run()
			{
				mGodWebView.setVerticalScrollBarEnabled(isVerticalScrollBarEnabled);
			}
		});
	}

	@Override
	public boolean getWebViewSetting() {
		boolean isVisible = this.mGodWebView.isVerticalScrollBarEnabled();

		Logger.d(TAG, "------getWebViewSetting--: " + isVisible);

		return isVisible;
	}

	@Override
	public void cacheOpen(final boolean isNeedCache) {
		Logger.i(TAG, "----cache Open----- : " + isNeedCache);

		// With caching allowed and Wi-Fi connected the mode is LOAD_DEFAULT; with caching allowed
		// but no Wi-Fi association it is LOAD_CACHE_ELSE_NETWORK; otherwise it is LOAD_NO_CACHE.
		// Because judgeNetWorkStatus checks only Wi-Fi, a device on mobile data alone takes the
		// cache-first branch.
		if(isNeedCache){
			if(this.judgeNetWorkStatus(this.mActivity)) {
				Logger.d(TAG, "检测到" + Build.BRAND.trim() + "机器，且有网络，默认开启WebView的缓存LOAD_DEFAULT！");
				this.mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			} else {
				Logger.d(TAG, "检测到" + Build.BRAND.trim() + "机器，无网络，默认开启WebView的缓存LOAD_CACHE_ELSE_NETWORK！");
				this.mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}
		} else {
			Logger.d(TAG, "检测到" + Build.BRAND.trim() + "机器，配置文件不允许其开启缓存，WebView的缓存设置为LOAD_NO_CACHE！");
			this.mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
	}

	@Override
	public boolean hasInjectBridge() {
		// Asks the bridge object itself; this is separate from the per-URL list checked by the
		// overload below.
		return mDefJsBridge.hasInjectBridge();
	}

	@Override
	public int getProgress() {
		return this.mGodWebView.getProgress();
	}

	@Override
	public boolean hasInjectBridge(String url) {
		// Matches by exact string equality. Entries come from addHasInjectBridge and from
		// shouldInterceptRequest when it serves the bridge script, and duplicates are kept.
		return this.mBridgeInjectedUrlList.contains(url);
	}

	@Override
	public void addHasInjectBridge(String url) {
		if(null != url) {
			this.mBridgeInjectedUrlList.add(url);
		}
	}

	@Override
	public void setHasInjectBridge(boolean hasInjectBridge) {
		this.mHasBridgeInjected = hasInjectBridge;
	}

	@Override
	public void handleTouchEventFromHtml() {
		Log.d(TAG, " handleTouchEventFromHtml ==== ");
		// The flag stays set until the next ACTION_UP in dispatchTouchEvent; while it is set,
		// ACTION_DOWN is reported as consumed.
		mHandleTouchFromHtml = true;
	}

	@Override
	public boolean isHandleTouchEventFromHtml() {
		return mHandleTouchFromHtml;
	}

	@Override
	public int getScrollY() {
		return this.mGodWebView.getScrollY();
	}

	/**
	 * 设置webview背景色
	 */
	@Override
	public void setBackgroundColor(int color) {
		if(null != mGodWebView) {
			this.mGodWebView.setBackgroundColor(color);
		}
	}
	
	//========================================Privater Function===========================================//

	/**
	 * 初始化配置整个webview需要的
	 */
	@SuppressWarnings("deprecation")
	private void initWebSetting() {
		Logger.d(TAG, "WebViewWrapper initWebSetting start");
		// Settings are fetched once and reused; updateUAString below reads them, so this lookup
		// has to come first.
		if (this.mWebSettings == null) {
			this.mWebSettings = this.mGodWebView.getSettings();
		}

		this.updateUAString();
		// A scale of 0 leaves the initial zoom to the web view's default, together with the
		// wide-viewport and overview settings below.
		this.mGodWebView.setInitialScale(0);

		// 开启调试
		if (0 != (this.mActivity.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
			this.mGodWebView.setWebContentsDebuggingEnabled(true);
		}

		this.mGodWebView.setVerticalScrollBarEnabled(true);

		// One private directory named database serves as both the app cache path and the database
		// path.
		final String cacheDir = this.mActivity.getContext().getDir("database",
				this.mActivity.getContext().MODE_PRIVATE).getPath();

		this.mWebSettings.setSavePassword(false);
		this.mWebSettings.setUseWideViewPort(true);
		this.mWebSettings.setLoadWithOverviewMode(true);
		this.mWebSettings.setSupportZoom(true);
		this.mWebSettings.setBuiltInZoomControls(true);
		this.mWebSettings.setDisplayZoomControls(false);

		// 设置是否支持Javascript
		this.mWebSettings.setJavaScriptEnabled(true);
		this.mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		this.mWebSettings.setAllowFileAccess(true);
		// File URLs may be loaded, but from SDK 16 pages opened from file URLs cannot read other
		// files or cross origins.
		if (Build.VERSION.SDK_INT >= 16) {
			this.mWebSettings.setAllowFileAccessFromFileURLs(false);
			this.mWebSettings.setAllowUniversalAccessFromFileURLs(false);
		}

		this.mWebSettings.setAppCachePath(cacheDir);
		// The app cache stays off even though its path is set; database and DOM storage are
		// enabled.
		this.mWebSettings.setAppCacheEnabled(false);
		this.mWebSettings.setDatabasePath(cacheDir);
		this.mWebSettings.setDatabaseEnabled(true);

		this.mWebSettings.setDomStorageEnabled(true);

		// 设置编码格式
		this.mWebSettings.setDefaultTextEncodingName("UTF-8");

		// cache 设置
		this.mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// Opens the icon database in a private htmlicon directory; favicons reach the client
		// through onReceivedIcon.
		this.mComponentFactory.createWebIconDatabase().open(this.mActivity.getContext().getDir("htmlicon", this.mActivity.getContext().MODE_PRIVATE).getPath());


		// WebViewWrapper 显示放大缩小
		this.mWebSettings.setSupportZoom(true);
		this.mWebSettings.setBuiltInZoomControls(true);

		// 允许https页面加载http等非安全链接的资源
		if (Build.VERSION.SDK_INT >= 21) {
			this.mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		/**=================================
		 * 拦截输出Log.以下通行
		 * （可拦截输出 alert + component + javascript)
		 * ================================
		 */
		this.mGodWebView.setWebChromeClient(new IGlobWebChromeClientFullScreenCB() {
			// State kept between onShowCustomView and onHideCustomView: the engine's callback, the
			// video view and the web view that was swapped out.
			WebChromeClient.CustomViewCallback customViewCallback;

			View myVideoView;
			View myWebview;
			IWebviewBusinessInterface businessInterface = null;
			// Captured once when this client is built; it is the view removed for full screen and
			// put back afterwards.
			View webview = mGodWebView.getWebView();

			@Override
			public void onProgressChanged(IGlobWebView view, int newProgress) {
				if (mWebClient != null) {
					mWebClient.isDoLoading(newProgress);
				}

				// 网页加载完毕
				if (newProgress == 100) {
					// At 100 percent, the title recorded for the current URL is re-announced when
					// it differs from mCurrentTitle. For example, page A stored "A", then page B
					// set "B"; going back to A reaches 100 and sends onReceivedTitle("A") even if
					// the engine does not resend the title.
					final String title = mDataMap.get(view.getUrl());
					if (!TextUtils.isEmpty(title) && !title.equals(mCurrentTitle)) {
						mCurrentTitle = title;
						if (null != mWebClient) {
							mWebClient.onReceivedTitle(title);
						}
					}
				}
			}

			/*
			 * 获取标题,最准确的记录最后一个非错误加载的url,title
			 */
			@Override
			public void onReceivedTitle(IGlobWebView view, String title) {
				final String url = view.getUrl();
				if (!TextUtils.isEmpty(title)) {
					// 当前的错误页面标题不记入mDataMap
					if(!isError) {
						mCurrentTitle = title;
						mDataMap.put(url, title);
					}

					// 重置错误
					isError = false;

					if (mWebClient != null) {
						mWebClient.onReceivedTitle(title);
					}
				}
			}

			@Override
			public void onReceivedIcon(IGlobWebView view, Bitmap icon) {
				if(null != mWebClient) {
					mWebClient.onReceivedFavicon(icon);
				}
			}

			/**
			 * 处理js桥通过prompt发来的请求
			 */
			@Override
			public boolean onJsPrompt(IGlobWebView view, String url, String message,
					String defaultValue, IGlobJsPromptResult result) {
				// The message must be a JSON object with a type field, and each branch reads its
				// keys with getString, which throws on a missing key. Text that is not JSON, such
				// as a plain page prompt, is caught below and confirmed empty, so no prompt dialog
				// is ever shown. For example, an exec message with entry, method and callback "c1"
				// runs asynchronously and confirms with no value.
				try {
					final JSONObject requestJson = new JSONObject(message);
					final String type = requestJson.getString("type");
					final String entry;
					String method;
					switch (type) {
						case "log":
							final String msg = requestJson.getString("message");
							Log.i(TAG, "webview print log : " + msg);
							result.confirm(); 
							break;
						case "trigger_event":
							final String code = requestJson.getString("code");
							final String param = requestJson.getString("param");
							mDefJsBridge.triggerEvent(code, param);
							result.confirm(); 
							break;
						case "register_event":
							final String eventName = requestJson.getString("eventName");
							final String callback = requestJson.getString("callback");
							mDefJsBridge.registerListener(eventName, callback);
							result.confirm(); 
							break;
						case "unregister_event":
							final String unregistetEventName = requestJson.getString("eventName");
							final String unregisterCallback = requestJson.getString("callback");
							mDefJsBridge.unRegisterListener(unregistetEventName, unregisterCallback);
							result.confirm(); 
							break;
						case "injectSuccess":
							mDefJsBridge.onInjectSuccess();
							result.confirm(); 
							break;
						case "require":
							entry = requestJson.getString("entry");
							// The value returned by require becomes the return value of the
							// script's prompt call.
							result.confirm(mDefJsBridge.require(entry)); 
							break;
						case "exec":
							entry = requestJson.getString("entry");
							method = requestJson.getString("method");

							final String args;
							// args is optional; when it is absent, null is passed to the bridge.
							if (requestJson.has("args")) {
								args = requestJson.getString("args");
							} else {
								args = null;
							}

							// isNull is true when callback is missing or JSON null; the call then
							// runs synchronously and its result goes back through confirm.
							// Otherwise the result is delivered later under the callback id and
							// the prompt is confirmed empty.
							if (requestJson.isNull("callback")) {
								result.confirm(mDefJsBridge.invokeMethod(entry, method, args)); 
							} else {
								final String callbackId = requestJson.getString("callback");
								mDefJsBridge.invokeMethodAsync(entry, method, args, callbackId);
								result.confirm();
							}
							break;
						case "sendMessageToNative":
							// For this type the keys eventName and callback carry the business
							// code and the parameter passed to sendMessageToNative.
							String bizCode = requestJson.getString("eventName");
							String paramToNative = requestJson.getString("callback");
							mDefJsBridge.sendMessageToNative(bizCode, paramToNative);
							result.confirm(); 
							break;
						case "deleteInstance":
							Logger.d(TAG, "onJsPrompt deleteInstance");
							// The instance id is read from the key entryName.
							String instanceId = requestJson.getString("entryName");
							mDefJsBridge.deleteInstance(instanceId);
							result.confirm(); 
							break;
						case "newInstance":
							Logger.d(TAG, "onJsPrompt newInstance");
							String paramString = requestJson.getString("params");
							result.confirm(mDefJsBridge.newInstance(paramString)); 
							break;
						default:
							Log.i(TAG, "js prompt: can't find type in json");
							result.confirm();
							break;
					}
				} catch (final JSONException e) {
					e.printStackTrace();
					// The prompt is confirmed even on a parse failure, so the script's prompt call
					// returns instead of staying blocked.
					result.confirm();
				}
				return true;
			}

			// 重写视频播放相关回调用来视频全屏播放
			@Override
			public void onShowCustomView(View view,
					WebChromeClient.CustomViewCallback callback) {
				// Full screen happens only when the activity context implements
				// IWebviewBusinessInterface; once set, businessInterface keeps its last value.
				if (mActivity.getContext() instanceof IWebviewBusinessInterface) {
					businessInterface = (IWebviewBusinessInterface) mActivity.getContext();
				}
				if (null != businessInterface) {
					// Replaces the web view with the video view in the same parent. If the web
					// view has no parent, nothing is stored and the later hide call does nothing.
					if (null != webview && null != webview.getParent()) {
						ViewGroup parent = (ViewGroup) webview.getParent();
						parent.removeView(webview);
						parent.addView(view);

						businessInterface.enterFullScreen();
						myVideoView = view;
						myWebview = webview;
						customViewCallback = callback;
					}
				}
			}

			@TargetApi(7)
			@Override
			public void onHideCustomView() {
				if (mActivity.getContext() instanceof IWebviewBusinessInterface) {
					businessInterface = (IWebviewBusinessInterface) mActivity.getContext();
				}

				if (null != businessInterface) {
					if (null != customViewCallback) {
						// Tells the engine the custom view is gone, then clears the callback so a
						// second hide call does not signal again.
						customViewCallback.onCustomViewHidden();
						customViewCallback = null;
					}
					// The web view is appended to the end of the parent that held the video view,
					// which need not be its original position among siblings.
					if (null != myVideoView && null != myVideoView.getParent()) {
						ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
						viewGroup.removeView(myVideoView);

						viewGroup.addView(webview);

						businessInterface.exitFullScreen();
					}
				}
			}

			@Override
			public boolean onConsoleMessage(CommonConsoleMessage consoleMessage){
				boolean isIntercept = false;
				// Builds a line from the timestamp, source, level, line number and text, logs it
				// and hands it to data collection. The result is the client's answer, or false
				// when there is no client or message.
				if(null != mWebClient && null != consoleMessage){
					final String logMsg = DateUtil.getDateStringFromMillisecond(System.currentTimeMillis(), Log_DATE) + " /" + consoleMessage.sourceId() + "  "
							+ consoleMessage.messageLevel().toString() + " /" + consoleMessage.lineNumber() + ": " + consoleMessage.message();

					//显示到logcat
					Logger.i(TAG, logMsg);

					DataCollection.startMethodTracing(mActivity.getContext().getApplicationContext(), "webview_consoleMsg", "saveConsoleMsg", logMsg);

					isIntercept = mWebClient.onConsoleMessage(consoleMessage);
				}

				return isIntercept;
			}
		});

		// 页面加载相关回调
		this.mGodWebView.setWebViewClient(new IGlobWebViewClientCB() {

			@Override
			public boolean shouldOverrideUrlLoading(IGlobWebView view,
					String url) {
				// Returns the client's answer; with no client it returns false and the engine
				// loads the URL itself.
				if(null != mWebClient){
					boolean result = mWebClient.shouldOverrideUrlLoading(url);
					if(result){
						return true;
					}
				}
				return false;
			}

			@Override
			public void onPageStarted(IGlobWebView view, String url, Bitmap favicon) {
				// Arming canJsInject here and clearing it after the first injection runs the
				// injected script at most once per page start, even if onPageFinished fires
				// repeatedly. The bridge is reset so per-page bridge state starts fresh.
				canJsInject = true;
				mDefJsBridge.resetBridge();
				if (null != mWebClient && !isError) {
					mWebClient.onLoadStared(url);
				}
			}

			@Override
			public void onPageFinished(IGlobWebView view, String url) {
				// A null script means nothing is injected, and canJsInject stays armed for a later
				// finish event.
				final String JsCode = WebviewJsInject.getJsCode(url, 1);
				if(null != view && null != JsCode){
					if(canJsInject){
						view.runJavascript(JsCode, null);
						canJsInject = false;
					}
				}

				// mCachedUrl is updated even after an error; only the success callback is
				// suppressed by isError.
				mCachedUrl = url;

				if (null != mWebClient && !isError) {
					mWebClient.onLoadSuccess();
				}
			}

			@Override
			public IGlobWebResourceResponse shouldInterceptRequest(IGlobWebView view, String url) {
				// The client's interception is checked first. A stream is wrapped with a MIME type
				// derived from the URL and UTF-8; an interception with a null stream is only
				// logged and falls through to the checks below.
				if(null != mWebClient){
					IHttpRequestInterceptionBean bean = mWebClient.shouldInterceptRequest(view.getWebView(), url);
					if(null != bean){
						if(bean.isInterception()){
							if(null != bean.getInterceptionInputStream()){
								final String mime = WebViewUtil.getMimeType(url);
								return mComponentFactory.createWebResourceResponse(mime, "UTF-8", bean.getInterceptionInputStream());
							}else {
								Logger.d(TAG, "拦截了http请求，但是没有内容，内容是null ");
							}
						}
					}
				}

				// js桥的请求返回本地的NativeInterface.js
				if (WebViewUtil.filterBridgeUrl(url)) {
					// Bridge script requests are answered from the bundled asset. The page URL,
					// not the script URL, is recorded, and it is read inside a runnable posted to
					// the activity's handler rather than on the thread delivering this callback.
					try {
						final InputStream inputStream =
								mActivity.getContext().getAssets().open("mafwebview/NativeInterface.js");
						mActivity.getHandler().post(new Runnable() {
							@Override
							public void run()
							{
								String desUrl = view.getUrl();
								mBridgeInjectedUrlList.add(desUrl);
							}
						});
						return mComponentFactory.createWebResourceResponse("text/javascript", "UTF-8", inputStream);
					} catch (final IOException e) {
						// When the asset cannot be opened, null is returned and the engine fetches
						// the request normally.
						mHasBridgeInjected = false;
						e.printStackTrace();
					}
				}else {
					// onLoadResource is reported only for requests that are not bridge URLs,
					// including those the client declined to intercept.
					if(null != mWebClient){
						mWebClient.onLoadResource(url);
					}
				}
				return null;
			}

			/**
			 * 请求错误回调
			 */
			@Override
			public void onReceivedError(IGlobWebView view, int errorCode, String description, String failingUrl) {
				// 标记
				isError = true;

				if (null != mWebClient) {
					mWebClient.onLoadFail(failingUrl, errorCode);
				}

			}

			/**
			 * https请求错误回调
			 */
			@Override
			public void onReceivedSslError(IGlobWebView view, ISslErrorHandler handler, ISslError error) {
				// The SSL handler is passed to the client to decide; without a client, nothing
				// here calls proceed or cancel on it.
				if (mWebClient != null) {
					mWebClient.onReceivedSslError(view.getUrl(), handler, error);
				}
			}

			/**
			 * 历史记录更新回调
			 */
			@Override
			public void doUpdateVisitedHistory(IGlobWebView view, String url, boolean isReload) {
				if (null != mWebClient) {
					mWebClient.doUpdateVisitedHistory(url, isReload);
				}
			}
			
		});

		this.mGodWebView.setDownloadListener(new IGlobDownloadListenerCB(){
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				// Download requests are forwarded unchanged; with no client they are ignored.
				if (null != mWebClient) {
					mWebClient.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
				}
			}
		});

		Logger.i(TAG, "WebViewWrapper initWebSetting end");
	}

	/**
	 * update UA String when webview set
	 *
	 */
	private void updateUAString() {
		// Extends the engine's agent string. With a config manager the result looks like
		// "<original>; SmartCanWebView/1.2.3 NetType/<value> Language/zh PackageName/com.x
		// AppName/Demo AndoidSDKVersion/28". Null fields become empty strings, and a null network
		// state becomes NONE.
		String originUA = this.mWebSettings.getUserAgentString();
		StringBuilder sb = new StringBuilder();
		sb.append(originUA).append("; SmartCanWebView/1.2.3 ");
		String appName;
		String packageName;
		String language;
		IWebConfigManager.NET_TYPE netState;
		if (null != this.mWebConfigManager){

			if (null == this.mWebConfigManager.getAppName()) {
				appName = "";
			}else{
				appName = this.mWebConfigManager.getAppName();
			}

			if (null == this.mWebConfigManager.getPackageName()) {
				packageName = "";
			}else{
				packageName = this.mWebConfigManager.getPackageName();
			}

			if (null == this.mWebConfigManager.getLanguage()) {
				language = "";
			}else{
				language = this.mWebConfigManager.getLanguage();
			}

			// A null network state from the config manager is replaced by NONE before its value is
			// appended.
			netState = null != this.mWebConfigManager.getNetState() ? this.mWebConfigManager.getNetState() : IWebConfigManager.NET_TYPE.NONE;

			sb.append("NetType/").append(netState.getValue())
					.append(" Language/").append(language)
					.append(" PackageName/").append(packageName)
					.append(" AppName/").append(appName);

		}
		sb.append(" AndoidSDKVersion/").append(android.os.Build.VERSION.SDK_INT);
		this.mWebSettings.setUserAgentString(sb.toString());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev, boolean superResult) {
		// ACTION_DOWN is reported as consumed when the HTML flag is set or the view consumed it.
		// For example, after handleTouchEventFromHtml and a super result of false, DOWN returns
		// true so the following MOVE events keep arriving.
		boolean r = false;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(mHandleTouchFromHtml || superResult){
					r = true;
				}
				break;

			case MotionEvent.ACTION_UP:
				// With no break, ACTION_UP clears the flag and then falls through to default,
				// returning the view's own result.
				mHandleTouchFromHtml = false;
			default:
				r = superResult;
				break;
		}
		return r;
	}

	/**
	 * 判断网络状态
	 * webview框架自己的实现
	 * @param activity
	 * @return
	 */
	private boolean judgeNetWorkStatus(AbsActivity activity){
		// Reports a connection only when Wi-Fi is enabled and associated with a network, where a
		// network id of -1 means not associated. A null activity or context gives false, and
		// mobile data alone also gives false.
		boolean isConnected = false;
		if(null == activity || null == activity.getContext() || null == activity.getContext().getApplicationContext()){
			Logger.w(TAG, "null == activity || null == activity.getContext() || null == activity.getContext().getApplicationContext()");
		}else{
			final Context context = activity.getContext();
			// 通过wifi的连接状态判断是否有网络
			final WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(context.WIFI_SERVICE);
			if(wifiMgr.isWifiEnabled()){
				final WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
				if(wifiInfo.getNetworkId() != -1){
					isConnected = true;
				}
			}
		}

		return isConnected;
	}
}
