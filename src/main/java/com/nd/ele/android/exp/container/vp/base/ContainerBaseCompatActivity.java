/*
 * Abstract activity base whose afterCreate hook asks the application-wide AppComponent to inject
 * this instance, which fills mDataLayer so subclasses can read it through getDataLayer. Injection
 * happens only in afterCreate, so the field stays null until that hook has run.
 */
package com.nd.ele.android.exp.container.vp.base;

import android.os.Bundle;

import com.nd.ele.android.exp.container.inject.component.AppComponent;
import com.nd.ele.android.exp.core.base.BaseCoreCompatActivity;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import javax.inject.Inject;

/**
 * ContainerBaseCompatActivity
 * <p>To create the BaseCompatActivity of module</p>
 */

public abstract class ContainerBaseCompatActivity extends BaseCoreCompatActivity {

    /**
     * Set by the injector during afterCreate, not in the constructor; package-private so the
     * injector in this package can assign it directly.
     */
    @Inject
    DataLayer mDataLayer;

    public ContainerBaseCompatActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A subclass that overrides this hook without calling super skips injection and leaves
     * mDataLayer null.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        AppComponent.Instance.get().inject(this);
    }

    /**
     * Returns null if called before afterCreate has injected the field.
     */
    public DataLayer getDataLayer() {
        return mDataLayer;
    }

}
