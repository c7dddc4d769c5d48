package com.nd.hy.elearnig.certificate.sdk.view.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.hy.elearnig.certificate.sdk.request.ClientApi;
import com.nd.hy.elearnig.certificate.sdk.request.depend.EleCertificateManagerComponent;

import javax.inject.Inject;

/**
 * The certificate pages' fragment base: inflates getLayoutId() once the component is ready, and
 * holds the injected ClientApi.
 */
public abstract class BaseFragment extends BaseEleFragment {

    @Inject
    ClientApi mClientApi;

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyFragmentPageDelegate(this, this, "ecertificate");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected abstract int getLayoutId();

    protected ClientApi getClienApi() {
        if (mClientApi == null) {
            EleCertificateManagerComponent.Instance.get().inject(this);
        }
        return mClientApi;
    }

    protected void showMessage(String message) {
        if (getActivity() != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
