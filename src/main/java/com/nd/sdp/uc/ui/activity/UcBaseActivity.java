/*
 * Base activity for the user-center screens. It fixes the orientation from the login page config,
 * sets the layout's toolbar as the action bar with an up arrow, treats up as a cancelled back
 * press, and sends page start/end analytics on resume and pause.
 */
package com.nd.sdp.uc.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.commons.util.logger.Logger;

public class UcBaseActivity extends CommonBaseCompatActivity {

    private static final String TAG = "UcBaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the config has no uc_is_landscape value, the default false gives portrait.
        boolean isLandscape = UcComponentUtils.getLoginPageConfig().getPropertyBool("uc_is_landscape", false);
        Logger.d(TAG, "isLandscape=" + isLandscape);
        // The orientation is requested before super.onCreate, so it is in place before the base
        // class builds the screen.
        setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Clears the window background, leaving the inflated layout to draw the whole screen.
        getWindow().setBackgroundDrawable(null);
        super.setContentView(layoutResID);
        // initView must run after inflation because it looks up the toolbar in the new layout.
        initView();
    }

    private void initView() {
        View v = findViewById(R.id.toolbar);
        // Layouts without a Toolbar under this id keep whatever action bar the theme provides.
        if (v instanceof Toolbar) {
            setSupportActionBar((Toolbar) v);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The result is set to RESULT_CANCELED before going back, so the caller sees a cancel when
        // up is pressed.
        setResult(RESULT_CANCELED);
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageStart", this.getClass().getSimpleName());
        UcComponentUtils.sentDataAnalyticsEvent(this, "onresume", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageEnd", this.getClass().getSimpleName());
        UcComponentUtils.sentDataAnalyticsEvent(this, "onpause", null);
    }
}
