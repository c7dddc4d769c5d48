/*
 * Registers SocketConfig as the single IGetHostInfoCallback implementation under the
 * IServiceProvider contract; @Keep stops code shrinkers from removing or renaming this class.
 */
package com.nd.sdp.im.imcore.callback;

import android.support.annotation.Keep;

import com.nd.android.coresdk.common.environmentConfig.SocketConfig;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_IGetHostInfoCallback implements IServiceProvider<IGetHostInfoCallback>{
    public Provider_IGetHostInfoCallback() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class<? extends IGetHostInfoCallback>> provide() {
        // Arrays.asList gives a fixed-size list, so callers cannot add more classes to it.
        return Arrays.asList(SocketConfig.class);
    }
}
