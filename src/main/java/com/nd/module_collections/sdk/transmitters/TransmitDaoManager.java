/*
 * Wraps the content service's Dentry download and upload calls with the session that
 * SessionManager supplies, and stops running transfers through DataTransfer. doDownload,
 * quickUpload and quickUploadByMd5 share one retry rule: a DaoException with status code 403 makes
 * them fetch the session again and repeat the call once. Any other error, or a second failure,
 * reaches the caller. download builds the download URL itself from configured base-URL arguments
 * and hands it to DataTransfer. normalUploadSync turns the callback-based normalUpload into a
 * blocking call by waiting on a lock that a private listener releases when the transfer ends.
 */
package com.nd.module_collections.sdk.transmitters;

import android.net.Uri;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.module_collections.sdk.bean.Session;
import com.nd.module_collections.sdk.session.SessionManager;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.util.UUID;

/**
 * 传送Dao管理器
 *
 */
public class TransmitDaoManager {
    /**
     * Download state codes for callers; SESSION_AUTH_ERROR is the HTTP 403 status that triggers
     * the single retry in the methods below.
     */
    public static final int STATE_DOWNLOAD_FAILED    = -1;
    public static final int STATE_DOWNLOAD_UNLOAD   = 0;
    public static final int STATE_DOWNLOAD_lOADED   = 1;
    public static final int STATE_DOWNLOAD_lOADING  = 2;
    public static final int STATE_DOWNLOAD_PAUSE    = 3;

    public static final int SESSION_AUTH_ERROR     = 403;

    private static final String LOG_NULL_DENTRY     = "dentry为空";
    private static final String LOG_LOCAL_URI       = "localUri为空";

    /**
     * 下载
     *
     * @param localUri 本地路径 e.g. 'sdcard/xxxxx'
     * @param dentryId 文档句柄
     * @param md5 用作文档路径 可以为空
     * @param l 下载回调监听
     * @return TaskId
     * @throws DaoException
     *
     */
    public static String doDownload(String localUri,
                                    UUID dentryId,
                                    String md5,
                                    IDataProcessListener l) throws DaoException {
        // The session's strUUID must parse as a UUID; otherwise UUID.fromString throws
        // IllegalArgumentException, which the DaoException retry does not catch.
        Session session = SessionManager.getInstance().getSession();

        // md5 becomes the dentry path; DownloadTransmiter passes an empty string, so only the
        // dentry id identifies the file.
        Dentry dentry = new Dentry.DentryBuilder()
                .setDentryId(dentryId)
                .setPath(md5)
                .build();

        String taskId;
        try {
            taskId = Dentry.download
                    (
                            localUri,
                            dentry,
                            0,
                            false,
                            UUID.fromString(session.strUUID),
                            l,
                            null, null
                    );

        } catch (DaoException e) {
            // A DaoException without a status, or with any other code, is rethrown unchanged; only
            // a 403 leads to one retry, and an exception from that retry propagates.
            if (e.getStatus() == null || SESSION_AUTH_ERROR != e.getStatus().getCode()) {
                throw e;
            }

            //重新初始化session
            session = SessionManager.getInstance().getSession();
            taskId = Dentry.download
                    (
                            localUri,
                            dentry,
                            0,
                            false,
                            UUID.fromString(session.strUUID),
                            l,
                            null, null
                    );
        }

        return taskId;
    }

