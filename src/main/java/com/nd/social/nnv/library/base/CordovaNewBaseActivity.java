/*
 * Base activity for Cordova-hosted web pages, with subclasses supplying the title bar through
 * setTitle. onCreate reads intent flags, runs Cordova init, takes the engine's WebView, exposes
 * Java objects to page scripts, registers with EventBus and then loads the title and URL from the
 * intent. The WebView client forwards page start and finish back here, so a missing title is first
 * filled with a loading text and later with the page's own title. onDestroy undoes the stack and
 * EventBus registrations made in onCreate.
 */
package com.nd.social.nnv.library.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.nd.android.sdp.cordova.lib.NDPlatform;
import com.nd.app.factory.tbdx.R;
import com.nd.org.apache.cordova.CordovaActivity;
import com.nd.org.apache.cordova.engine.SystemWebViewClient;
import com.nd.org.apache.cordova.engine.SystemWebViewEngine;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.social.nnv.library.event.IEvent;
import com.nd.social.nnv.library.event.IEventListener;
import com.nd.social.nnv.library.jscall.AnlysisTools;
import com.nd.social.nnv.library.jscall.JsHttpRequest;
import com.nd.social.nnv.library.jscall.JsSaveSp;
import com.nd.social.nnv.library.util.DisplayUtil;
import com.nd.social.nnv.library.util.Utils;

import de.greenrobot.event.EventBus;

import utils.StackManager;

/**
 * Cordova容器基类
 */

public abstract class CordovaNewBaseActivity extends CordovaActivity implements IEventListener<IEvent> {
    public final static String TAG = CordovaNewBaseActivity.class.getSimpleName();
    public final static String IS_BACK_GONE = "is_back_gone";
    public final static String IS_FIRST_GRADE_PAGE = "is_first_grade_page";
    public final static String TITLE_COLOR = "title_color";
    /**
     * isBackGone and mIsFirstGradePage are filled from intent extras in onCreate, before
     * initComponent runs.
     */
    protected boolean isNeedAnalysis, mIsFirstGradePage, isBackGone;
    public static final String PARAM_URL = "url";
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_ND_PARAMS = "params";
    private String title;
    public WebView mWebView;
    private JsHttpRequest mJsHttpRequest;

