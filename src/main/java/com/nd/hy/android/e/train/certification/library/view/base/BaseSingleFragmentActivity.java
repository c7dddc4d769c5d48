/*
 * Base for activities that host one fragment of type F. It takes its container layout from this
 * module, records whether the device is a tablet, offers a toast helper and a lazy page delegate,
 * and forbids overriding onResume.
 */
package com.nd.hy.android.e.train.certification.library.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.nd.android.skin.ISkinDelegate;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;
import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

/**
 * SingleFragmentActivity base
 */
public abstract class BaseSingleFragmentActivity<F extends Fragment> extends BaseEleSingleFragmentActivity<F> implements ISkinDelegate {

    protected boolean mTablet;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        // mTablet is set only after super.onBaseCreate returns, so code run inside that call still
        // sees false.
        mTablet = AndroidUtil.isTabletDevice(this);
    }


    protected int getContainerLayout() {
        // Subclasses may override this to host F in a different container layout.
        return R.layout.ele_etc_single_fragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume(){
        super.onResume();
    }

    protected void showMessage(String message) {
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyActivityPageDelegate(this,this, "e_train_certification");
    }

}
