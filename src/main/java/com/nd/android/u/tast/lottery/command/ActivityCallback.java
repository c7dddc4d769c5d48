/*
 * Delivers command results to subclasses only while the activity given at construction is still
 * reachable and not finishing; otherwise the result is dropped without a call. The activity is
 * held through a weak reference, so a pending callback does not keep a closed screen in memory.
 */
package com.nd.android.u.tast.lottery.command;

import android.app.Activity;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.command.CommandCallback;

import java.lang.ref.WeakReference;

/**
 * 通过对Activity的引用，来保证，如果Activity已经被销毁，有关的动作都不执行。
 */
public abstract class ActivityCallback<T> implements CommandCallback<T> {

	private final WeakReference<Activity> activityRef;
	
	public ActivityCallback(Activity activity) {
		this.activityRef = new WeakReference<Activity>(activity);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public void onSuccess(T response) {
		if( getActivity() != null
				&& !getActivity().isFinishing()  ) {
			handleSuccess(response);
		}
	}
	
	private Activity getActivity() {
		return activityRef.get();
	}

	@Override
	public void onFail(Exception e) {
		if( getActivity() != null
				&& !getActivity().isFinishing()  ) {
			handleError( e );
		}
	}
	
	public abstract void handleSuccess(T response);
	public abstract void handleError(Exception e);
}
