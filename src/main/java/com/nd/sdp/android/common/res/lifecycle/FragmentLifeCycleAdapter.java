package com.nd.sdp.android.common.res.lifecycle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.nd.sdp.android.common.res.CommonBaseFragment;

/**
 * {@link IFragmentLifeCycle} that does nothing: subclasses override the callbacks they need.
 */
public class FragmentLifeCycleAdapter implements IFragmentLifeCycle {
    @Override
    public void onViewCreated(CommonBaseFragment fragment, View view, @Nullable Bundle savedInstanceState) {
    }
}
