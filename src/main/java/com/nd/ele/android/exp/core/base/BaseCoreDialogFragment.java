/*
 * Abstract dialog fragment base that applies a frameless dialog theme with no animation. It
 * inflates the subclass layout into mRootView and supplies a LazyFragmentPageDelegate tied to a
 * fixed component id. It also has toast and view-lookup helpers scoped to the fragment's own view.
 */
package com.nd.ele.android.exp.core.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.widget.CommonToast;
import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.sdp.imapp.fix.Hack;

public abstract class BaseCoreDialogFragment extends BaseEleDialogFragment {

    public BaseCoreDialogFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only if called before the dialog is built, which is why it sits in
        // onCreate rather than later in the lifecycle.
        setStyle(STYLE_NO_FRAME, R.style.EleExpComDialog);
    }

    @Override
    protected int getAnimStyle() {
        return R.style.EleExpComNoAnim;
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflating with a null parent drops the layout root's own layout_ attributes; the view is
        // also kept in mRootView.
        mRootView = layoutInflater.inflate(getLayoutId(), null);
        return mRootView;
    }


    @Override
    @NonNull
    protected RxPageDelegate generatePageDelegate() {
        return new LazyFragmentPageDelegate(this, this, "com.nd.sdp.component.elearning-exam-player");
    }

    protected abstract int getLayoutId();

    public void showMessage(String message) {
        CommonToast.show(getContext(), message);
    }

    public void showMessage(int resId) {
        showMessage(getString(resId));
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        // Returns null before the view is created or after it is destroyed, instead of throwing.
        return getView() == null ? null : (T) getView().findViewById(id);
    }
}
