package com.nd.ele.android.exp.period.vp.base;

import android.os.Bundle;

import com.nd.ele.android.exp.core.base.BaseCoreCompatActivity;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.period.inject.component.AppComponent;

import javax.inject.Inject;

/**
 * A page of the periodic and online exams, with their data layer.
 */
public abstract class PeriodBaseCompatActivity extends BaseCoreCompatActivity {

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
