package com.nd.sdp.live.impl.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the live pages' fragments: the activity it is attached to (act), a step for the data a
 * fragment sets up (initData, called by the fragment itself), and a name for its tab.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity act;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        act = activity;
    }

    public void initData(Bundle savedInstanceState) {
    }

    public String getFragmentName() {
        return getClass().getSimpleName();
    }
}
