package com.nd.ele.android.exp.main.base;

import android.os.Bundle;

import com.nd.ele.android.exp.core.base.BaseCoreCompatActivity;

/**
 * A page of the exam player's own (its sample pages).
 */
public abstract class MainBaseCompatActivity extends BaseCoreCompatActivity {

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
