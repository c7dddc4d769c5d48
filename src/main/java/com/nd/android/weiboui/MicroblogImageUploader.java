/*
 * Uploads images and files to the content service and blocks the calling thread until the upload
 * listener reports success or failure, then returns the resulting dentry id. One upload session is
 * fetched once and shared by all instances until a failed upload clears it. Images other than GIFs
 * are first scaled into a temporary copy under the cache directory, measured, uploaded and then
 * deleted; GIFs go up from their own path. Instance fields carry one upload's state between the
 * waiting caller and the listener callbacks, and waitLock is set to null once the wait ends. A
 * static helper downloads a share image to the cache and waits on its own lock for the result.
 */
package com.nd.android.weiboui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.android.sdp.im.common.lib.exception.ScaleException;
import com.nd.android.weibo.bean.user.MicroblogImageSession;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.utils.common.WbCsUtils;
import com.nd.android.weiboui.utils.weibo.WeiboLog;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.sdp.ele.android.download.mini.DownloadListener;
import com.nd.sdp.ele.android.download.mini.DownloadReq;
import com.nd.sdp.ele.android.download.mini.Downloader;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.obj.listener.IUploadProcessListener;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.WeiboConfig;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

import utils.CommonSdCardUtils;

public class MicroblogImageUploader {
    /**
     * Shared by all instances and guarded by the class lock of the two synchronized static
     * methods.
     */
    private static MicroblogImageSession cachedImageSession = null;
    private long orgId;
    private long virtualOrgId;
    private String uploadedDentryId = "";
    /**
     * Monitor that the uploading thread waits on and the listener notifies. It is set to null
     * after the wait, and the callbacks skip notifying when they find it null.
     */
    private Object waitLock = new Object();
    /**
     * Set by either callback; the wait loops end only once it is true.
     */
    private boolean uploadDone = false;
    /**
     * Filled only when finishWithError receives a DaoException; it is rethrown to the caller after
     * the wait.
     */
    private DaoException uploadException;

    /**
     * Fetches the session once and caches it. An empty session is an error and is not kept in
     * the cache.
     */
    public static synchronized MicroblogImageSession getImageSession2(long orgId, long virtualOrgId) throws DaoException {
        // On a cache miss the blocking service call runs while the class lock is held, so
        // concurrent callers queue behind it.
        if (cachedImageSession == null) {
            cachedImageSession = MicroblogServiceFactory.INSTANCE.getMicroblogUserService().getImageSession(orgId, virtualOrgId);
            if (cachedImageSession == null || TextUtils.isEmpty(cachedImageSession.getSession())) {
                cachedImageSession = null;
                throw new DaoException(400, "uploadSid is empty");
            }
        }
        return cachedImageSession;
    }

    public static synchronized void clearImageSession() {
        cachedImageSession = null;
    }

    /**
     * Uses the external cache dir when an SD card exists and that dir is available, and the
     * internal cache otherwise. A failed mkdirs is only logged, and the path is still returned.
     */
    private String getUploadTempDir(Context context) {
        StringBuilder cacheDir = new StringBuilder();

        if (CommonSdCardUtils.isSdCardExist() && context.getExternalCacheDir() != null) {
            cacheDir.append(context.getExternalCacheDir().getAbsolutePath());
        } else {
            cacheDir.append(context.getCacheDir().getAbsolutePath());
        }
        // Callers treat a null result as "cannot upload" and return null themselves.
        if (TextUtils.isEmpty(cacheDir.toString())) {
            return null;
        }
        cacheDir.append("/uploadTemp");
        File uploadTempDir = new File(cacheDir.toString());
        if (!uploadTempDir.exists() && !uploadTempDir.mkdirs()) {
            WeiboLog.error("MicroblogUploadCom", "mkdirs failed dir:" + uploadTempDir.getAbsolutePath());
        }
        return uploadTempDir.getAbsolutePath();

    }

    public MicroblogImageUploader() {

    }

    /**
     * Returns null for an empty path or any local failure, and otherwise [dentryId, width, height]
     * as strings. Service errors surface as DaoException.
     */
    public String[] uploadImage(String photoPath, long orgId, long virtualOrgId) throws DaoException {
        this.orgId = orgId;
        this.virtualOrgId = virtualOrgId;
        MicroblogImageSession session = getImageSession2(orgId, virtualOrgId);
        return uploadImageWithSession(photoPath, session);
    }

