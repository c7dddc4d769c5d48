package com.nd.hy.android.elearning.specialtycourse.view.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;
import com.nd.hy.android.elearning.specialtycourse.ElSpecialtyCourseComponent;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

/**
 * 专业课对话框基类: inflates getLayoutId().
 */
public abstract class BaseDialogFragment extends BaseEleDialogFragment {

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyFragmentPageDelegate(this, this, ElSpecialtyCourseComponent.LAZY_KEY);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected abstract int getLayoutId();

    protected void showMessage(String message) {
        if (getActivity() != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
