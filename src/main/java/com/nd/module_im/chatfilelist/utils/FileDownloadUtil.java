/*
 * Static helpers for fetching chat and group files: cutting a file name from a path, asking the
 * content service for a download URL by dentry id, classifying names by extension, reading a
 * download record from the download manager, and building download options. Both option builders
 * go through prepareDownloadOptionsBuilder, which splits the target path into a name and a parent
 * directory and creates that directory. They then attach either a session URL parameter or a
 * conversation token. formatTime renders epoch milliseconds for display.
 */
package com.nd.module_im.chatfilelist.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.coresdk.common.environmentConfig.TransmitConfig;
import com.nd.android.coresdk.common.transmit.enumConst.TransmitFileType;
import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.options.DownloadOptionsBuilder;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.module_im.chatfilelist.model.SessionInfo;
import com.nd.module_im.chatfilelist.data.ChatFileQuery;
import com.nd.module_im.common.helper.CSDownloadLogger;
import com.nd.module_im.im.util.IMDownloadHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.obj.CSClient;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import nd.sdp.android.im.sdk.fileTransmit.TokenProvider;

public class FileDownloadUtil {

    private static final String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    public FileDownloadUtil() {
        // 热修复占位引用，运行时不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String getFileName(String strFilePath)
    {
        // Takes what follows the last slash, so "/sdcard/dl/a.txt" gives "a.txt"; with no slash
        // lastIndexOf is -1 and the whole string is returned.
        int start = strFilePath.lastIndexOf("/");
        return strFilePath.substring(start + 1, strFilePath.length());
    }
    /**
     * 通过文件在群里的id来获取一个下载地址。
     *
     * @param fileId 文件的dentryId
     * @return 下载地址，获取失败时为空串
     */
    public static String getDownloadUrl(String fileId) {
        // An empty or null id is rejected at once, while a failure inside the content service call
        // is swallowed and yields the empty string, so callers must check both outcomes.
        if (TextUtils.isEmpty(fileId)) {
            throw new IllegalArgumentException("dentryId empty");
        }
        String uri = "";
        try {
            uri = CSClient.getDownloadUrlByDentryId(TransmitConfig.getServiceName(), fileId,0, null,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    public static boolean isPdfOrImageFile(String filename){
        return !TextUtils.isEmpty(filename) && (filename.toLowerCase().endsWith(".pdf")
                || filename.toLowerCase().endsWith(".jpg")
                || filename.toLowerCase().endsWith(".jpeg")
                || filename.toLowerCase().endsWith(".png")
                || filename.toLowerCase().endsWith(".bmp")
                || filename.toLowerCase().endsWith(".gif"));
    }


    /**
     * 判断文件是否支持预览
     * @param filename 文件名
     */
    public static boolean isPreviewableFile(String filename){
        // The suffix match is case-insensitive, so "Report.PDF" counts, and null or empty names
        // are never previewable; the list adds office documents, text and HTML to the PDF and
        // image types.
        return !TextUtils.isEmpty(filename) && (filename.toLowerCase().endsWith(".pdf")
                || filename.toLowerCase().endsWith(".jpg")
                || filename.toLowerCase().endsWith(".jpeg")
                || filename.toLowerCase().endsWith(".png")
                || filename.toLowerCase().endsWith(".bmp")
                || filename.toLowerCase().endsWith(".gif")
                || filename.toLowerCase().endsWith(".ppt")
                || filename.toLowerCase().endsWith(".txt")
                || filename.toLowerCase().endsWith(".pptx")
                || filename.toLowerCase().endsWith(".html")
                || filename.toLowerCase().endsWith(".doc")
                || filename.toLowerCase().endsWith(".docx"));
    }


    /**
     * 获取下载信息
     * @param context 上下文
     * @param extraInfo 下载信息的标识
     * @return 下载信息，获取失败时为null
     */
    public static IDownloadInfo getDownloadInfo(Context context, String extraInfo) {
        try {
            // Reflection failures while creating the info object are printed and turn into a null
            // return; other exceptions propagate.
            return DownloadManager.INSTANCE.getDownloadInfo(context, BaseDownloadInfo.class, extraInfo);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static DownloadOptions buildSessionDownloadOptions(String downloadPath, int groupId, long discussionId) throws Exception {
        // The target directory is created before the session lookup, so it exists even when the
        // lookup fails and an exception is thrown.
        DownloadOptionsBuilder builder = prepareDownloadOptionsBuilder(downloadPath);

        SessionInfo sessionInfo = ChatFileQuery.getSession(groupId, discussionId,true);
        if (sessionInfo == null) {
            Logger.w("DownloadTransmiter.class", "getsession null");
            throw new Exception("getsession null");
        }
        // The session string travels as the "session" URL parameter of the download request.
        builder.urlParam("session", sessionInfo.session);
        return builder.build();
    }

    public static DownloadOptions buildTokenDownloadOptions(String downloadPath, String conversationId, String mimBizType) throws Exception {
        DownloadOptionsBuilder builder = prepareDownloadOptionsBuilder(downloadPath);

        /**
         * 现仅支持文件
         */
        TokenInfo tokenInfo = TokenProvider.INSTANCE.getTokenByConversationId(conversationId, mimBizType,
                TransmitFileType.FILE).toBlocking().firstOrDefault(null);
        // The token lookup above blocks until its observable emits; if it completes without a
        // value, the token is null and attachToken receives null.
        return IMDownloadHelper.attachToken(builder, tokenInfo).build();
    }

    private static DownloadOptionsBuilder prepareDownloadOptionsBuilder(String download) throws Exception {
        // The path must contain a slash: "/sdcard/dl/a.pdf" splits into "a.pdf" and "/sdcard/dl",
        // while "/a.pdf" leaves an empty parent that becomes "/"; with no slash, substring(0, -1)
        // throws.
        int resSub = download.lastIndexOf("/");
        String fileName = download.substring(resSub + 1, download.length());
        String filePath = download.substring(0, resSub);

        if (TextUtils.isEmpty(filePath)) {
            filePath = "/";
        }

        File targtFile = new File(filePath);
        // A missing directory, or a regular file at that path, triggers mkdirs; when mkdirs
        // returns false, as it does when a file is in the way, the method logs and throws.
        if (!targtFile.exists() || targtFile.isFile()) {
            if (targtFile.mkdirs() == false) {
                Logger.w("DownloadTransmiter.class", "mkdirs failed!");
                throw new Exception("mkdirs failed!");
            }
        }

        return new DownloadOptionsBuilder().fileName(fileName).parentDirPath(filePath).downloadLogger(CSDownloadLogger.INSTANCE);
    }

    //region 格式化时间
    public static String formatTime(long time){
        SimpleDateFormat simpleDateFormat =  new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        return simpleDateFormat.format(new Date(time));
    }
    //endregion

}
