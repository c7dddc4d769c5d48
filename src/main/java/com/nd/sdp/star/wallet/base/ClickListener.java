package com.nd.sdp.star.wallet.base;

import android.view.View;

/**
 * A click that counts once: a second tap within half a second of the first is dropped.
 */
public abstract class ClickListener implements View.OnClickListener {
    private static final long INTERVAL = 500;

    private long mLastClick;

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - mLastClick >= INTERVAL) {
            mLastClick = now;
            onViewClick(v);
        }
    }

    public abstract void onViewClick(View v);
}
