package com.nd.hy.android.share.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Shares through the system's chooser (the apps on the device that take a shared text or picture).
 */
public final class NativeShareUtil {

    private NativeShareUtil() {
    }

    public static void shareMsgWithSinaweiboAndWechat(Context context, String chooserTitle, String subject, String text,
            String imgLocalPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (!TextUtils.isEmpty(imgLocalPath) && new File(imgLocalPath).isFile()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgLocalPath)));
        } else {
            intent.setType("text/plain");
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, chooserTitle);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
