/*
 * Loads a user's avatar by uid into an ImageView through NDAvatarLoader, forcing the content
 * service's SIZE_160 size.
 */
package com.nd.schoollife.ui.common.forum;

import android.content.Context;
import android.widget.ImageView;

import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.smartcan.content.CsManager;

public class AvatarHelper {
    public static void loadAvatar(Context mContext, long uid, ImageView imageView) {
        NDAvatarLoader.with(mContext).uid(uid)
                .forceSize(CsManager.CS_FILE_SIZE.SIZE_160.getSize())
                .into(imageView);
    }
}
