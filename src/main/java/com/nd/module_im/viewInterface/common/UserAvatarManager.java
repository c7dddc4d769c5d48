/*
 * Avatar manager for ordinary user accounts. Display URIs are delegated to
 * ContentServiceAvatarManager using a numeric uid, and clicks are forwarded to IMComponent.
 * Because getUrlFactory returns null, the base loader uses its built-in user-avatar URL and cache
 * handling.
 */
package com.nd.module_im.viewInterface.common;

import android.content.Context;
import android.os.Bundle;

import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.sdp.android.common.ui.avatar.urlfactory.UrlFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

public class UserAvatarManager extends AbstractAvatarManager {

    public UserAvatarManager(int defaultAvatarRes) {
        super(defaultAvatarRes);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected UrlFactory getUrlFactory() {
        return null;
    }

    @Override
    public void clickAvatar(Context context, String uid, Bundle b) {
        IMComponent.notifyClickPortrait(context, uid);
    }

    @Override
    public String getDisplayUri(String uid) {
        return getDisplayUri(uid, null);
    }

    @Override
    public String getDisplayUri(String uid, CsManager.CS_FILE_SIZE cs_file_size) {
        // Both a missing size and the one-argument overload resolve to SIZE_80.
        if (null == cs_file_size) {
            cs_file_size = CsManager.CS_FILE_SIZE.SIZE_80;
        }
        // Long.parseLong throws NumberFormatException for a null or non-numeric uid, and that
        // exception is not caught here.
        return ContentServiceAvatarManager.getDisplayUri(Long.parseLong(uid), cs_file_size);
    }
}
