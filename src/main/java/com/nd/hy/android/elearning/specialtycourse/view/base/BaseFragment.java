package com.nd.hy.android.elearning.specialtycourse.view.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.specialtycourse.ElSpecialtyCourseComponent;
import com.nd.hy.android.elearning.specialtycourse.request.ClientApi;
import com.nd.hy.android.elearning.specialtycourse.request.depend.ElSpecialtyCourseManagerComponent;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;

import javax.inject.Inject;

/**
 * 专业课Fragment基类: inflates getLayoutId(); afterCreate runs once the component is ready, with
 * the REST client injected.
 */
public abstract class BaseFragment extends BaseEleFragment {

    @Inject
    ClientApi mClientApi;

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyFragmentPageDelegate(this, this, ElSpecialtyCourseComponent.LAZY_KEY);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void callback(Bundle savedInstanceState) {
        if (ElSpecialtyCourseManagerComponent.Instance.get() != null) {
            ElSpecialtyCourseManagerComponent.Instance.get().inject(this);
        }
        super.callback(savedInstanceState);
    }

    protected abstract int getLayoutId();

    /** The title (a string resource) of a fragment shown as a tab. */
    public int getSubPageTitle() {
        return 0;
    }

    public ClientApi getmClienApi() {
        return mClientApi;
    }

    protected void showMessage(String message) {
        if (getActivity() != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