    private String[] uploadImageWithSession(String photoPath, MicroblogImageSession session) throws DaoException {
        String[] ret = null;
        if (!TextUtils.isEmpty(photoPath)) {
            File file = new File(photoPath);
            boolean isGif = false;
            Context c = SdkManager.sharedManager().getApp();
            // Matches any name ending in "gif" in any case, such as "a.GIF". Such files skip
            // scaling and are uploaded from their own path.
            if (!file.getName().toLowerCase().endsWith("gif")) {
                String tempDir = getUploadTempDir(c);
                if (TextUtils.isEmpty(tempDir)) {
                    return null;
                }
                // The temp copy keeps the source file name, so two files with the same name map to
                // one temp path.
                file = new File(tempDir + File.separator + file.getName());
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                try {
                    // Writes a scaled version of the source into the temp file. On failure the
                    // temp file is removed and null returned.
                    Utils.scaleImage(c, photoPath, file.getAbsolutePath());
                } catch (ScaleException e) {
                    if (!file.delete()) {
                        WeiboLog.error("MicroblogUploadCom", "delete file failed filepath:" + file.getAbsolutePath());
                    }
                    return null;
                }
            } else {
                isGif = true;
            }

            // inJustDecodeBounds reads only the image header, so width and height come without
            // decoding pixels; if the file cannot be decoded they stay at -1.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.toString(), options);
            ret = new String[3];//[0]-dentryid [1]-width [2]-height
            ret[1] = String.valueOf(options.outWidth);
            ret[2] = String.valueOf(options.outHeight);
            try {
                // Only starts the upload. The result arrives later through uploadListener, which
                // is why the wait below is needed.
                WbCsUtils.uploadImage(file.getAbsolutePath(), file.getName(), uploadListener, session);
            } catch (Exception e) {
                e.printStackTrace();
                //若失败，则删除本地缓存文件
                if (!isGif && !file.delete()) {
                    WeiboLog.error("MicroblogUploadCom", "delete file failed filepath:" + file.getAbsolutePath());
                }
                return null;
            }
            synchronized (waitLock) {
                try {
                    WeiboLog.debug("MicroblogUploadCom", "before wait in loop");
                    // Wakes at least every 3 seconds to recheck uploadDone, so a notify sent
                    // before this thread began waiting is not lost; there is no overall timeout.
                    while (!uploadDone) {
                        waitLock.wait(3000);
                    }
                    WeiboLog.debug("MicroblogUploadCom", "after wait in loop");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt flag so the caller can see it; the temp file is left
                    // in place on this path.
                    Thread.currentThread().interrupt();
                    return null;
                }
                waitLock = null;
            }
            if (!isGif && !file.delete()) {
                WeiboLog.error("MicroblogUploadCom", "delete file failed filepath:" + file.getAbsolutePath());
            }
            // A stored exception takes precedence over the dentry id, and the temp file has
            // already been removed by this point.
            if (uploadException != null) {
                throw uploadException;
            }
            // An empty id, as left by a failure that stored no DaoException, makes the whole
            // result null and discards the measured size.
            if (TextUtils.isEmpty(uploadedDentryId)) {
                ret = null;
            } else {
                ret[0] = uploadedDentryId;
            }
        }
        return ret;
    }

    /**
     * Uploads the given path directly, with no scaling or size reading. Returns the dentry id, or
     * an empty string after a failure that stored no DaoException.
     */
    public String uploadFile(String photoPath, JSONObject metadata, long orgId, long virtualOrgId, boolean needAutoDel) throws DaoException {
        if (TextUtils.isEmpty(photoPath)) {
            return null;
        }
        String ret = null;
        this.orgId = orgId;
        this.virtualOrgId = virtualOrgId;
        MicroblogImageSession session = getImageSession2(orgId, virtualOrgId);
        File file = new File(photoPath);
        WbCsUtils.uploadImage(photoPath, file.getName(), uploadListener, session);
        synchronized (waitLock) {
            try {
                WeiboLog.debug("MicroblogUploadCom", "before wait in loop");
                while (!uploadDone) {
                    waitLock.wait(3000);
                }
                WeiboLog.debug("MicroblogUploadCom", "after wait in loop");
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Interruption only restores the flag; execution falls through and returns
                // whatever id is set, which may be empty.
                Thread.currentThread().interrupt();
            }
            waitLock = null;
        }
        // The source file is deleted only when needAutoDel is true and the upload produced an id.
        if (needAutoDel && !TextUtils.isEmpty(uploadedDentryId)) {
            file.delete();
        }
        if (uploadException != null) {
            throw uploadException;
        }
        ret = uploadedDentryId;

        return ret;
    }

