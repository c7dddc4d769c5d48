package com.nd.android.mycontact;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.nd.android.mycontact.activity.SelVOrgActivity;

/**
 * Opens the choice of an organisation of the virtual organisation for a page's (or fragment's)
 * result.
 */
public final class VOrgTreeManager {
    private static final VOrgTreeManager INSTANCE = new VOrgTreeManager();

    private VOrgTreeManager() {
    }

    public static VOrgTreeManager getInstance() {
        return INSTANCE;
    }

    public void startSelVOrg(Activity activity, int requestCode, int mode, String title) {
        SelVOrgActivity.startVOrgActivity(activity, requestCode, mode, title);
    }

    public void startSelVOrg(Fragment fragment, int requestCode, int mode, String title) {
        SelVOrgActivity.startVOrgActivity(fragment, requestCode, mode, title);
    }
}
