/*
 * Base dialog fragment that subclasses fill with a layout id and an initView hook. createView
 * inflates the layout into mRootView and then calls initView, where getViewById can find children.
 * It also applies a frameless dialog style and swaps window animations around pause and restart on
 * non-tablets. Declared loaders are destroyed when the view goes away, and subclasses get short
 * toasts and an Rx helper tied to the lifecycle.
 */
package com.nd.sdp.android.mutual.frame.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.sdp.android.mutual.frame.view.utils.ToastFilterHelper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseDialogFragment extends BaseEleDialogFragment {

    protected View mRootView;

    protected boolean mTablet;

    private boolean bResetAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mTablet is fixed at creation; on tablets, onStart and onPause leave window animations
        // untouched.
        if (AndroidUtil.isTabletDevice(getActivity())) {
            mTablet = true;
        }
        setStyle(STYLE_NO_FRAME, R.style.CommonsDialog);
    }

    @Override
    protected int getAnimStyle() {
        return 0; //不显示默认的动画
    }

    /**
     * 退出时Activity的style
     * @return 动画样式
     */
    public int getExitAnimStyle() {
        return 0;
    }

    @Override
    public void onStart() {
        /**
         *  第一次不应该进入onStart设置该属性，因为第一次进入不是resume起来的，而是新建的，不应该作用进入动画
         */
        if (bResetAnimation) {
            if (!mTablet) {
                if (getDialog() != null && getDialog().getWindow() != null) {
                    getDialog().getWindow().setWindowAnimations(getExitAnimStyle());
                }
            }
        } else {
            bResetAnimation = true;
        }
        super.onStart();
    }

    @Override
    public void onPause() {
        // FIXME  照成Dialog移除的时候，没有动画自定义
        if (!mTablet) {
            if (getDialog() != null && getDialog().getWindow() != null) {
                // Sets a no-animation window style while paused; the next onStart puts
                // getExitAnimStyle back.
                getDialog().getWindow().setWindowAnimations(R.style.EleMfDialogWindowNoAnim);
            }
        }
        super.onPause();
    }


    protected abstract int getLayoutId();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // initView runs only after mRootView is assigned, so getViewById works from there on.
        mRootView = inflater.inflate(getLayoutId(), null);
        initView();
        return mRootView;
    }

    protected abstract void initView();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subclasses list loader ids by overriding getLoaderIds. Only positive ids are destroyed,
        // and the default null skips the loop.
        if (getLoaderIds() != null) {
            for (int loaderId : getLoaderIds()) {
                if (loaderId > 0) {
                    getLoaderManager().destroyLoader(loaderId);
                }
            }
        }
    }

    public int[] getLoaderIds() {
        return null;
    }

    protected void showMessage(final String msg) {
        new ToastFilterHelper.ToastBuilder().setToastMsg(msg).setToastTime(1500).show();
    }

    protected void showMessage(final int id) {
        new ToastFilterHelper.ToastBuilder().setToastMsg(id).setToastTime(1500).show();
    }

    protected final <E extends View> E getViewById(int id) {
        try {
            return (E) mRootView.findViewById(id);
        } catch (ClassCastException ex) {
            throw ex;
        }
    }

    protected <T> Observable<T> bind(Observable<T> observable) {
        // After bindLifecycle ties the stream to this fragment, work runs on the io scheduler and
        // results arrive on the main thread.
        return super.bindLifecycle(observable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
