/*
 * Handles a download request from the web view. It reads the URL, content disposition and MIME
 * type from the event map, derives a usable file name, and takes the session, token, policy and
 * expireAt query values out of the URL. startDownload looks up the stripped URL in
 * DownloadManager: a finished download whose file still exists is opened, one in progress only
 * shows a toast, and anything else starts a new download. buildDownloadOptions adds the
 * credentials back as either a session parameter or token info, and OpenFileAction is the open
 * action given to the download manager.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.webkit.URLUtil;

import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.options.DownloadOptionsBuilder;
import com.nd.android.sdp.dm.options.OpenAction;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.dm.state.State;
import com.nd.module_im.chatfilelist.model.DownloadInfo2;
import com.nd.module_im.chatfilelist.utils.FileInfoUtil;
import com.nd.module_im.common.helper.CSDownloadLogger;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.IMDownloadHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.base.authorize.TokenInfo;

import java.io.File;

/**
 * 浏览器中的下载请求，下载文件或打开已下载的文件
 */

public class ReceiveEvent_WebViewUrlDownload extends ReceiveEvent_Base {
    private static final String KEY_DOWN_START_URL = "key_down_start_url";
    private static final String KEY_DOWN_START_CONTENT_DISPOSITION = "key_down_start_content_disposition";
    private static final String KEY_DOWN_START_MIMETYPE = "key_down_start_mimetype";

