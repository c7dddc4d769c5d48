/*
 * Cordova activity that shows one web page under a toolbar, with a menu spinner while loading and
 * a title that falls back to the page's own. setData loads the url from the intent extras and
 * exposes an "ndplatform" JavaScript object built from the params extra. It also flags history to
 * be cleared when the first page finishes. Links the page opens are handed to WebActivity instead
 * of loading here. The up button steps back in web history, and doUpdateVisitedHistory shows it
 * only when there is somewhere to go back to.
 */
package com.nd.android.sdp.cordova.lib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.org.apache.cordova.CordovaActivity;
import com.nd.org.apache.cordova.engine.SystemWebViewClient;
import com.nd.org.apache.cordova.engine.SystemWebViewEngine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexWebAcitivity extends CordovaActivity {

	public static final String PARAM_URL = "url";

	public static final String PARAM_TITLE = "title";

	public static final String PARAM_HEADERS = "headers";

	public static final String PARAM_ND_PARAMS = "params";

	private WebView mWebView;

	private MenuItem mProgressMenu;

	private String mTitle;

	/**
	 * True from each setData until the next onPageFinished, which clears history so the loaded url
	 * becomes the first entry.
	 */
	private boolean mCleanHistory;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init();
		// setData uses mWebView and appView, so it runs only after init.
		setData(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setData(intent);
	}

	private void setData(Intent pIntent) {
		// Expects the extras that startUrl puts on the intent; an intent with no extras throws
		// NullPointerException.
		mTitle = pIntent.getExtras().getString(PARAM_TITLE);
		String url = pIntent.getExtras().getString(PARAM_URL);
		this.loadUrl(url);
		if (!TextUtils.isEmpty(mTitle)) {
			getSupportActionBar().setTitle(mTitle);
		}

		mCleanHistory = true;

		String ndParams = pIntent.getExtras().getString(PARAM_ND_PARAMS);
		// The params string, possibly null, is handed to NDPlatform on every new intent.
		mWebView.addJavascriptInterface(new NDPlatform(ndParams), "ndplatform");
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Up steps back one web page instead of finishing the activity.
		appView.backHistory();
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu pMenu) {
		// Item id 1 with an empty title whose spinner view is shown on page start and hidden on
		// page finish.
		mProgressMenu = pMenu.add(Menu.NONE, 1, 100, "");
		mProgressMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		mProgressMenu.setActionView(R.layout.cordova_common_progressbar);
		return super.onCreateOptionsMenu(pMenu);
	}

	@Override
	protected void createViews() {
		super.createViews();
		initWebView();
		RelativeLayout container = new RelativeLayout(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		container.setLayoutParams(params);
		container.setBackgroundResource(android.R.color.white);

		View toolbar = LayoutInflater.from(this).inflate(R.layout.common_toolbar, null);
		Toolbar mToolbar = (Toolbar) toolbar.findViewById(R.id.toolbar);
		this.setSupportActionBar(mToolbar);
		// The up arrow starts hidden; doUpdateVisitedHistory turns it on once back navigation is
		// possible.
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		this.getSupportActionBar().setTitle("");

		RelativeLayout.LayoutParams toolButtomParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		toolButtomParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		webViewParams.addRule(RelativeLayout.BELOW, toolbar.getId());

		container.addView(toolbar, toolButtomParams);
		container.addView(mWebView, webViewParams);

		setContentView(container);
	}

	private void initWebView() {
		SystemWebViewEngine systemWebViewEngine = (SystemWebViewEngine) this.appView.getEngine();
		mWebView = (WebView) systemWebViewEngine.getView();


		mWebView.setWebViewClient(new SystemWebViewClient(systemWebViewEngine) {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The page title is used only when the intent gave no title.
				if (TextUtils.isEmpty(mTitle)) {
					getSupportActionBar().setTitle(mWebView.getTitle());
				}

				if (null != mProgressMenu) {
					mProgressMenu.setVisible(false);
				}

				// Clearing here, after the first load finishes, drops the entries from before
				// setData.
				if (mCleanHistory) {
					appView.clearHistory();
					mCleanHistory = false;
				}

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (null != mProgressMenu) {
					mProgressMenu.setVisible(true);
				}
				if (TextUtils.isEmpty(mTitle)) {
					getSupportActionBar().setTitle(R.string.cordova_opengning);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView pView, String pUrl) {
				// Every navigation the page starts opens in a new WebActivity; returning true
				// keeps this view on its page.
				WebActivity.startUrl(IndexWebAcitivity.this, pUrl);
				return true;
			}

			@Override
			public void doUpdateVisitedHistory(WebView pView, String pUrl, boolean pIsReload) {
				// Shows up for a non-reload navigation when the view can go back and no history
				// clear is pending.
				if (!pIsReload && mWebView.canGoBack() && !mCleanHistory && getSupportActionBar() != null) {
					getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				}
				// Runs after the show check, so an empty back stack or pending clear always wins
				// and hides the arrow.
				if (!appView.canGoBack() || mCleanHistory) {
					if (getSupportActionBar() != null) {
						getSupportActionBar().setDisplayHomeAsUpEnabled(false);
					}
				}
			}
		});

	}

	public static void startUrl(Context pContext, String url) {
		// Overloads fill missing values with null and a back-button flag of true before reaching
		// the full form.
		startUrl(pContext, url, null, null, true);
	}

	public static void startUrl(Context pContext, String url, String headers) {
		startUrl(pContext, url, null, headers, true);
	}

	public static void startUrl(Context pContext, String url, String title, String headers) {
		startUrl(pContext, url, title, headers, true);
	}

	public static void startUrl(Context pContext, String url, String title, String headers, boolean pNeedBackBtn) {
		startUrl(pContext, url, title, headers, null, pNeedBackBtn);
	}

	public static void startUrl(Context pContext, String url, String title, String headers, String pNdParams, boolean pNeedBackBtn) {
		Intent intent = new Intent(pContext, IndexWebAcitivity.class);
		intent.putExtra(PARAM_URL, url);
		intent.putExtra(PARAM_HEADERS, headers);
		intent.putExtra(PARAM_TITLE, title);
		intent.putExtra(PARAM_ND_PARAMS, pNdParams);
		pContext.startActivity(intent);
	}

	/**
	 * Copies each top-level key through optString, so numbers become their text and nested objects
	 * their JSON text; an empty object gives an empty map.
	 */
	public static Map<String, String> toMap(JSONObject object) throws JSONException {
		Map<String, String> map = new HashMap<>();
		Iterator<String> keysItr = object.keys();
		while (keysItr.hasNext()) {
			String key = keysItr.next();
			String value = object.optString(key);
			map.put(key, value);
		}
		return map;
	}

}
