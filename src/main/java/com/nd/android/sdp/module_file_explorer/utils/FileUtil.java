package com.nd.android.sdp.module_file_explorer.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 文件的打开方式和存储卡的根目录
 */
public final class FileUtil {

    private FileUtil() {
    }

    /** 存储卡的根目录，没有存储卡时为 null */
    public static String getSdCardPath() {
        return FileExplorerUtil.isSDCardReady() ? Environment.getExternalStorageDirectory().getAbsolutePath() : null;
    }

    /** 文件名或路径的扩展名（不带点），没有扩展名时为空串 */
    public static String fileExt(String fileName) {
        return TextUtils.isEmpty(fileName) ? "" : FileExplorerUtil.getExtFromFilename(fileName);
    }

    /** 按文件的扩展名用系统里能打开它的程序打开，文件不存在时为 null */
    public static Intent getOpenFileIntent(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        String ext = FileExplorerUtil.getExtFromFilename(file.getName());
        String mime = TextUtils.isEmpty(ext) ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), TextUtils.isEmpty(mime) ? "*/*" : mime);
        return intent;
    }

    public static void openFile(Context context, File file) {
        if (context == null) {
            return;
        }
        Intent intent = getOpenFileIntent(file);
        if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.display(context, e.getMessage());
            }
        }
    }
}
