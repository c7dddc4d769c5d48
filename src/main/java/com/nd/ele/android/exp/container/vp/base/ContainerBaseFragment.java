/*
 * Abstract fragment base that asks AppComponent to inject it during afterCreate, setting
 * mDataLayer for subclasses to fetch through getDataLayer. Anything reading the field before
 * afterCreate sees null.
 */
package com.nd.ele.android.exp.container.vp.base;

import android.os.Bundle;

import com.nd.ele.android.exp.container.inject.component.AppComponent;
import com.nd.ele.android.exp.core.base.BaseCoreFragment;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import javax.inject.Inject;

/**
 * ContainerBaseFragment
 * <p>To create the BaseFragment of module</p>
 */

public abstract class ContainerBaseFragment extends BaseCoreFragment {

    /**
     * Written by ContainerBaseFragment_MembersInjector during afterCreate.
     */
    @Inject
    DataLayer mDataLayer;

    public ContainerBaseFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    /**
     * EvaMemoryContainerFragment calls super here first, so its injection happens before its own
     * setup.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        AppComponent.Instance.get().inject(this);
    }
}
