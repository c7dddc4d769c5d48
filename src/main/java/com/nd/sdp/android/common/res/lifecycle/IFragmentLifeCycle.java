package com.nd.sdp.android.common.res.lifecycle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.nd.sdp.android.common.res.CommonBaseFragment;

/**
 * Callbacks that every {@link CommonBaseFragment} hands to the services registered for this
 * interface.
 */
public interface IFragmentLifeCycle {
    void onViewCreated(CommonBaseFragment fragment, View view, @Nullable Bundle savedInstanceState);
}
