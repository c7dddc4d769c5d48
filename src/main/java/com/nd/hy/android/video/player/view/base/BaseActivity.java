package com.nd.hy.android.video.player.view.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The video component's page base: reads the intent, sets the page's layout, finds its views and
 * lets the page act before and after.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        beforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        getIntentData(getIntent());
        setContentView(getLayoutId());
        initView();
        afterCreate(savedInstanceState);
    }

    protected abstract void getIntentData(Intent intent);

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void beforeCreate(Bundle savedInstanceState);

    protected abstract void afterCreate(Bundle savedInstanceState);
}
