/*
 * A state view for the load-failure state that passes clicks on to a RetryListener. Clicks come
 * from the view with id btn_load_fail_retry if its layout has one, otherwise from the whole view.
 */
package com.nd.sdp.android.ele.state.view;

import android.content.Context;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class LoadFailView extends BaseStateView {
	
	protected RetryListener mListener;

	public LoadFailView(View view) {
		super(view);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public LoadFailView(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	public STATE getState() {
		return STATE.LOAD_FAIL;
	}

	/**
	 * Passing null stores null but leaves any earlier click handler in place; that handler reads
	 * mListener at click time, so it then does nothing. Each call with a listener sets a new
	 * handler, replacing the previous one on the same view.
	 */
	public void setListener(RetryListener listener) {
		mListener = listener;
		if (mListener != null) {
			View childClickView = getView().findViewById(R.id.btn_load_fail_retry);
			if (childClickView != null) {
				childClickView.setOnClickListener(new View.OnClickListener() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.onRetry();
						}
					}
				});
			} else {
				// Layouts without a retry button still retry when the user taps anywhere in the
				// view.
				getView().setOnClickListener(new View.OnClickListener() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.onRetry();
						}
					}
				});
			}
		}
	}
}