    /**
     * 通用网盘下载功能,提供访问文档接口，获取文档内容数据。
     *
     * @param localUri     本地下载的路径，例如"sdcard/xxxxxx"
     * @param dentry       下载的文档基本信息
     * @param size         指定要缩略图大小
     * @param isAttachment 是否以附件下载
     * @param session      客户端session
     * @param l            监听下载结果
     * @param name         自定义文件名（必须是utf8编码）
     * @param ext          自定义扩展名
     * @return 返回下载任务标识
     * @throws DaoException
     *
     */
    public static String download(String localUri,
                                  Dentry dentry,
                                  int size,
                                  boolean isAttachment,
                                  UUID session,
                                  IDataProcessListener l,
                                  String name,
                                  String ext) throws DaoException {
        // Each precondition failure throws a DaoException with code 1000 before any URL is built,
        // so nothing is sent for an empty localUri, a null dentry or a null listener.
        if (TextUtils.isEmpty(localUri)) {
            throw new DaoException(1000, LOG_LOCAL_URI);
        }

        if (dentry == null) {
            throw new DaoException(1000, LOG_NULL_DENTRY);
        }

        if (l == null) {
            throw new DaoException(1000, "listener为空");
        }

        //获取用于下载的url地址
        String downUrl = "${ContentDownBaseUrl}download?";
        Object downPath = GlobalHttpConfig.getArgument("ContentDownBaseUrl");
        // Falls back to the ContentBaseUrl prefix when the ContentDownBaseUrl argument is missing
        // or its text is empty.
        if (downPath == null || TextUtils.isEmpty(downPath.toString())) {
            downUrl = "${ContentBaseUrl}download?";
        }

        // The dentry id wins over the path when both are set. Example: with an id set, a non-null
        // session, size 0, no attachment and an empty ext, the URL is
        // ${ContentDownBaseUrl}download?dentryId=<id>&session=<uuid>.
        if (dentry.getDentryId() != null) {
            downUrl = downUrl + "dentryId=" + dentry.getDentryId();
        } else if (!TextUtils.isEmpty(dentry.getPath())) {
            // Uri.encode with "/" allowed keeps path separators while escaping the rest, e.g. "a
            // b/c" becomes "a%20b/c".
            downUrl = downUrl + "path=" + Uri.encode(dentry.getPath(), "/");
        } else {
            throw new DaoException(1000, "dentryId和path二选一,不可全为空");
        }

        if (session != null) {
            downUrl = downUrl + "&session=" + session;
        }

        // A zero or negative size adds no size parameter.
        if (size > 0) {
            downUrl = downUrl + "&size=" + size;
        }

        if (isAttachment) {
            downUrl = downUrl + "&attachment=" + isAttachment;

            // The custom name is only added for attachment downloads, and it is appended with
            // URL encoding.
            if (!TextUtils.isEmpty(name)) {
                downUrl = downUrl + "&name=" + Uri.encode(name);
            }
        }

        // The extension is added whether or not the download is an attachment.
        if (!TextUtils.isEmpty(ext)) {
            downUrl = downUrl + "&ext=" + Uri.encode(ext);
        }

        //发起下载并获取返回值
        return DataTransfer.getInstance().downFile(downUrl, localUri, l);
    }

    /**
     * 普通方式上传
     *
     * @param localUri 本地上传的路径，例如"sdcard/xxxxxx"
     * @param name e.g. 'xxxxxx'
     * @param l 上传回调监听
     *
     * @throws DaoException
     *
     */
    public static void normalUpload(String localUri,
                                    String name,
                                    IDataProcessListener l) throws DaoException {
        // The upload target folder comes from session.path, and results are reported only through
        // l, which normalUploadSync relies on.
        Session session = SessionManager.getInstance().getSession();

        Dentry dentry = new Dentry.DentryBuilder()
                .setName(name)
                .setPath(session.path)
                .setScope(1).build();

        ExtendUploadData options = new ExtendUploadData();
        options.setExpireDays(0);
        dentry.upload
                (
                        localUri,
                        options,
                        AppContextUtils.getContext(),
                        UUID.fromString(session.strUUID),
                        l
                );
    }

