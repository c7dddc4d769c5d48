package com.nd.ele.android.exp.wq.base;

import android.os.Bundle;

import com.nd.ele.android.exp.core.base.BaseCoreFragment;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.wq.inject.component.AppComponent;

import javax.inject.Inject;

/**
 * A page of the wrong-question book, with its data layer.
 */
public abstract class BaseWqFragment extends BaseCoreFragment {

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
