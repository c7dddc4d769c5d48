package com.nd.android.mycontact.activity;

import android.view.View;

/** Leaving the picker's search field shows the tree again. */
class QueryFocusChangeListener implements View.OnFocusChangeListener {
    final SelNodesActivity activity;

    QueryFocusChangeListener(SelNodesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.mOrgTreeView.showTree();
        }
    }
}
