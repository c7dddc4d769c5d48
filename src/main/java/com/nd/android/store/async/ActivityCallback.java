/*
 * Command callback that hands results and errors to subclasses only while the activity that
 * created it is still alive. The activity is held through a weak reference, so a pending command
 * does not keep it alive. When the activity has been collected or is finishing, both onSuccess and
 * onFail drop the outcome silently.
 */
package com.nd.android.store.async;

import android.app.Activity;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.command.CommandCallback;

import java.lang.ref.WeakReference;

public abstract class ActivityCallback<T> implements CommandCallback<T> {

    private final WeakReference<Activity> activityRef;

    public ActivityCallback(Activity activity) {
        activityRef = new WeakReference<>(activity);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(T value) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            handleResult(value);
        }
    }

    private Activity getActivity() {
        return activityRef.get();
    }

    @Override
    public void onFail(Exception e) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            handleError(e);
        }
    }

    public abstract void handleError(Exception e);

    public abstract void handleResult(T value);
}
