/*
 * Activity lifecycle service that forwards each skin callback to a per-activity delegate. An
 * activity that implements ISkinLifeCycleDelegate and returns a non-null wrapper gets that
 * wrapper. Every other activity shares one DefaultSkinLifeCycle created in the static initializer.
 * onApplyThemeStyle is the one callback not forwarded; it applies the SkinSearchViewStyle overlay
 * to the activity theme itself.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.serviceloader.annotation.Service;

@Service(value = IActivityLifeCycle.class)
public class SkinLifeCycle implements ISkinLifeCycle {

    /**
     * One instance for the whole process, shared by all activities without a wrapper of their own.
     */
    private static ISkinLifeCycle sDefaultLifeCycleDelegate;

    static {
        sDefaultLifeCycleDelegate = new DefaultSkinLifeCycle();
    }

    @NonNull
    private ISkinLifeCycle getSkinDelegate(Activity activity) {
        // The wrapper is looked up again on every callback, so an activity may return a different
        // one over its life.
        ISkinLifeCycle wrapper = null;
        if (activity instanceof ISkinLifeCycleDelegate) {
            wrapper = ((ISkinLifeCycleDelegate) activity).getWrapperLifeCycle();
        }
        return wrapper == null ? sDefaultLifeCycleDelegate : wrapper;
    }

    @Override
    public void onThemeApplyComplete(CommonBaseCompatActivity activity, int pageKey) {
        getSkinDelegate(activity).onThemeApplyComplete(activity, pageKey);
    }

    @Override
    public void onActivityCreated(CommonBaseCompatActivity activity, Bundle savedInstanceState) {
        getSkinDelegate(activity).onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityPaused(CommonBaseCompatActivity activity) {
        getSkinDelegate(activity).onActivityPaused(activity);
    }

    @Override
    public void onActivitySaveInstanceState(CommonBaseCompatActivity activity,
                                            Bundle outState) {
        getSkinDelegate(activity).onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onApplyTheme(CommonBaseCompatActivity activity) {
        getSkinDelegate(activity).onApplyTheme(activity);
    }

    @Override
    public void onActivityDestroyed(CommonBaseCompatActivity activity) {
        getSkinDelegate(activity).onActivityDestroyed(activity);
    }

    @Override
    public void onActivityResumed(CommonBaseCompatActivity activity) {
        getSkinDelegate(activity).onActivityResumed(activity);
    }

    @Override
    public void onActivityStopped(CommonBaseCompatActivity activity) {
        getSkinDelegate(activity).onActivityStopped(activity);
    }

    @Override
    public void onActivityPostCreated(CommonBaseCompatActivity activity, Bundle savedInstanceState) {
        getSkinDelegate(activity).onActivityPostCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(CommonBaseCompatActivity activity) {
        getSkinDelegate(activity).onActivityStarted(activity);
    }

    @Override
    public Context onAttachBaseContext(CommonBaseCompatActivity activity, Context context) {
        // The delegate's returned context replaces the base context, so a delegate such as
        // PartialSkinLifeCycle can wrap it.
        return getSkinDelegate(activity).onAttachBaseContext(activity, context);
    }

    @Override
    public void onApplyThemeStyle(CommonBaseCompatActivity activity) {
        //SkinWidget相关的换肤在此位置
        activity.getTheme().applyStyle(R.style.SkinSearchViewStyle,true);
    }

}
