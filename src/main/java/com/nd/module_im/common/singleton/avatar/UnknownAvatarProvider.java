/*
 * Fallback provider for keys of any type. Every lookup returns a new UnknownAvatarManager wrapping
 * the key, so nothing is shared between calls. Registration is disabled and only logs the calling
 * stack. The observable form emits null instead of loading a bitmap.
 */
package com.nd.module_im.common.singleton.avatar;

import android.content.Context;
import android.graphics.Bitmap;

import com.nd.module_im.viewInterface.common.IAvatarManager;
import com.nd.module_im.viewInterface.common.UnknownAvatarManager;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.utils.LogUtils;

import rx.Observable;

public class UnknownAvatarProvider extends AbstractAvatarProvider<Object>{

    public UnknownAvatarProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    IAvatarManager findManager(Object o) {
        return new UnknownAvatarManager(o);
    }

    @Override
    public void registerManager(Object aClass, IAvatarManager iAvatarManager) {
        // Nothing is stored in managers, so the map stays empty for this provider.
        LogUtils.printInvokeStack("UnknownAvatarManager registerAvatarManager object:"+aClass, 20);
    }

    @Override
    public Observable<? extends Bitmap> getAvatarBitmapObservable(Object o, Context context, String s) {
        LogUtils.printInvokeStack("UnknownAvatarManager getAvatarBitmapObservable object:"+o, 20);
        // Emits a single null and completes. Subscribers must handle null, unlike the base
        // version, which falls back to a default drawable.
        return Observable.just(null);
    }
}
