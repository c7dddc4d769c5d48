/*
 * Gives the enroll module's dialog fragments a shared setup. onCreate applies the CommonsDialog
 * theme, and createView inflates the layout id a subclass returns from getLayoutId and keeps it in
 * mRootView for that subclass's view lookups. Page handling is delegated to the lazy-fragment
 * delegate built by EnrollLaunchUtil.
 */
package com.nd.hy.android.enroll.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.hy.android.enroll.utils.EnrollLaunchUtil;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 报名DialogFragment基类
 *
 */
public abstract class BaseEnrollDialogFragment extends BaseEleDialogFragment {

    public static final String TAG = BaseEnrollDialogFragment.class.getSimpleName();

    public BaseEnrollDialogFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Declared final, so subclasses cannot override onResume; it only forwards to the superclass.
     */
    @Override
    public final void onResume() {
        super.onResume();
    }

    // 自定义PageDelegate
    @Override
    protected RxPageDelegate generatePageDelegate() {
        return EnrollLaunchUtil.getLazyFragmentPageDelegate(this, this);
    }

    // 设置对话框主题
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Style 0 is STYLE_NORMAL. The theme must be set before the dialog is built. Subclasses
        // that call setStyle after super.onCreate replace this theme with their own.
        setStyle(0, R.style.CommonsDialog);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getAnimStyle() {
        return 0;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with a null parent, so the root element's layout params are not
        // resolved against a container. Subclasses read their child views through the stored
        // mRootView.
        mRootView = inflater.inflate(getLayoutId(), null);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    // fragment布局文件
    protected abstract int getLayoutId();
}
