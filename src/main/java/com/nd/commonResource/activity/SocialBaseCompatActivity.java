package com.nd.commonResource.activity;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

/**
 * The base screen of the social components: the common resource screen, with its skin and theme
 * lifecycles.
 */
public class SocialBaseCompatActivity extends CommonBaseCompatActivity {
}
