/*
 * Base for the module's non-dialog fragments: it inflates the subclass's getLayoutId layout,
 * forces subclasses to implement afterCreate, and offers a typed view lookup on mRootView plus
 * toast helpers, using the same "ele_exercise" page delegate as the dialog base.
 */
package com.nd.ele.exercise.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.sdp.imapp.fix.Hack;

public abstract class BaseFragment extends BaseEleFragment {

    public BaseFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing container with attachToRoot false applies the parent's layout params while
        // leaving the attach to the fragment framework.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected abstract int getLayoutId();

    @Override
    protected abstract void afterCreate(Bundle savedInstanceState);

    @SuppressWarnings("unchecked")
    protected final <E extends View> E findViewById(int id) {
        try {
            // Searches mRootView rather than getView(); the result type is inferred from the
            // caller's target variable.
            return (E) mRootView.findViewById(id);
        } catch (ClassCastException ex) {
            Log.e("GET_VIEW", "Could not cast View to concrete class.", ex);
            throw ex;
        }
    }

    @NonNull
    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyFragmentPageDelegate(this, this, "ele_exercise");
    }

    /**
     * 显示toast提示
     *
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
}
