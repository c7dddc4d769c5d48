/*
 * Attaches the banner display to the host activity's window for the life of a fragment: onCreate
 * builds a BannerViewDisplay on the decor view and onDestroy tears it down, while the other
 * lifecycle callbacks do nothing.
 */
package com.nd.android.im.extend.bannerview;

import android.app.Activity;
import android.support.annotation.Keep;
import android.view.ViewGroup;

import com.nd.android.im.extend.interfaces.IFragmentLifeCycle;
import com.nd.android.im.extend.interfaces.context.IContext;
import com.nd.sdp.android.common.res.StyleUtils;

/**
 * Keeps the class from being removed or renamed by code shrinking.
 */
@Keep
public class BannerViewLifeCycleImpl implements IFragmentLifeCycle<IContext> {
    private BannerViewDisplay mBannerViewDisplay;

    @Override
    public void onCreate(IContext pContext) {
        Activity vActivity = StyleUtils.contextWrapperToActivity(pContext.getContext());
        // If the context does not resolve to an activity, no display is created and onDestroy
        // finds the field null.
        if (vActivity == null) {
            return;
        }

        ViewGroup vDecorView = (ViewGroup) vActivity.getWindow().getDecorView();
        mBannerViewDisplay = new BannerViewDisplay(vDecorView);
    }

    @Override
    public void onStart(IContext pContext) {

    }

    @Override
    public void onResume(IContext pContext) {

    }

    @Override
    public void onPause(IContext pContext) {

    }

    @Override
    public void onStop(IContext pContext) {

    }

    @Override
    public void onFinish(IContext pContext) {

    }

    @Override
    public void onDestroy(IContext pContext) {
        if (mBannerViewDisplay != null) {
            mBannerViewDisplay.onDestroy();
        }
    }

    @Override
    public void onActivityCreated(IContext pContext) {

    }
}
