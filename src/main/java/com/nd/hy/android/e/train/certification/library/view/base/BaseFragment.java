/*
 * Base for the module's fragments. It injects mDataLayer through the app component, inflates the
 * subclass's layout, and offers toast and typed view-lookup helpers. It also supplies a lazy page
 * delegate with the same tag as the other bases. onResume is final, so subclasses need other
 * hooks.
 */
package com.nd.hy.android.e.train.certification.library.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;
import com.nd.hy.android.e.train.certification.library.view.inject.component.AppComponent;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.hy.e.train.certification.data.service.DataLayer;

import javax.inject.Inject;

/**
 * Fragment base
 */
public abstract class BaseFragment extends BaseEleFragment{

    @Inject
    DataLayer mDataLayer;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        AppComponent.Instance.get().inject(this);
    }

    public DataLayer getDataLayer() {
        // If mDataLayer is still null, for example before afterCreate runs, injection happens here
        // so that early callers still get the injected value.
        if(mDataLayer==null) {
            AppComponent.Instance.get().inject(this);
        }
        return mDataLayer;
    }

    protected abstract int getLayoutId();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), null);
    }


    protected void showMessage(String message) {
        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
    }

    protected void showMessage(int id) {
        showMessage(getString(id));
    }

    @Override
    public final void onResume(){
        super.onResume();
    }

    @SuppressWarnings("unchecked")
    protected <T> T findView(int id){
        // Gives null outside the span in which getView exists, so callers must check the result
        // before use.
        return getView() == null? null : (T)getView().findViewById(id);
    }

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyFragmentPageDelegate(this, this, "e_train_certification");
    }

}
