/*
 * Loads a report page into a WebView, with a MAC credential added to the URL. loadArchivement
 * passes a path in the intent, afterCreate reads it and sets up the header back button and the web
 * clients, and onResume builds the signed URL and loads it. onDestroy tears the WebView down.
 */
package com.nd.hy.android.elearning.specialtycourse.view.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.specialtycourse.module.MacInfo;
import com.nd.hy.android.elearning.specialtycourse.utils.AppFactoryConfWrapper;
import com.nd.hy.android.elearning.specialtycourse.view.base.BaseActivity;
import com.nd.hy.android.elearning.specialtycourse.widget.stickylistheaders.custom.SimpleHeader;
import com.nd.hy.android.webview.library.WebViewDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;

public class WebActivity extends BaseActivity {

    private static final String URI_KEY = "URI_KEY";
    /**
     * Path relative to the report host, taken from the intent extra in afterCreate.
     */
    String uri;

    private SimpleHeader mSimpleHeader;
    private WebViewDelegate mWebViewDelegate;
    WebView mWebview;

    /**
     * The path is added straight after the host, and the MAC is added after it with "&", so it
     * joins any query the path already has.
     */
    public static void loadArchivement(Context context, String uri) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(URI_KEY, uri);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The URL is rebuilt each time the activity resumes, so a new MAC is computed and the page
        // loads again on return.
        mWebViewDelegate.go(constructArchivementUrl());
    }

    private String constructArchivementUrl() {
        StringBuffer stringBuffer = new StringBuffer();
        String host = AppFactoryConfWrapper.get().getHostReport();
        String clearHost = host;
        // At most one of the two scheme prefixes can match, so only one substring is taken.
        if (host.startsWith("http://")) {
            clearHost = host.substring("http://".length());
        }
        if (host.startsWith("https://")) {
            clearHost = host.substring("https://".length());
        }
        if (clearHost.endsWith("/")) {
            clearHost = clearHost.substring(0, clearHost.length() - 1);
        }
        stringBuffer.append(host);
        stringBuffer.append(uri);

        //calculate mac content
        String nativeMacContent = SecurityDelegate.getInstance()
                .calculateMACContent(
                        0,
                        clearHost,
                        "/" + uri,
                        false
                );
        // calculateMACContent returns JSON, which Gson maps onto MacInfo to get the token, nonce
        // and mac.
        MacInfo mInfo = new Gson().fromJson(nativeMacContent, MacInfo.class);
        String macValue =
                "MAC id=\"" + mInfo.getAccess_token() + "\"" +
                        ",nonce=\"" + mInfo.getNonce() + "\"" +
                        ",mac=\"" + mInfo.getMac() + "\"";
        // Base64.NO_WRAP keeps the output on one line, and the value is URL-encoded for the query.
        stringBuffer.append("&__mac=").append(Uri.encode(Base64.encodeToString(macValue.getBytes(), Base64.NO_WRAP)));
        return stringBuffer.toString();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        uri = getIntent().getStringExtra(URI_KEY);
        mSimpleHeader = (SimpleHeader) findViewById(R.id.mHeaderView);
        mWebview = (WebView) findViewById(R.id.webView);
        mSimpleHeader.bindLeftView(null, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebViewDelegate = WebViewDelegate.target(mWebview)
                .defaultSettings()
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Every followed link loads in this same WebView, so navigation stays
                        // inside the activity.
                        mWebview.loadUrl(url);
                        return true;
                    }
                })
                .setWebChromeClient(new WebChromeClient() {

                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        // The page's title becomes the header text as soon as the WebView reports
                        // it.
                        mSimpleHeader.setCenterText(title);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_spec_web_activity;
    }

    @Override
    protected void onDestroy() {
        if (mWebview != null) {
            // Blanks the content and the history, takes the WebView out of its parent and then
            // destroys it, all before super.onDestroy. The cast below expects the WebView to still
            // be attached to a ViewGroup.
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebview.clearHistory();

            ((ViewGroup) mWebview.getParent()).removeView(mWebview);
            mWebview.destroy();
            mWebview = null;
        }
        super.onDestroy();
    }
}
