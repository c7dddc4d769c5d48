/*
 * Base for the module's dialog fragments. It injects dependencies, records whether the host is a
 * tablet, and applies a frameless dialog theme with no animation. It also inflates the subclass's
 * layout into the inherited mRootView. Subclasses supply getLayoutId and cannot override onResume.
 */
package com.nd.hy.android.e.train.certification.library.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.e.train.certification.library.view.inject.component.AppComponent;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

/**
 * DialogFragment base
 */
public abstract class BaseDialogFragment extends BaseEleDialogFragment {

    protected boolean mTablet;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        AppComponent.Instance.get().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTablet = AndroidUtil.isTabletDevice(getActivity());
        // setStyle is called in onCreate because DialogFragment reads the style when it builds the
        // dialog, which happens after onCreate.
        setStyle(STYLE_NO_FRAME, R.style.EleEtcCommonDialog);
    }

    @Override
    protected int getAnimStyle() {
        return R.style.EleEtcNoAnim;
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        mRootView = layoutInflater.inflate(getLayoutId(),null);
        return mRootView;
    }


    protected abstract int getLayoutId();

    @Override
    public final void onResume() {
        super.onResume();
    }

    protected void showMessage(String message) {
        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
    }

    protected void showMessage(int id) {
        // getString needs the fragment to be attached to an activity when this is called.
        showMessage(getString(id));
    }

    @SuppressWarnings("unchecked")
    protected <T> T findView(int id){
        // Returns null instead of throwing when the fragment has no view yet or no longer has one.
        return getView() == null? null : (T)getView().findViewById(id);
    }

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyFragmentPageDelegate(this, this, "e_train_certification");
    }
}
