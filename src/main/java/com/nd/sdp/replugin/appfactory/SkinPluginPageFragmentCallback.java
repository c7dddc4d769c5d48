/*
 * PageFragment callback that gives a plugin fragment a skinned, themed context and a matching
 * inflater, and passes onCreate to an optional wrapped callback. getContext builds the context
 * once and caches it. getLayoutInflater and onDestroy both work from that cached context, so the
 * skin is set up on first use and destroyed with the fragment.
 */
package com.nd.sdp.replugin.appfactory;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.BasePageFragment;
import android.support.v4.app.PageFragmentCallback;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.nd.android.skin.Skin;
import com.nd.app.factory.tbdx.R;

/**
 * 皮肤插件的PageFragment回调,不要用于宿主!
 */
@Keep
public class SkinPluginPageFragmentCallback implements PageFragmentCallback {

    @Nullable
    private PageFragmentCallback mPluginPageFragmentCallback;
    /**
     * Built lazily by getContext and reused for every later call on this callback.
     */
    private Context mSkinContext;

    public SkinPluginPageFragmentCallback(@Nullable PageFragmentCallback pluginPageFragmentCallback){
        mPluginPageFragmentCallback = pluginPageFragmentCallback;
    }

    @Override
    public void onCreate(BasePageFragment fragment) {
        if(mPluginPageFragmentCallback != null){
            mPluginPageFragmentCallback.onCreate(fragment);
        }
    }

    @Override
    public LayoutInflater getLayoutInflater(BasePageFragment fragment, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext(fragment));
    }

    @Override
    public Context getContext(BasePageFragment fragment) {
        if(mSkinContext == null) {
            Context superContext = fragment.getSuperContext();
            Context contextThemeWrapper = Skin.wrap(superContext);
            // Skin wrapping is applied first and the CommonBase theme is layered on top. The
            // resulting wrapper is what the skin is fetched for and initialised with, together
            // with the hosting activity.
            contextThemeWrapper = new ContextThemeWrapper(contextThemeWrapper,
                    R.style.CommonBase_Theme);
            Skin skin = Skin.getSkin(contextThemeWrapper);
            Activity hostActivity = fragment.getActivity();
            skin.init(contextThemeWrapper, Skin.getSystemSkinContext(), hostActivity, 0);
            mSkinContext = contextThemeWrapper;
        }

        return mSkinContext;
    }

    @Override
    public void onDestroy(BasePageFragment basePageFragment) {
        // Destroys the skin tied to the cached context that getContext created.
        Skin skin = Skin.getSkin(mSkinContext);
        skin.destroy();
    }
}
