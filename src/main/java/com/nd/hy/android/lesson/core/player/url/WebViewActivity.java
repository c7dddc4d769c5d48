/*
 * Opens a course resource's URL in a WebView under a toolbar titled with the resource title. It
 * also tells the course plugin when the resource is opened and closed. The resource and course
 * info are restored from the launch extras. afterCreate binds the views, sets up the toolbar,
 * loads the URL, then reports OPEN, while onDestroy unloads the page and reports CLOSE. Back walks
 * the WebView history before leaving.
 */
package com.nd.hy.android.lesson.core.player.url;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.lesson.core.expand.CourseStudyExpander;
import com.nd.hy.android.lesson.core.expand.listener.OnResourceListener;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.views.base.BaseCourseActivity;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.android.webview.library.WebViewDelegate;

public class WebViewActivity extends BaseCourseActivity {

    public static final String BK_PLATFORM_COURSE_INFO = "PlatformCourseInfo";
    public static final String BK_PLATFORM_RESOURCE    = "PlatformResource";

    Toolbar mToolbar;
    WebView mWebView;

    @Restore(BK_PLATFORM_RESOURCE)
    PlatformResource    mPlatformResource;
    @Restore(BK_PLATFORM_COURSE_INFO)
    PlatformCourseInfo  mPlatformCourseInfo;

    /**
     * Set only by openUrl; onBackPressed checks it before using the page history.
     */
    WebViewDelegate mWebViewDelegate;

    public static void start(Context context, PlatformCourseInfo courseInfo,
                             PlatformResource resource) {
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle b = new Bundle();
        b.putSerializable(BK_PLATFORM_COURSE_INFO, courseInfo);
        b.putSerializable(BK_PLATFORM_RESOURCE, resource);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_lesson_activity_res_url;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Both views must be bound before setToolbar and openUrl, which read these fields.
        mToolbar = (Toolbar) findViewFromId(R.id.tb_common);
        mWebView = (WebView) findViewById(R.id.wv_content);
        setToolbar();
        openUrl();
        afterOpen();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return false;
    }

    private void setToolbar() {
        ActionBar actionBar = this.getSupportActionBar();
        // Installs the toolbar only when no action bar exists yet; the calls below then configure
        // whichever bar is active.
        if (actionBar == null) {
            this.setSupportActionBar(mToolbar);
        }
        this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ele_lesson_ic_back_selector);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.ele_lesson_tab_text));

        // Requires mPlatformResource to have been restored from the extras, as start supplies it.
        mToolbar.setTitle(mPlatformResource.getTitle());
    }

    private void openUrl() {
        mWebViewDelegate = WebViewDelegate.target(mWebView)
                .defaultSettings()
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                })
                .go(mPlatformResource.getUrlLocation());
    }

    @Override
    public void onBackPressed() {
        // Example: after the first page and two followed links, two presses step back to the first
        // page, and a third press finishes.
        if (mWebViewDelegate != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unloads the page before CLOSE is reported, mirroring the html5 viewer.
        mWebView.loadData("<a></a>", "text/html", "utf-8");
        sendAction(OnResourceListener.Action.CLOSE);
    }

    private void afterOpen() {
        sendAction(OnResourceListener.Action.OPEN);
    }

    /**
     * Looks up the course-study expander's app id through MethodBridge, fetches that plugin's
     * context, and passes the action with the current resource. Any exception along this chain is
     * printed and dropped, so opening and closing the screen never fail because of it.
     */
    private void sendAction(OnResourceListener.Action action) {
        try {
            PluginApplication<CourseStudyExpander> pluginApplication = PluginServices.getInstance()
                    .getPluginApplication(((CourseStudyExpander) MethodBridge.call("com.nd.hy.android.platform.course.getCourseStudyExpander")).getAppId());
            CourseStudyExpander courseStudyExpander = pluginApplication.getPluginContext().get();
            courseStudyExpander.onResourceAction(action, mPlatformResource);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
