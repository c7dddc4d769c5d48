package com.nd.module_im.viewInterface.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.CsManager.CS_FILE_SIZE;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Shows the avatars of the IM's contacts.
 */
public interface IAvatarManager {
    void displayAvatar(String uid, ImageView view, boolean isCircle, CsManager.CS_FILE_SIZE cs_file_size, DisplayImageOptions options);

    void displayAvatar(String uid, ImageView view, boolean isCircle);

    Bitmap getAvatarBitmap(Context context, String uid);

    void clickAvatar(Context context, String uid, Bundle b);

    void removeCache(String uid);

    void clearCache();

    void displayAvatar(String uid, ImageView view, boolean isCircle, DisplayImageOptions options);

    String getDisplayUri(String uid, CsManager.CS_FILE_SIZE cs_file_size);

    String getDisplayUri(String uid);
}
