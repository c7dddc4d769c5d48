/*
 * Base activity for the collection screens. It records whether the device is a tablet, sets the
 * subclass's layout, and then injects mDataLayer from the shared AppComponent. It also supplies a
 * lazy page delegate bound to the collection component id. Subclasses give only a layout id and
 * read the data layer through getDataLayer.
 */
package com.nd.ele.collection.view.base;

import android.os.Bundle;
import android.widget.Toast;

import com.nd.android.skin.ISkinDelegate;
import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.ele.collection.service.protocol.DataLayer;
import com.nd.ele.collection.view.inject.component.AppComponent;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

import javax.inject.Inject;

public abstract class BaseCompatActivity extends BaseEleCompatActivity implements ISkinDelegate {

    /**
     * Filled only by the injection in afterCreate; it stays null until then.
     */
    @Inject
    DataLayer mDataLayer;

    protected boolean mTablet;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        // Computed before setContentView, so the flag is already set by the time the layout is
        // inflated.
        mTablet = AndroidUtil.isTabletDevice(this);
        setContentView(getLayoutId());
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Injection happens here and not in onBaseCreate, so code that runs during onBaseCreate
        // must not use mDataLayer.
        AppComponent.Instance
                .get()
                .inject(this);
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * The cast is unchecked; asking for the wrong view type fails with ClassCastException where
     * the result is assigned.
     */
    protected <T> T findView(int id) {
        return (T) findViewById(id);
    }

    protected abstract int getLayoutId();

    protected void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * 自定义该Activity 的PageDelegate
     */
    @Override
    protected RxPageDelegate generatePageDelegate() {
        // The component id string ties page loading to the collection component; BaseFragment and
        // BaseSingleActivity pass the same string.
        return new LazyActivityPageDelegate(this, this, "com.nd.sdp.component.e101-collection");
    }
}