    public ReceiveEvent_WebViewUrlDownload() {
        super("im_web_url_download_event_name",
                "dealWithUrlDownload", true);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        if (context == null || param == null) {
            Logger.w("imComponent", "ReceiveEvent_WebViewUrlDownload onRecieveEvent context==null?:" + (context == null) + " or param==null?:" + (param == null));
            return null;
        }

        // A missing key leaves url null, so the event is only logged and nothing is downloaded.
        String url = null;
        if (param.containsKey(KEY_DOWN_START_URL)) {
            url = (String) param.get(KEY_DOWN_START_URL);
        }
        // 不输出url中的session、token等参数
        Logger.d("imComponent", "ReceiveEvent_WebViewUrlDownload onRecieveEvent key_down_start_url="
                + (url == null ? null : Uri.parse(url).buildUpon().clearQuery().build()));
        if (!TextUtils.isEmpty(url)) {
            String contentDisposition = null;
            if (param.containsKey(KEY_DOWN_START_CONTENT_DISPOSITION)) {
                contentDisposition = (String) param.get(KEY_DOWN_START_CONTENT_DISPOSITION);
            }
            String mimetype = null;
            if (param.containsKey(KEY_DOWN_START_MIMETYPE)) {
                mimetype = (String) param.get(KEY_DOWN_START_MIMETYPE);
            }
            try {
                // guessFileName gives the default name. When the disposition mentions filename,
                // the text after the last "filename=" replaces it, e.g. 'attachment;
                // filename="a.pdf"' gives '"a.pdf"', whose quotes filterFileName removes.
                String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
                if (contentDisposition != null && contentDisposition.contains("filename")) {
                    String[] fileNames = contentDisposition.split("filename=");
                    if (fileNames.length > 0) {
                        filename = fileNames[fileNames.length - 1];
                    }
                }
                filename = filterFileName(filename);

                Uri uri = Uri.parse(url);
                String session = uri.getQueryParameter("session");
                String token = uri.getQueryParameter("token");
                String policy = uri.getQueryParameter("policy");
                String expireAt = uri.getQueryParameter("expireAt");

                // The stripped URL serves as both the download key and the request URL; the
                // credentials travel separately in the options.
                String baseUrl = getBaseUrl(url, session, token, policy, expireAt);

                startDownload(context, baseUrl,filename, session, genTokenInfo(token, policy, expireAt));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Copies the three query values as they are, and any of them may be null.
     */
    private TokenInfo genTokenInfo(String token, String policy, String expireAt) {
        TokenInfo tokenInfo = new TokenInfo();
        tokenInfo.token = token;
        tokenInfo.policy = policy;
        tokenInfo.expireAt = expireAt;
        return tokenInfo;
    }

    /**
     * 获取文件url不带参数版
     */
    private String getBaseUrl(String originUrl, String session, String token, String policy, String expireAt) {
        //url可能不是规范的,这里只替换session、token、policy和expireAt
        String url = originUrl;
        if (!TextUtils.isEmpty(session)) {
            url = url.replace("&session=" + session, "");
        }

        if (!TextUtils.isEmpty(token)) {
            url = url.replace("&token=" + token, "");
        }
        if (!TextUtils.isEmpty(policy)) {
            url = url.replace("&policy=" + policy, "");
        }
        if (!TextUtils.isEmpty(expireAt)) {
            url = url.replace("&expireAt=" + expireAt, "");
        }
        return url;
    }

    /**
     * 过滤掉文件名中 “”等字符，防止文件创建失败
     *
     * @param fileName 文件名
     * @return 过滤后的文件名
     */
    private String filterFileName(String fileName) {
        String startStr = "\"";
        String endStr = "\"";
        // Strips one leading and one trailing quote, then keeps only the text after the last '/'
        // or '\'. For example, "\"dir/a.txt\"" becomes "a.txt".
        int start = fileName.startsWith(startStr) ? 1 : 0;
        int end = fileName.endsWith(endStr) ? fileName.length() - 1 : fileName.length();
        fileName = fileName.substring(start, end);
        int separator = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        if (separator >= 0) {
            fileName = fileName.substring(separator + 1);
        }
        // Empty, "." and ".." cannot be used as file names, so they are replaced by a fixed name.
        if (TextUtils.isEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
            return "unknowfile";
        }
        return fileName;
    }

    /**
     * 开始下载
     */
    private void startDownload(Context context, String url, String filename, String session, TokenInfo tokenInfo) {
        try {
            // The lookup is keyed by the stripped URL, so the same file with different credentials
            // is treated as one download.
            ArrayMap<String, IDownloadInfo> infos = DownloadManager.INSTANCE.getDownloadInfos(context, DownloadInfo2.class, url);

            if (infos.containsKey(url)) {
                IDownloadInfo info = infos.get(url);
                String filePath = info.getFilePath();
                //如果文件已经存在直接打开
                if (info.getState() == State.FINISHED && !TextUtils.isEmpty(filePath)) {
                    File targetFile = new File(filePath);
                    if (targetFile.exists()) {
                        FileInfoUtil.openFile(context, filePath);
                        return;
                    }
                } else if (info.getState() == State.DOWNLOADING) {
                    ToastUtils.display(context, "Downloading...");
                    return;
                }
            }

            // Only the parent directory of the returned file is used; the name is passed
            // separately to the builder.
            File file = FilePathManager.getDownloadFile(context, filename, false);
            DownloadOptions options = buildDownloadOptions(session, tokenInfo,file.getParent(),filename);
            DownloadManager.INSTANCE.start(context, url, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter named context holds the session value. A non-empty session is sent as a URL
     * parameter; otherwise the token, policy and expireAt are attached through IMDownloadHelper.
     */
    private DownloadOptions buildDownloadOptions(String context, TokenInfo tokenInfo,String filePath,String fileName) {
        DownloadOptionsBuilder builder = new DownloadOptionsBuilder()
                .fileName(fileName)
                .needNotificationBar(true)
                .parentDirPath(filePath)
                .downloadLogger(CSDownloadLogger.INSTANCE)
                .detectNetworkType(true)
                .openAction(OpenFileAction.class);
        if (!TextUtils.isEmpty(context)) {
            builder.urlParam("session", context);
        } else {
            builder = IMDownloadHelper.attachToken(builder, tokenInfo);
        }
        return builder.build();
    }

    /**
     * Given to the builder by class; it opens a file only when both a path and a context are
     * present.
     */
    public static class OpenFileAction implements OpenAction {
        public OpenFileAction() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void open(Context context, String filePath) {
            if (TextUtils.isEmpty(filePath) || context == null) {
                return;
            }

            FileInfoUtil.openFile(context, filePath);
        }
    }
}