    private IUploadProcessListener uploadListener = new IUploadProcessListener() {
        @Override
        public void onNotifyFail(String taskId, Exception ne) {
            WeiboLog.debug("MicroblogUploadCom", " onFail");
            // No DaoException is passed on, so the waiting caller gets an empty id rather than an
            // exception.
            finishWithError(null);
        }

        @Override
        public void onNotifyProgress(String taskId, long completeSize, long totalSize, float rate) {
        }

        @Override
        public void onNotifySuccess(String taskId, Dentry dentry) {
            WeiboLog.debug("MicroblogUploadCom", " onSuccess");
            // uploadDone is set under the lock together with the id, so a waiter that sees it
            // also sees the id.
            Object lock = waitLock;
            if (lock != null) {
                synchronized (lock) {
                    uploadedDentryId = dentry.getDentryId().toString();
                    uploadException = null;
                    uploadDone = true;
                    lock.notify();
                }
            }
        }
    };

    /**
     * Empties the id, keeps any DaoException for the caller and clears the shared session, so the
     * next upload fetches a fresh one.
     */
    private void finishWithError(Exception e) {
        uploadDone = true;
        if (waitLock != null) {
            synchronized (waitLock) {
                uploadedDentryId = "";
                if (e != null && e instanceof DaoException) {
                    uploadException = (DaoException) e;
                }
                clearImageSession();
                waitLock.notify();
            }
        }
    }

    /**
     * 下载微博分享用图到本地，并返回该文件在本地的file path
     * @param shareImgURL 要下载的图片
     * @return 图片下载到本地的localPath
     */
    public static String downloadAndSavePic(String shareImgURL) {
        // Input that is not an http URL is rejected with an empty string, the same value returned
        // on any failure.
        if(!WeiboViewUtils.isHttpUrl(shareImgURL)) {
            WeiboLog.error("downloadAndSavePic", "shareImgURL is not a valid http url");
            return "";
        }
        String returnPath = "";
        StringBuilder cacheDir = new StringBuilder();
        if (CommonSdCardUtils.isSdCardExist() && WeiboConfig.appContext.getExternalCacheDir() != null) {
            cacheDir.append(WeiboConfig.appContext.getExternalCacheDir().getAbsolutePath());
        } else {
            cacheDir.append(WeiboConfig.appContext.getCacheDir().getAbsolutePath());
        }
        if (TextUtils.isEmpty(cacheDir.toString())) {
            WeiboLog.error("downloadAndSavePic", "cannot save file on SdCard");
            return returnPath;
        } else {
            String cachePath = cacheDir + "/weiboTmpPic";
            File tmpFile = new File(cachePath);
            if(!tmpFile.exists()) {
                tmpFile.mkdir();
            }
            // Each download gets a new file under weiboTmpPic, named by
            // System.currentTimeMillis().
            returnPath = cachePath + "/" + System.currentTimeMillis();
            Uri srcUri = Uri.parse(shareImgURL);
            Uri destUri = Uri.parse(returnPath);
            final Object lock = new Object();
            // Element 0 marks that the download ended either way and element 1 that it succeeded.
            // Array slots let the anonymous listener write values the method reads afterwards.
            final boolean[] bResult = {false, false};
            Downloader downloader = new Downloader();
            downloader.add(new DownloadReq(srcUri, destUri).listener(new DownloadListener() {
                @Override
                public void onStart(DownloadReq downloadReq) {

                }

                @Override
                public void onProgress(DownloadReq downloadReq, long completed, long total, int progress) {

                }

                @Override
                public void onComplete(DownloadReq downloadReq) {
                    synchronized (lock) {
                        bResult[0] = true;
                        bResult[1] = true;
                        lock.notify();
                    }
                }

                @Override
                public void onFailed(DownloadReq downloadReq, Throwable throwable) {
                    synchronized (lock) {
                        bResult[0] = true;
                        lock.notify();
                    }
                }
            }));

            synchronized (lock) {
                // Checking bResult[0] under the lock covers a callback that already fired, which
                // would otherwise leave wait() with no notify to come.
                if (!bResult[0]) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // On failure, or on an interrupt before completion, the path is replaced by an empty
            // string.
            if (!bResult[1]) {
                returnPath = "";
            }
        }
        return returnPath;
    }
}
