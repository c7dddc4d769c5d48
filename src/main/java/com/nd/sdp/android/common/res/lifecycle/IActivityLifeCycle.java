package com.nd.sdp.android.common.res.lifecycle;

import android.content.Context;
import android.os.Bundle;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

/**
 * Callbacks that every {@link CommonBaseCompatActivity} hands to the services registered for this
 * interface, in the order the activity goes through them.
 */
public interface IActivityLifeCycle {

    /** May replace the base context the activity attaches to; returns the context to attach. */
    Context onAttachBaseContext(CommonBaseCompatActivity activity, Context baseContext);

    /** Before super.onCreate: set the activity's theme. */
    void onApplyTheme(CommonBaseCompatActivity activity);

    /** After every theme is set: apply extra styles on top of the theme. */
    void onApplyThemeStyle(CommonBaseCompatActivity activity);

    /** The theme is final; pageKey identifies the activity instance. */
    void onThemeApplyComplete(CommonBaseCompatActivity activity, int pageKey);

    void onActivityCreated(CommonBaseCompatActivity activity, Bundle savedInstanceState);

    void onActivityPostCreated(CommonBaseCompatActivity activity, Bundle savedInstanceState);

    void onActivityStarted(CommonBaseCompatActivity activity);

    void onActivityResumed(CommonBaseCompatActivity activity);

    void onActivityPaused(CommonBaseCompatActivity activity);

    void onActivityStopped(CommonBaseCompatActivity activity);

    void onActivitySaveInstanceState(CommonBaseCompatActivity activity, Bundle outState);

    void onActivityDestroyed(CommonBaseCompatActivity activity);
}
