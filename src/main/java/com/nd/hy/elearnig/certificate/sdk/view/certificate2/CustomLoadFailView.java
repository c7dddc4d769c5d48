/*
 * Failure-state view where retry is triggered by tapping the R.id.tv_fail view in the layout
 * passed in.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate2;

import android.content.Context;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ele.state.view.LoadFailView;
import com.nd.sdp.android.ele.state.view.RetryListener;

public class CustomLoadFailView extends LoadFailView {

    public CustomLoadFailView(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public void setListener(RetryListener listener) {
        // Stored in the inherited field, so the click handler reads the current listener and does
        // nothing if it is null.
        mListener = listener;
            // The layout must contain R.id.tv_fail; otherwise findViewById returns null and this
            // call throws.
            getView().findViewById(R.id.tv_fail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onRetry();
                    }
                }
            });
    }
}
