/*
 * Base for the module's activities. It injects mDataLayer through the app component, records
 * whether the device is a tablet before setting the subclass's layout, and supplies a lazy page
 * delegate. Subclasses provide getLayoutId and cannot override onResume.
 */
package com.nd.hy.android.e.train.certification.library.view.base;

import android.os.Bundle;
import android.widget.Toast;

import com.nd.android.skin.ISkinDelegate;
import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.e.train.certification.library.view.inject.component.AppComponent;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.hy.e.train.certification.data.service.DataLayer;

import javax.inject.Inject;

/**
 * Activity base
 */
public abstract class BaseActivity extends BaseEleCompatActivity implements ISkinDelegate {

    @Inject
    DataLayer                     mDataLayer;

    protected boolean             mTablet;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Injection through the app component is what fills the @Inject field mDataLayer.
        AppComponent.Instance.get().inject(this);
    }

    public DataLayer getDataLayer() {
        // Injects on demand while the field is still null, so callers that reach getDataLayer
        // before afterCreate still get a value.
        if(mDataLayer==null) {
            AppComponent.Instance.get().inject(this);
        }
        return mDataLayer;
    }
    
    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        // mTablet is set before setContentView, so getLayoutId may use it to pick a tablet layout.
        mTablet = AndroidUtil.isTabletDevice(this);
        setContentView(getLayoutId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    @Override
    public final void onResume(){
        super.onResume();
    }

    protected void showMessage(String message) {
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

    @SuppressWarnings("unchecked")
    protected <T> T findView(int id){
        // The cast is unchecked: a mismatched type fails with ClassCastException where the caller
        // assigns the result.
        return (T)findViewById(id);
    }

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyActivityPageDelegate(this,this, "e_train_certification");
    }

}
