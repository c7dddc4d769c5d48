package com.nd.commonResource.activity;

import android.os.Bundle;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

/**
 * The base screen of the social components: the common resource screen, with its skin and theme
 * lifecycles, whose own theme (initTheme) is set before it is created.
 */
public class SocialBaseCompatActivity extends CommonBaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initTheme();
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the screen's theme; by default the manifest's stays.
     */
    protected void initTheme() {
    }
}
