package com.nd.ele.android.exp.ability.vp.base;

import android.os.Bundle;

import com.nd.ele.android.exp.core.base.BaseCoreDialogFragment;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.ability.inject.component.AppComponent;

import javax.inject.Inject;

/**
 * A page of the ability tests, with their data layer.
 */
public abstract class AbilityBaseDialogFragment extends BaseCoreDialogFragment {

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
