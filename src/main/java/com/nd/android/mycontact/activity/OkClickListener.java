package com.nd.android.mycontact.activity;

import android.app.Activity;
import android.view.View;

/** The picker's OK button: the ticked users go back to the calling page. */
class OkClickListener implements View.OnClickListener {
    final SelNodesActivity activity;

    OkClickListener(SelNodesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.returnCheckUids(Activity.RESULT_OK);
    }
}
