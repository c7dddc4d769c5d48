package com.nd.android.u.tast.lottery.activity;

import android.view.ViewTreeObserver;

import com.nd.app.factory.tbdx.R;

class LotMainActivity$1 implements ViewTreeObserver.OnGlobalLayoutListener {
    final LotMainActivity activity;

    LotMainActivity$1(LotMainActivity activity) {
        this.activity = activity;
    }

    public void onGlobalLayout() {
        // The listener removes itself first, so adjustLayout runs once, after the first layout
        // pass of the header.
        this.activity.findViewById(R.id.header_layout).getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.activity.adjustLayout();
    }
}
