package com.nd.android.mycontact.inter;

import android.content.Context;

/**
 * A click on a user of an org tree where one user is picked (no ticking).
 */
public interface IOrgTreeViewNodeClick {
    void onSingleClick(Context context, long uid);
}
