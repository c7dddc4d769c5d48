/*
 * Abstract dialog-fragment base that, in its afterCreate hook, has AppComponent inject this
 * instance, filling mDataLayer for subclasses to read through getDataLayer. Until afterCreate has
 * run, the field and its getter give null.
 */
package com.nd.ele.android.exp.container.vp.base;

import android.os.Bundle;

import com.nd.ele.android.exp.container.inject.component.AppComponent;
import com.nd.ele.android.exp.core.base.BaseCoreDialogFragment;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import javax.inject.Inject;

/**
 * ContainerBaseDialogFragment
 * <p>To create the BaseDialogFragment of module</p>
 */

public abstract class ContainerBaseDialogFragment extends BaseCoreDialogFragment {

    /**
     * Assigned by ContainerBaseDialogFragment_MembersInjector; package-private so that class can
     * write it directly.
     */
    @Inject
    DataLayer mDataLayer;

    public ContainerBaseDialogFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Subclasses overriding this hook must call super, or injection never happens.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        AppComponent.Instance.get().inject(this);
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }
}
