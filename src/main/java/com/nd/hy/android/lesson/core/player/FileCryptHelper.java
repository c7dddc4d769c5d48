/*
 * Runs FileCrypt encode or decode on a file path, using the encrypt flag of the download manager's
 * factory registered as "StudyDownloadThreadFactory". Both methods return early for an empty path
 * or a missing file, and log instead of acting when that factory is not a
 * StudyDownloadThreadFactory. Encode runs only when the factory's isEncrypt is true, while decode
 * runs whenever the factory is the study type. A null flag is passed as an empty string.
 */
package com.nd.hy.android.lesson.core.player;

import android.text.TextUtils;
import android.util.Log;

import com.nd.hy.android.lesson.core.download.StudyDownloadThreadFactory;
import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadThreadFactory;
import com.nd.up91.security.FileCrypt;

import java.io.File;

/**
 * <文件加密相关辅助工具>
 *
 */

public class FileCryptHelper {

    public static void encode(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        } else if (!new File(filePath).exists()) {
            return ;
        }

        // The factory is fetched anew on each call, so a change in the registered factory or its
        // encrypt setting applies to the next file.
        DownloadThreadFactory downloadThreadFactory = DownloadManager.getInstance().getDownloadThreadFactory("StudyDownloadThreadFactory");
        if (downloadThreadFactory instanceof StudyDownloadThreadFactory) {
            if (((StudyDownloadThreadFactory) downloadThreadFactory).isEncrypt()) {
                String encryptFlag = ((StudyDownloadThreadFactory) downloadThreadFactory).getEncryptFlag() == null ? "" :
                        ((StudyDownloadThreadFactory) downloadThreadFactory).getEncryptFlag();
                Log.d("FileCryptHelper", "encode file = " + filePath);
                FileCrypt.encode(filePath, encryptFlag);
            } else {
                Log.d("FileCryptHelper", "isEncrypt = false");
            }
        } else {
            Log.w("FileCryptHelper", "DownloadThreadFactory is not instanceof StudyDownloadThreadFactory");
        }
    }

    public static void decode(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        } else if (!new File(filePath).exists()) {
            return ;
        }

        DownloadThreadFactory downloadThreadFactory = DownloadManager.getInstance().getDownloadThreadFactory("StudyDownloadThreadFactory");
        // Unlike encode, no isEncrypt check is made, so decode runs even when encryption is
        // switched off.
        if (downloadThreadFactory instanceof StudyDownloadThreadFactory) {
            String encryptFlag = ((StudyDownloadThreadFactory) downloadThreadFactory).getEncryptFlag() == null ? "" :
                    ((StudyDownloadThreadFactory) downloadThreadFactory).getEncryptFlag();
            Log.d("FileCryptHelper", "decode file = " + filePath);
            FileCrypt.decode(filePath, encryptFlag);
        } else {
            Log.w("FileCryptHelper", "DownloadThreadFactory is not instanceof StudyDownloadThreadFactory");
        }
    }

}
