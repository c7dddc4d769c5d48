/*
 * Callback a fragment uses to report that it was attached, along with its tag.
 */
package com.nd.android.backpacksystem.listener;

import android.support.v4.app.Fragment;

public interface OnFragmentListener {
    public void onAttach(String tag, Fragment fragment);
}
