package com.nd.sdp.livepush.imp.mlivepush.widget;

import android.content.Context;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;

/**
 * Tells the presenter that the live's slot ends in ten minutes.
 */
public class LiveEndRemainToast extends Toast {
    public LiveEndRemainToast(Context context) {
        super(context);
        setDuration(LENGTH_LONG);
        setText(context.getString(R.string.sl_push_live_end_remain));
    }
}
