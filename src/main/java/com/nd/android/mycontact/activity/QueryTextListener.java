package com.nd.android.mycontact.activity;

import android.support.v7.widget.SearchView;
import android.text.TextUtils;

/** The picker's search field: a submitted keyword searches the users, an emptied one shows the tree. */
class QueryTextListener implements SearchView.OnQueryTextListener {
    final SelNodesActivity activity;

    QueryTextListener(SelNodesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        activity.mOrgTreeView.search(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (TextUtils.isEmpty(newText)) {
            activity.mOrgTreeView.showTree();
        }
        return true;
    }
}
