package com.nd.hy.elearnig.certificate.sdk.view.certificate2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.nd.hy.elearnig.certificate.sdk.view.base.BaseActivity;

/**
 * Shows a received certificate, drawn from its html.
 */
public class RealCtfActivity extends BaseActivity {

    private static final String KEY_HTML = "html";

    public static void start(Context context, String html) {
        Intent intent = new Intent(context, RealCtfActivity.class);
        intent.putExtra(KEY_HTML, html);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadDataWithBaseURL(null, getIntent().getStringExtra(KEY_HTML), "text/html", "UTF-8", null);
    }
}
