package com.nd.commonResource.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the common resource activities (BaseHeaderActivity): a plain AppCompat activity.
 */
public class BaseActivity extends AppCompatActivity {
}
