package com.nd.sdp.android.common.res.lifecycle;

import android.support.annotation.Keep;

import com.nd.sdp.android.serviceloader.internal.IServiceProvider;

import java.util.Arrays;
import java.util.Collection;

/**
 * IServiceProvider: the classes of this module marked {@code @Service(IActivityLifeCycle.class)}.
 * The theme is set first; the skin is applied after it.
 */
@Keep
public final class Provider_IActivityLifeCycle implements IServiceProvider<IActivityLifeCycle> {

    @Override
    public Collection<Class<? extends IActivityLifeCycle>> provide() {
        return Arrays.<Class<? extends IActivityLifeCycle>>asList(
                SetThemeLifeCycle.class,
                SkinLifeCycle.class,
                RememberInitLifeCycle.class,
                DividerApplyLifeCycle.class
        );
    }
}
