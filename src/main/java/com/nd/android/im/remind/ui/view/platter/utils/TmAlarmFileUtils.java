package com.nd.android.im.remind.ui.view.platter.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.nd.android.sdp.module_file_explorer.utils.FileUtil;

import java.io.File;

/**
 * Where a remind's files are kept here, and how one opens.
 */
public final class TmAlarmFileUtils {
    private TmAlarmFileUtils() {
    }

    /** Opens the file with an application that shows its kind, else shows the message. */
    public static void openFile(Context context, String path, String notSupportMessage) {
        Intent intent = FileUtil.getOpenFileIntent(new File(path));
        try {
            if (intent == null) {
                throw new ActivityNotFoundException();
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, notSupportMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /** The folder of the remind's downloaded files. */
    public static String getFileFolder(Context context) {
        File folder = new File(context.getFilesDir(), "alarm");
        folder.mkdirs();
        return folder.getAbsolutePath();
    }
}
