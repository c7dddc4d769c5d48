/*
 * Shows a failure state when course info or catalog loading fails and lets the user retry. The
 * view stays hidden after creation and after each successful course or catalog update. On either
 * error, if the expander still lacks course info or the catalog, it shows the state text with a
 * load-failed message and hides the play button. Tapping that text re-requests whichever piece is
 * missing through MethodBridge and switches the text to a loading message, while the play button
 * opens mPlatformResource when that is set.
 */
package com.nd.hy.android.lesson.core.expand.plugins;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.lesson.core.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.tree.PlatformChapterTree;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.imapp.fix.Hack;

public class CsSingleResPlugin extends AbsCsPlugin implements View.OnClickListener {

    TextView mTvState;
    Button mBtnPlay;

    /**
     * Copies of the latest updates; the error checks and the retry read the expander's values
     * through getPlatformCourseInfo and getPlatformCatalog instead.
     */
    PlatformCourseInfo mPlatformCourseInfo;
    PlatformChapterTree mPlatformCatalog;
    PlatformResource mPlatformResource;
    boolean mIsSingleResource;

    public CsSingleResPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // The plugin starts hidden, shows only the tap-to-retry state text when loading fails, and
        // hides again once content arrives.
        hide();
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        // The views are found only here, so showLoadingFail needs onBindView to have run first.
        mTvState = (TextView) view.findViewById(R.id.tv_state);
        mBtnPlay = (Button) view.findViewById(R.id.btn_operation);
        mTvState.setOnClickListener(this);
        mBtnPlay.setOnClickListener(this);
    }

    private void showContent() {
        hide();
    }

    private void showLoadingFail() {
        show();
        mBtnPlay.setVisibility(View.GONE);
        mTvState.setVisibility(View.VISIBLE);
        mTvState.setText(R.string.e_lesson_listview_loadfail);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_state) {
            // Only a missing piece is requested again; when both are missing, both calls go out.
            if (getPlatformCourseInfo() == null) {
                MethodBridge.call("com.nd.hy.android.platform.course.RequestCourseInfo");
            }
            if (getPlatformCatalog() == null) {
                MethodBridge.call("com.nd.hy.android.platform.course.RequestCatalog");
            }
            mTvState.setText(R.string.ele_lesson_request_loading);
        } else if (v.getId() == R.id.btn_operation) {
            if (mPlatformResource != null) {
                openPlatformResource(mPlatformResource);
            }
        }
    }

    @Override
    public void onCourseUpdate(PlatformCourseInfo courseInfo) {
        super.onCourseUpdate(courseInfo);
        mPlatformCourseInfo = courseInfo;
        showContent();
    }

    @Override
    public void onCourseError(Throwable throwable) {
        super.onCourseError(throwable);
        // Example: the catalog has loaded but course info failed, so getPlatformCourseInfo is null
        // and the failure state appears; if both are already present, an error on a later refresh
        // leaves the view hidden.
        if (getPlatformCourseInfo() == null || getPlatformCatalog() == null) {
            showLoadingFail();
        }
    }

    @Override
    public void onCatalogUpdate(PlatformChapterTree catalog) {
        super.onCatalogUpdate(catalog);
        mPlatformCatalog = catalog;
        showContent();
    }

    @Override
    public void onCatalogError(Throwable throwable) {
        super.onCatalogError(throwable);
        if (getPlatformCourseInfo() == null || getPlatformCatalog() == null) {
            showLoadingFail();
        }
    }
}
