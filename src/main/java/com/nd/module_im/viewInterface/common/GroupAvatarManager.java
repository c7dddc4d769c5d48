/*
 * Avatar manager for discussion groups. Avatar URLs come from GroupFactory's group avatar path
 * through ImageUrlFactory's real-URL builders, with SIZE_120 as the default size. A click parses
 * the uid as a numeric group id and opens group settings. The anonymous URL factory sends loader
 * requests back through getDisplayUri.
 */
package com.nd.module_im.viewInterface.common;

import android.content.Context;
import android.os.Bundle;

import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.setting.activity.GroupSettingActivity;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.ui.avatar.urlfactory.UrlFactory;
import com.nd.sdp.android.common.urlfactory.image.ImageUrlFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.core.utils.StringUtils;

/**
 * 讨论组头像生成类
 */
public class GroupAvatarManager extends AbstractAvatarManager {

    public GroupAvatarManager(int defaultAvatarRes) {
        super(defaultAvatarRes);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void clickAvatar(Context context, String uid, Bundle b) {

        // A parsed id of 0 is treated as invalid. The raw uid is shown in a toast and no screen is
        // opened.
        long gid = StringUtils.getLong(uid);
        if (gid == 0) {
            ToastUtils.display(context, "error gid:" + uid);
            return;
        }

        // The context is unwrapped to an Activity for the settings screen.
        GroupSettingActivity.start(StyleUtils.contextThemeWrapperToActivity(context), gid);
    }

    @Override
    public String getDisplayUri(String uid) {
        // Unlike agents and users, the one-argument form uses SIZE_120 rather than the original
        // image.
        return getDisplayUri(uid, CsManager.CS_FILE_SIZE.SIZE_120);
    }

    @Override
    public String getDisplayUri(String fid, CsManager.CS_FILE_SIZE imageSize) {
        // Null means the original-size image; this is reached only by direct callers, since the
        // factory always passes a resolved size.
        if (imageSize == null) {
            return ImageUrlFactory.realOriginUrl().path(GroupFactory.getGroupAvatarPath(fid)).url();
        }
        return ImageUrlFactory.realUrl().path(GroupFactory.getGroupAvatarPath(fid)).size(imageSize.getSize()).url();
    }

    /**
     * Raises the base size from SIZE_80 to SIZE_120 for displayAvatar calls without a size and for
     * unmatched sizes in getCSFileSize.
     */
    @Override
    protected CsManager.CS_FILE_SIZE getDefaultAvatarSize() {
        return CsManager.CS_FILE_SIZE.SIZE_120;
    }

    @Override
    protected UrlFactory getUrlFactory() {
        // A fresh factory is created on each call; the loader is given the fixed getId string
        // alongside it.
        return new UrlFactory() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getUrl(String id, int size) {
                return getDisplayUri(id, getCSFileSize(size));
            }

            @Override
            public String getId() {
                return "com.nd.android.sdp.im.module_im.avatar.group";
            }
        };
    }
}
