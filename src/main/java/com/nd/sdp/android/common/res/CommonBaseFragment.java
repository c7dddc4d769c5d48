package com.nd.sdp.android.common.res;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.nd.sdp.android.common.res.lifecycle.IFragmentLifeCycle;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base fragment of the common UI: hands its created view to the registered
 * {@link IFragmentLifeCycle} services (e.g. the skinned toolbar divider).
 */
public class CommonBaseFragment extends Fragment {

    private static List<IFragmentLifeCycle> sLifeCycles;

    private static synchronized List<IFragmentLifeCycle> getLifeCycles() {
        if (sLifeCycles == null) {
            List<IFragmentLifeCycle> lifeCycles = new ArrayList<>();
            for (IFragmentLifeCycle lifeCycle : AnnotationServiceLoader.load(IFragmentLifeCycle.class)) {
                lifeCycles.add(lifeCycle);
            }
            sLifeCycles = Collections.unmodifiableList(lifeCycles);
        }
        return sLifeCycles;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (IFragmentLifeCycle lifeCycle : getLifeCycles()) {
            lifeCycle.onViewCreated(this, view, savedInstanceState);
        }
    }
}
