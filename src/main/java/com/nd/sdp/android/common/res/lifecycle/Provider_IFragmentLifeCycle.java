package com.nd.sdp.android.common.res.lifecycle;

import android.support.annotation.Keep;

import com.nd.sdp.android.serviceloader.internal.IServiceProvider;

import java.util.Arrays;
import java.util.Collection;

/**
 * IServiceProvider: the classes of this module marked {@code @Service(IFragmentLifeCycle.class)}.
 */
@Keep
public final class Provider_IFragmentLifeCycle implements IServiceProvider<IFragmentLifeCycle> {

    @Override
    public Collection<Class<? extends IFragmentLifeCycle>> provide() {
        return Arrays.<Class<? extends IFragmentLifeCycle>>asList(
                FragmentDividerApplyLifeCycle.class
        );
    }
}
