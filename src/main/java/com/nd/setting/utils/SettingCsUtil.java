/*
 * Wraps CSClient for the settings module: it builds download URLs for content-service dentries at
 * fixed image widths, and uploads local log files to a remote path taken from a CsSession. Both
 * calls read their service names from ComponentConfig.INSTANCE.
 */
package com.nd.setting.utils;

import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.setting.guide.ComponentConfig;
import com.nd.setting.module.log.model.cs.CsSession;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.obj.CSClient;
import com.nd.smartcan.content.obj.listener.IUploadProcessListener;

import java.io.File;

public class SettingCsUtil {

    /**
     * web上传类型
     */
    private static final int UPLOAD_TYPE_WEB = 1;

    /**
     * 获取下载地址
     *
     * @param szDentryId 缩略图/原图的DentryId
     * @param iWidth     图片宽度
     */
    public static String getDownloadUrl(String szDentryId, ImageSize iWidth) {
        // Stays the empty string when CSClient throws, so callers get "" instead of an exception;
        // the message is logged.
        String szDownloadUrl = "";

        try {
            szDownloadUrl = CSClient.getDownloadUrlByDentryId(ComponentConfig.INSTANCE.getPageSdkCsDownloadServiceName(), szDentryId,
                    iWidth.getSize(), null, null);
        } catch (Exception e) {
            Logger.e("SettingCsUtil", e.getMessage());
        }

        return szDownloadUrl;
    }

    /**
     * cs 上传日志文件
     *
     * @param szFilePath     文件的本地路径
     * @param szKey          上传文件的类型
     * @param uploader       上传回调
     * @param stagingSession 上传会话
     */
    public static void upload(String szFilePath, String szKey, IUploadProcessListener uploader, @NonNull CsSession stagingSession) {
        // The remote path is the session path, File.separator, then the file name, e.g. path
        // "logs" and name "a.zip" give "logs/a.zip"; the session itself is also passed as the last
        // argument.
        CSClient.upload(ComponentConfig.INSTANCE.getPageSdkCsUploadLogServiceName(), szFilePath,
                stagingSession.getPath() + File.separator
                        + stagingSession.getFile_name(), szKey, UPLOAD_TYPE_WEB, uploader,
                null, stagingSession);
    }

    /**
     * Uploads with an empty string as the type key.
     */
    public static void uploadWithDefaultTag(String filePath, IUploadProcessListener uploadListener, CsSession logSession) {
        upload(filePath, "", uploadListener, logSession);
    }

    /**
     * 图片尺寸
     */
    public enum ImageSize {
        /**
         * Widths handed to getDownloadUrl through getSize(); SIZE_ORIGINAL passes 0.
         */
        SIZE_80(80),
        SIZE_120(120), SIZE_160(160), SIZE_240(240), SIZE_320(320), SIZE_480(
                480), SIZE_640(640), SIZE_960(960),
        // 原图
        SIZE_ORIGINAL(0);

        private int mSize;

        ImageSize(int size) {
            this.mSize = size;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getSize() {
            return mSize;
        }

        @Override
        public String toString() {
            // Returns the width as a decimal string, e.g. SIZE_480 gives "480".
            return mSize + "";
        }
    }
}
