/*
 * Sample screen that shows the web view layout; it supplies no presenter and in afterCreate only
 * looks up the view with id wb_content.
 */
package com.nd.ele.android.barrier.main.vp.sample;

import android.os.Bundle;
import android.webkit.WebView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.barrier.main.vp.base.view.BaseBarrierMvpActivity;
import com.nd.ele.android.mvp.presenter.EleMvpPresenter;
import com.nd.sdp.imapp.fix.Hack;

/**
 * WebView 示例 Activity
 */
public class BarrierSampleWebviewActivity extends BaseBarrierMvpActivity {

    public BarrierSampleWebviewActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout must hold a WebView with id wb_content, because afterCreate casts the found
        // view to WebView.
        return R.layout.ele_bar_activity_barrier_sample_webview;
    }

    @Override
    protected EleMvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        WebView webView = (WebView) findView(R.id.wb_content);
    }
}
