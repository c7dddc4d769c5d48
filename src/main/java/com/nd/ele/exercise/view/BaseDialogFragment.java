/*
 * Base for the exercise module's dialog fragments: it fixes a frameless dialog style with no
 * window animation, inflates the subclass's getLayoutId layout into mRootView, and gives
 * subclasses toast and view-lookup helpers, with a LazyFragmentPageDelegate tagged "ele_exercise"
 * as page delegate.
 */
package com.nd.ele.exercise.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.sdp.imapp.fix.Hack;

public abstract class BaseDialogFragment extends BaseEleDialogFragment {

    public BaseDialogFragment() {
        // Boolean.FALSE unboxes to false, so the print never executes; the block only references
        // Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate
        // rather than a later callback.
        setStyle(STYLE_NO_FRAME, R.style.EleExerciseCommonDialog);
    }

    @Override
    protected int getAnimStyle() {
        return R.style.EleExerciseNoAnim;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's own layout params are not resolved against a
        // container.
        mRootView = inflater.inflate(getLayoutId(), null);
        return mRootView;
    }

    /**
     * 取得当前Fragment的布局id
     * @return
     */
    protected abstract int getLayoutId();

    @NonNull
    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyFragmentPageDelegate(this, this, "ele_exercise");
    }

    /**
     * 显示toast提示
     * @param message
     */
    protected void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Toast提示
     *
     * @param strId
     */
    protected void showMessage(int strId) {
        showMessage(getString(strId));
    }

    @SuppressWarnings("unchecked")
    protected <T> T findView(int id) {
        // Returns null before the view exists or after it is destroyed; the unchecked cast means a
        // wrong type fails at the caller's assignment.
        return getView() == null ? null : (T) getView().findViewById(id);
    }
}
