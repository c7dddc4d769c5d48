package com.nd.android.socialshare.sdk.controller;

import android.content.Context;

import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;
import com.nd.android.socialshare.sdk.bean.SocializeConfig;
import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners;
import com.nd.android.socialshare.sdk.media.BaseShareContent;
import com.nd.android.socialshare.sdk.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The share service: the contents to share, the panel's configuration and the listeners of
 * shares and sign-ins.
 */
public class UMSocialService {
    private final SocializeEntity mEntity = new SocializeEntity();
    private final List<SocializeListeners.SnsPostListener> mPostListeners = new ArrayList<>();
    private final List<SocializeListeners.UMAuthListener> mAuthListeners = new ArrayList<>();

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public SocializeEntity getEntity() {
        return mEntity;
    }

    public void setShareMedia(BaseShareContent content) {
        mEntity.setShareContent(content);
    }

    public void registerListener(SocializeListeners.SnsPostListener listener) {
        if (listener != null && !mPostListeners.contains(listener)) {
            mPostListeners.add(listener);
        }
    }

    public void registerListener(SocializeListeners.UMAuthListener listener) {
        if (listener != null && !mAuthListeners.contains(listener)) {
            mAuthListeners.add(listener);
        }
    }

    /**
     * Shares the content set for the target through its platform; the platforms' apps are not on
     * this machine, so the share fails (UMSsoHandler.failShare).
     */
    public void postShare(Context context, SHARE_MEDIA media, SocializeListeners.SnsPostListener listener) {
        List<SocializeListeners.SnsPostListener> listeners = new ArrayList<>(mPostListeners);
        listeners.add(listener);
        UMSsoHandler.failShare(context, media, mEntity,
                listeners.toArray(new SocializeListeners.SnsPostListener[listeners.size()]));
    }

    /** Forgets the contents and listeners. */
    public void clear(Context context) {
        mEntity.clear();
        mPostListeners.clear();
        mAuthListeners.clear();
    }
}
