/*
 * Base activity that, in afterCreate, injects a DataLayer from the shared AppComponent and exposes
 * it to subclasses; getDataLayer returns null until that injection has run.
 */
package com.nd.ele.android.exp.wq.base;

import android.os.Bundle;

import com.nd.ele.android.exp.core.base.BaseCoreCompatActivity;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.wq.inject.component.AppComponent;

import javax.inject.Inject;

public abstract class BaseWqCompatActivity extends BaseCoreCompatActivity {

    @Inject
    DataLayer mDataLayer;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        AppComponent.Instance.get().inject(this);
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

}
