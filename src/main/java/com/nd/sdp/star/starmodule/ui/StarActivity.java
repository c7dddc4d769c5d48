package com.nd.sdp.star.starmodule.ui;

import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCallBackWeakFactory;

import android.os.Bundle;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The star components' activity: onCreate runs onBasicCreate (layout and views), then
 * afterCreate (data).
 */
public abstract class StarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBasicCreate(savedInstanceState);
        afterCreate(savedInstanceState);
    }

    protected abstract void onBasicCreate(Bundle savedInstanceState);

    protected void afterCreate(Bundle savedInstanceState) {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    private final StarCallBackWeakFactory callBackFactory = new StarCallBackWeakFactory();

    /**
     * A callback that is dropped once this page is gone.
     */
    protected <T> StarCallBack<T> weakWrap(StarCallBack<T> callBack) {
        return callBackFactory.weakWrap(callBack);
    }
}
