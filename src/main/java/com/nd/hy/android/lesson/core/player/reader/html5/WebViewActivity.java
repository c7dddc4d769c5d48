/*
 * Shows an HTML5 document in a WebView. Online, it loads the document URI directly. Offline, it
 * hands the URI to DecompressThreadManager and loads index.html from the folder that is reported
 * back. The document and online flag come from the launch extras through @Restore, and afterCreate
 * picks the path. Results arrive on the main thread through the DecompressListener callbacks.
 */
package com.nd.hy.android.lesson.core.player.reader.html5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.lesson.core.views.base.BaseCourseActivity;
import com.nd.hy.android.webview.library.WebViewDelegate;
import com.nd.sdp.ele.android.reader.core.model.Document;

public class WebViewActivity extends BaseCourseActivity implements DecompressListener {

    public static final String BUNDLE_KEY_DOCUMENT = "document";
    public static final String BUNDLE_KEY_ONLINE   = "online";

    @Restore(BUNDLE_KEY_DOCUMENT)
    Document mDocument;

    WebView mWebView;

    @Restore(BUNDLE_KEY_ONLINE)
    boolean online;

    /**
     * Offline by default, so the document goes through decompression before display.
     */
    public static void start(Context context, Document document) {
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_DOCUMENT, document);
        bundle.putBoolean(BUNDLE_KEY_ONLINE, false);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void start(Context context, Document document, boolean online) {
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_DOCUMENT, document);
        bundle.putBoolean(BUNDLE_KEY_ONLINE, online);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_lesson_activity_webview;
    }

    @Override
    protected void beforeCreate(Bundle savedInstanceState) {
        super.beforeCreate(savedInstanceState);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mWebView = (WebView) findViewById(R.id.wv_content);
        if (online) {
            WebViewDelegate.target(mWebView).defaultSettings().go(mDocument.getDocUri());
        } else {
            // The document URI serves as the task key, so a second screen opening the same
            // document joins the running job.
            DecompressThreadManager.getInstance().addTask(mDocument.getDocUri(), this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Swaps in a near-empty page so the previously loaded content is unloaded from the view.
        mWebView.loadData("<a></a>", "text/html", "utf-8");

    }

    @Override
    public void onComplete(String path) {
        mDocument.setDocUri("file://" + path+"index.html");
        WebViewDelegate.target(mWebView).defaultSettings().go(mDocument.getDocUri());
    }

    @Override
    public void onError(Throwable throwable) {

    }
}
