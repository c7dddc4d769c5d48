/*
 * Load-failure view in which only a tap on the error text triggers retry. The error layout and
 * icon get click listeners that do nothing, so taps on them are consumed without retrying.
 */
package com.nd.hy.ele.android.search.view.widget;

import android.content.Context;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ele.state.view.LoadFailView;
import com.nd.sdp.android.ele.state.view.RetryListener;

public class CustomLoadFailView extends LoadFailView {
    public CustomLoadFailView(Context context, int layoutId) {
        super(context, layoutId);
    }

    /**
     * Same as the two-argument form, then attaches the retry listener. The two-argument form
     * leaves retry unwired until setListener is called.
     */
    public CustomLoadFailView(Context context, int layoutId, RetryListener listener) {
        super(context, layoutId);
        setListener(listener);
    }

    @Override
    public void setListener(final RetryListener listener) {
        getView().findViewById(R.id.layout_network_error).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        getView().findViewById(R.id.iv_network_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        getView().findViewById(R.id.tv_network_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; tapping the text then does nothing.
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
    }
}
