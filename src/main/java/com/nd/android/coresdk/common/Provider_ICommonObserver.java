/*
 * Supplies the ICommonObserver implementations through the IServiceProvider interface. provide
 * returns a fixed list of three classes in a set order. @Keep stops code shrinking from removing
 * or renaming this class.
 */
package com.nd.android.coresdk.common;

import android.support.annotation.Keep;

import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

import nd.sdp.android.im.sdk.im.observer.IMObserverImpl;
import nd.sdp.android.im.sdk.im.observer.PictureKeyObserver;
import nd.sdp.android.im.sdk.im.observer.SdkObserverProxy;

/**
 * 用于发现实现了 {@link ICommonObserver} 的实现类
 */
@Keep
public final class Provider_ICommonObserver implements IServiceProvider<ICommonObserver> {
    public Provider_ICommonObserver() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class<? extends ICommonObserver>> provide() {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove entries.
        return Arrays.asList(
                PictureKeyObserver.class,
                IMObserverImpl.class,
                SdkObserverProxy.class
                );
    }
}
