/*
 * Registers OnQuerySelfLoginDetailListenerImpl as the sole implementation class of
 * OnQuerySelfLoginDetailListener; the existing comment covers its purpose, and @Keep keeps the
 * class through shrinking.
 */
package com.nd.sdp.im.imcore.callback;

import android.support.annotation.Keep;

import com.nd.android.coresdk.transportLayer.listenerImpl.OnQuerySelfLoginDetailListenerImpl;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

/**
 * 提供查询自己登录点信息回调接口的实现类
 */
@Keep
public final class Provider_OnQuerySelfLoginDetailListener implements IServiceProvider<OnQuerySelfLoginDetailListener> {
    public Provider_OnQuerySelfLoginDetailListener() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class<? extends OnQuerySelfLoginDetailListener>> provide() {
        // Each call builds a fresh one-element list holding the class, not an instance.
        return Arrays.asList(OnQuerySelfLoginDetailListenerImpl.class);
    }
}
