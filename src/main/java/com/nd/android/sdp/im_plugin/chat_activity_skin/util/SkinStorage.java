/*
 * Builds the skin directory from the SD path and the package name, giving
 * <sd>/<package>/file/chatActivitySkin.
 */
package com.nd.android.sdp.im_plugin.chat_activity_skin.util;

import android.content.Context;

import com.nd.smartcan.datatransfer.utils.FileUtils;

public class SkinStorage {
    public static String getSkinPath(Context context) {
        return FileUtils.getSDPath().getPath() + "/" + context.getPackageName() + "/file" + "/" + "chatActivitySkin";
    }
}
