/*
 * Supplies the service loader with the IDbUpgradeDispatcher implementations to create, so that
 * database upgrade steps are found at run time and not wired in by hand.
 */
package com.nd.android.coresdk.common.dbUpgrade.interfaces;

import android.support.annotation.Keep;

import com.nd.android.coresdk.common.dbUpgrade.impl.DefaultDbUpgradeDispatcher;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

import nd.sdp.android.im.core.im.DbUpgradeListener;

/**
 * 提供{@link IDbUpgradeDispatcher}的实现类
 */
@Keep
public final class Provider_IDbUpgradeDispatcher implements IServiceProvider<IDbUpgradeDispatcher> {
    public Provider_IDbUpgradeDispatcher() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class<? extends IDbUpgradeDispatcher>> provide() {
        // The loader receives the dispatchers in this list order, and the list that is returned
        // has a fixed size.
        return Arrays.asList(DefaultDbUpgradeDispatcher.class, DbUpgradeListener.class);
    }
}