    public CordovaNewBaseActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StackManager.putFragmentActivity(this);
        // Defaults to true, so the back button stays hidden unless the intent passes false.
        isBackGone = getIntent().getBooleanExtra(IS_BACK_GONE, true);
        String isFirstGradePage = getIntent().getStringExtra(IS_FIRST_GRADE_PAGE);
        // The string extra must equal the key text itself, is_first_grade_page; any other value,
        // such as "true", leaves the flag false.
        mIsFirstGradePage = !TextUtils.isEmpty(isFirstGradePage) && IS_FIRST_GRADE_PAGE.equals(isFirstGradePage);
        // appView is checked only after initComponent has run Cordova init. Without a view the
        // JavaScript bridges are skipped, but loadData still runs.
        initComponent();
        if (null != appView) {
            Logger.d(TAG, "init js");
            initWebView();
            // The request bridge must exist before addJsHttpRequestListener is called, because
            // that method does nothing while mJsHttpRequest is null.
            mJsHttpRequest = new JsHttpRequest(mWebView);
            addJsHttpRequestListener(null);
            mWebView.addJavascriptInterface(mJsHttpRequest, "JsHttpRequest");
            mWebView.addJavascriptInterface(new JsSaveSp(getApplicationContext()), "JsSaveSp");
            // getExtras() is dereferenced directly, so the starting intent must carry extras. A
            // missing params string reaches NDPlatform as null.
            String params = this.getIntent().getExtras().getString(PARAM_ND_PARAMS);
            mWebView.addJavascriptInterface(new NDPlatform(params), "ndplatform");
            mWebView.addJavascriptInterface(AnlysisTools.getInstance(this), "AnlysisTools");
        }
        // Registered before loadData and unregistered in onDestroy. IEvent posts arrive in
        // onEvent.
        EventBus.getDefault().register(this);
        loadData(getIntent());
    }

    protected void initWebView() {
        SystemWebViewEngine engine = appView.getEngine();
        mWebView = (WebView) engine.getView();
        mWebView.setWebViewClient(new SystemWebViewClient(engine){
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                CordovaNewBaseActivity.this.onPageStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                CordovaNewBaseActivity.this.onPageFinished(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // The openLink result is returned to the WebView; true means the link was handled
                // here and the WebView does not load it itself.
                return DisplayUtil.openLink(CordovaNewBaseActivity.this, url);
            }
        });
    }

    public void onPageStarted(final String url) {
        // Shown only when no title came from the intent, so a given title is never replaced by the
        // loading text.
        if (TextUtils.isEmpty(title)) {
            setTitle(getString(R.string.cordova_opengning));
        }
    }

    public void onPageFinished(String url) {
        Logger.d(TAG, "onPageFinished, url: " + url + ", address: " + this.hashCode());
        if (TextUtils.isEmpty(title) && appView != null) {
            // The page title is read 500 ms after the page finishes instead of at once. appView is
            // checked again inside the task before the title is set.
            mWebView.postDelayed(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    if (appView != null) {
                        setTitle(mWebView.getTitle());
                    }
                }
            }, 500);
        }
    }

    protected void initComponent() {
        super.init();
    }

    /**
     * Returns false by default, so createViews skips Cordova's own layout; a subclass returns true
     * to keep it.
     */
    protected boolean isCreateViews() {
        return false;
    }

    @Override
    protected void createViews() {
        if (isCreateViews()) {
            super.createViews();
        }
    }

    protected void loadData(Intent it) {
        if (null != it) {
            // Stores the intent title so the page callbacks know whether to show loading and page
            // titles.
            title = it.getExtras().getString(PARAM_TITLE);
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
            String url = it.getExtras().getString(PARAM_URL);
            Logger.d(TAG, "Url: " + url);
            Logger.d(TAG, "language: " + ClientResourceUtils.getAppMafAcceptLanguage());
            // The URL is rewritten by Utils.replaceUrlByLanguage before loading. An empty result
            // is only logged and nothing is loaded.
            url = Utils.replaceUrlByLanguage(url);
            Logger.d(TAG,"after replace Url: " + url);
            if (TextUtils.isEmpty(url)) {
                Logger.d("test", "Url Is Null!!!");
            } else {
                loadUrl(url);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StackManager.pullFragmentActivity(this);

        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置页面标题
     *
     * @param title 标题
     */
    protected abstract void setTitle(String title);

    @Override
    public void onEvent(IEvent iEvent) {

    }

    /**
     * 设置标题栏背景
     *
     * @param title_bar 标题栏View
     * @param bgColor   背景颜色，为空或无法解析时使用默认背景
     * @param defId     默认背景id
     */
    @Deprecated
    protected void setTitleBg(View title_bar, String bgColor, int defId) {
        if (null != title_bar) {
            try {
                // A colour Color.parseColor accepts, e.g. #3366FF, is applied and returns early.
                // An empty string or one it rejects, e.g. 3366FF without #, falls through to the
                // defId resource.
                if (!TextUtils.isEmpty(bgColor)) {
                    title_bar.setBackgroundColor(Color.parseColor(bgColor));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            title_bar.setBackgroundResource(defId);
        }
    }

    protected void setBackBtnStatus(View back_btn) {
        // INVISIBLE hides the button but keeps its layout space. Otherwise a click finishes the
        // activity.
        if (isBackGone) {
            back_btn.setVisibility(View.INVISIBLE);
        } else {
            back_btn.setVisibility(View.VISIBLE);
            back_btn.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    protected void addJsHttpRequestListener(JsHttpRequest.OnJsHttpRequestListener listener) {
        // Has no effect before onCreate creates mJsHttpRequest, or when appView was absent.
        if (null != mJsHttpRequest) {
            mJsHttpRequest.setOnJsHttpRequestListener(listener);
        }
    }

}
