/*
 * Displays help text passed in the "KEY_RANK_HELP_TEXT" extra, under a toolbar whose back arrow
 * closes the screen. When the activity is recreated, the text comes from the saved state;
 * otherwise it comes from the launch intent. onSaveInstanceState stores the text again, so it
 * survives recreation.
 */
package com.nd.sdp.android.ranking;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.star.starmodule.ui.StarActivity;
import com.nd.smartcan.appfactory.utils.StatusBarUtils;

public class RankingNativeHelpActivity extends StarActivity {

    private TextView mHelpContent;
    private String mHelpText;
    private Toolbar mToolbar;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_ranking_native_help);

        StatusBarUtils.setDefaultWindowStatusBarColor(this);

    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.rank_list_help);

        mHelpContent = (TextView) findViewById(R.id.ranking_help_content);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The views are looked up first, because getParamFromBundle writes straight into
        // mHelpContent.
        if (savedInstanceState != null) {
            getParamFromBundle(savedInstanceState);
        } else {
            getParamFromBundle(getIntent().getExtras());
        }

    }

    private void getParamFromBundle(Bundle bundle) {

        if (bundle != null) {
            mHelpText = bundle.getString("KEY_RANK_HELP_TEXT", "");
            // Empty or missing text leaves the view empty.
            if (!TextUtils.isEmpty(mHelpText)) {
                mHelpContent.setText(mHelpText);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the text as read, which can be null if no bundle was delivered.
        outState.putString("KEY_RANK_HELP_TEXT", mHelpText);
    }
}