    /**
     * 普通方式上传 同步方式
     *
     * @param localUri 本地上传的路径 e.g. 'sdcard/xxxxxx'
     * @param name e.g. 'xxxxxx'
     * @return Dentry 文档信息
     * @throws DaoException
     *
     */
    public static Dentry normalUploadSync(String localUri,
                                          String name) throws DaoException {
        //创建同步对象
        Object lock = new Object();

        // Each call gets a fresh lock, so concurrent synchronous uploads do not wake each other.
        SyncDentryListener listener = new SyncDentryListener(lock);

        // The upload is started before waiting on the lock; the listener's done flag keeps a
        // notify that comes before wait from being lost.
        normalUpload(localUri, name, listener);

        synchronized (lock) {
            try {
                // The loop also guards against spurious wakeups; done is read and written only
                // while lock is held.
                while (!listener.done) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }

        // Null when the upload failed or the response could not be parsed into a Dentry.
        return listener.getDentry();
    }

    /**
     * 快速上传
     *
     * @param localUri 本地上传的路径 e.g. 'sdcard/xxxxxx'
     * @param name e.g. 'xxxxxx'
     * @return Dentry 文档信息
     * @throws DaoException
     *
     */
    public static Dentry quickUpload(String localUri, String name) throws DaoException {
        Session session = SessionManager.getInstance().getSession();

        Dentry dentry = new Dentry.DentryBuilder()
                .setName(name)
                .setPath(session.path)
                .setScope(1)
                .build();

        Dentry dentry_result;
        try {
            // Same single 403 retry as doDownload, reusing the dentry object built from the first
            // session's path.
            dentry_result = dentry.quickUpload
                    (
                            localUri,
                            0,
                            UUID.fromString(session.strUUID)
                    );
        } catch (DaoException e) {
            if (e.getStatus() == null || SESSION_AUTH_ERROR != e.getStatus().getCode()) {
                throw e;
            }

            //重新初始化session
            session = SessionManager.getInstance().getSession();
            dentry_result = dentry.quickUpload
                    (
                            localUri,
                            0,
                            UUID.fromString(session.strUUID)
                    );
        }

        return dentry_result;
    }

    /**
     * 根据Md5上传（秒传）
     *
     * @param localUri 本地上传的路径，例如"sdcard/xxxxxx"
     * @param name     文档名称
     * @return 文档Dentry
     * @throws DaoException
     *
     */
    public static Dentry quickUploadByMd5(String localUri, String name) throws DaoException {
        Session session = SessionManager.getInstance().getSession();

        Dentry dentry_temp = new Dentry.DentryBuilder()
                .setName(name)
                .setPath(session.path)
                .setScope(1)
                .build();

        Dentry dentry_result;
        try {
            // Like quickUpload but through quickUploadByMd5: one retry on 403 with the session
            // fetched again, while dentry_temp keeps the first session's path.
            dentry_result = dentry_temp.quickUploadByMd5
                    (
                            localUri,
                            0,
                            UUID.fromString(session.strUUID)
                    );
        } catch (DaoException e) {
            if (e.getStatus() == null || SESSION_AUTH_ERROR != e.getStatus().getCode()) {
                throw e;
            }

            //重新初始化session
            session = SessionManager.getInstance().getSession();
            dentry_result = dentry_temp.quickUploadByMd5
                    (
                            localUri,
                            0,
                            UUID.fromString(session.strUUID)
                    );
        }

        return dentry_result;
    }

    /**
     * 停止传输
     *
     * @param isDelete 是否删除缓存
     */
    public static void stopTransmit(String taskId, boolean isDelete) {
        // isDelete is passed straight to DataTransfer.stop; DownloadTransmiter uses false for
        // pause and true for stop.
        DataTransfer.getInstance().stop(taskId, isDelete);
    }

    /** 同步Dentry监听 */
    private static class SyncDentryListener implements IDataProcessListener {
        private Object lock;
        private Dentry dentry;
        /**
         * Set by either terminal callback so the waiter in normalUploadSync can tell a finished
         * transfer from a spurious or early wakeup.
         */
        private boolean done;

        private SyncDentryListener(Object lock) {
            this.lock = lock;
        }

        public Dentry getDentry() {
            return dentry;
        }

        @Override
        public void onNotifyBeginExecute(String s, String s1, boolean b) {

        }

        @Override
        public void onNotifyProgress(String taskId, String TraceId, boolean connectIsSucess, long recvSize, long totalSize) {
        }

        @Override
        public void onNotifyPostExecute(String taskId, String TraceId, boolean connectIsSucess, Object val) {
            // Unknown JSON fields are ignored; a parse error leaves dentry null but still releases
            // the waiter. The dentry write happens before the lock is released, so the waiting
            // thread sees it once it reacquires lock.
            ObjectMapper om = new ObjectMapper();
            om.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

            try {
                dentry = om.readValue(val.toString(), Dentry.class);
            } catch (IOException e) {
                e.printStackTrace();
            }

            synchronized (lock) {
                done = true;
                lock.notify();
            }
        }

        @Override
        public void onNotifyPostFail(String taskId, String TraceId, boolean connectIsSucess, Exception ex) {
            // A failure releases the waiter without setting dentry, so normalUploadSync returns
            // null instead of throwing.
            synchronized (lock) {
                done = true;
                lock.notify();
            }
        }
    }
}
