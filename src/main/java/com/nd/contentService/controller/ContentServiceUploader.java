/*
 * Uploads a local file to a content service through a Dentry built from an upload entity, and
 * reports progress, success and failure to a ContentServiceRequestListener. doUpload wraps
 * uploadFile so that any exception it throws reaches the listener's onException. uploadFile checks
 * the session and the name and path, takes or computes an MD5, and calls Dentry.upload with an
 * inner DataProcessListener that receives the transfer callbacks. A 403 whose extra error code
 * contains "SESSION" clears the session, has checkSessionValid ask the listener for a new one, and
 * reruns uploadFile. mRetryCount and mCurMD5 are instance state shared by these paths and by the
 * callbacks.
 */
package com.nd.contentService.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.app.factory.tbdx.R;
import com.nd.contentService.ContentServiceException;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.contentService.interfaces.ContentServiceRequestListener;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.content.model.INode;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class ContentServiceUploader {

    private static final String TAG = "ContentServiceUploader";
    /**
     * Fallbacks that uploadFile substitutes when a caller passes zero or a negative value: 1024 *
     * 1024 is 1048576 bytes, and the connect and read values are 20000 and 60000.
     */
    public static final int DEFAULT_MAX_UPLOAD_LENGTH = 1024 * 1024;
    public static final int DEFAULT_MAX_CONNECT_TIME = 20000;
    public static final int DEFAULT_MAX_READ_TIME = 60 * 1000;
    /**
     * Counts the session refreshes made in checkSessionValid's second branch. Nothing in this
     * class resets it, so once it reaches MAX_RETRY_COUNT an instance no longer refreshes an empty
     * session and throws instead.
     */
    private int mRetryCount = 0;
    private static final int MAX_RETRY_COUNT = 2;
    /**
     * MD5 of the file in the latest uploadFile call. onNotifyPostExecute falls back to it when the
     * server's inode carries no MD5.
     */
    private String mCurMD5 = "";

    public ContentServiceUploader() {
        // Boolean.FALSE unboxes to false, so the print never runs; the block only refers to the
        // class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void doUpload(Context context,
                         ContentServiceUploadEntity uploadEntity,
                         int maxUploadLength, int maxConnectTime, int maxReadTime,
                         ContentServiceRequestListener listener, boolean refresh) {
        try {
            // Every exception thrown synchronously by uploadFile becomes listener.onException with
            // an empty remote URL and the file's absolute path. With a null listener the failure
            // is dropped.
            uploadFile(context, uploadEntity, maxUploadLength, maxConnectTime, maxReadTime, listener, refresh);
        } catch (Exception e) {
            if (listener != null) {
                listener.onException("", uploadEntity.file.getAbsolutePath(), false,
                        e);
            }
        }
    }

    /**
     * Streams the file through MD5 in 1024-byte chunks and returns 32 lowercase hex characters,
     * because the 16 digest bytes each give two digits.
     */
    @Deprecated
    public static String getFileEncryptString(File file) throws IOException {
        MessageDigest messagedigest;
        try {
            messagedigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "getFileEncryptString : No MD5 algorithm.");
            // The checked NoSuchAlgorithmException is turned into an unchecked one, so callers
            // only handle IOException.
            throw new RuntimeException("No MD5 algorithm.");
        }
        FileInputStream in = new FileInputStream(file);
        try {
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int len;
            while ((len = in.read(buffer, 0, bufferSize)) != -1) {
                messagedigest.update(buffer, 0, len);
            }
        } finally {
            // Closing in finally releases the file handle even when a read throws partway through.
            in.close();
        }
        return getHashString(messagedigest);
    }

    /**
     * Writes each digest byte as two hex digits, high nibble first. Masking with 0xf drops sign
     * extension: byte 0xFF shifts to -1, and -1 & 0xf is 15, which gives "f". Byte 0x0A gives "0a"
     * with its leading zero kept.
     */
    private static String getHashString(MessageDigest digest) {
        StringBuilder builder = new StringBuilder();
        for (byte b : digest.digest()) {
            builder.append(Integer.toHexString((b >> 4) & 0xf));
            builder.append(Integer.toHexString(b & 0xf));
        }
        return builder.toString();
    }

    /**
     * Throws ContentServiceException when no session can be obtained or when the name or path is
     * empty. The transfer's own result arrives later through DataProcessListener; only failures
     * raised while starting it are thrown from here.
     */
    void uploadFile(Context context, final ContentServiceUploadEntity uploadEntity,
                    final int maxUploadLength, final int maxConnectTime, final int maxReadTime,
                    final ContentServiceRequestListener listener, boolean refresh) throws ContentServiceException, ResourceException, DaoException, IOException {
        // With refresh set, a stored session is kept as it is. An empty one triggers
        // listener.onRefreshSession before anything else is checked.
        if (refresh && !checkSessionValid(context, uploadEntity, listener, true)) {
            Logger.e(TAG, "checkSessionValid error");
            throw new ContentServiceException(getFailMsg(context));
        }
        // The Dentry below is built from the name and path, so both are required. The message is a
        // localized string resource.
        if (TextUtils.isEmpty(uploadEntity.fileName)
                || TextUtils.isEmpty(uploadEntity.path)) {
            String msg = SdkManager.sharedManager().getApp()
                    .getApplicationContext().getString(R.string.contentservicesdk_upload_file_name_path_empty);
            if (TextUtils.isEmpty(msg)) {
                Logger.e(TAG, "file is empty");
            } else {
                Logger.e(TAG, "getFileEncryptString error : " + msg);
            }
            throw new ContentServiceException(msg);
        }

        Dentry dentry = new Dentry.DentryBuilder().
                setName(uploadEntity.fileName)
                .setOtherName(uploadEntity.fileName)
                .setScope(uploadEntity.scope).setPath(uploadEntity.path)
                .build();
        try {
            INode inode = new INode();
            // A caller-supplied fileMd5 is used unchanged, and the file is hashed only when it is
            // empty. The hash always lands in mCurMD5, but the inode carries it only when
            // isNeedFlashSend is set.
            mCurMD5 = uploadEntity.fileMd5;
            if (TextUtils.isEmpty(mCurMD5)) {
                mCurMD5 = getFileEncryptString(uploadEntity.file);
            }
            if (uploadEntity.isNeedFlashSend) {
                inode.setMd5(mCurMD5);
            }
            Log.e(TAG, "md5 : " + inode.getMd5());
            dentry.setINode(inode);
        } catch (IOException e) {
            String msg = e.getMessage();
            if (TextUtils.isEmpty(msg)) {
                Logger.e(TAG, "getFileEncryptString error : message is null");
            } else {
                Logger.e(TAG, "getFileEncryptString error : " + msg);
            }
        }
        ExtendUploadData extendUploadData = new ExtendUploadData();
        extendUploadData.setExpireDays(uploadEntity.expiredays);
        extendUploadData.setMetaJson(uploadEntity.metaJson);
        extendUploadData.setInfoJson(uploadEntity.infoJson);
        try {
            // The overload with explicit limits is used when a connect time or an upload length is
            // given. Each value that is not positive is replaced by its default: maxUploadLength 0
            // with maxConnectTime 5000 uploads with 1048576 bytes, 5000 and read time 60000. A
            // positive maxReadTime alone does not choose this branch.
            if (maxConnectTime > 0 || maxUploadLength > 0) {
                String filePath = "";
                if (uploadEntity.file != null) {
                    filePath = uploadEntity.file.getAbsolutePath();
                } else {
                    if (TextUtils.isEmpty(uploadEntity.fileMd5)) {
                        filePath = "";
                    }
                }
                int realMaxConnectTime = maxConnectTime <= 0 ? DEFAULT_MAX_CONNECT_TIME : maxConnectTime;
                int realMaxUploadLength = maxUploadLength <= 0 ? DEFAULT_MAX_UPLOAD_LENGTH : maxUploadLength;
                int realMaxReadTime = maxReadTime <= 0 ? DEFAULT_MAX_READ_TIME : maxReadTime;
                // DataProcessListener gets the raw limits, not the substituted ones, so a retry it
                // starts makes the same branch choice.
                dentry.upload(filePath,
                        extendUploadData,
                        context, UUID.fromString(uploadEntity.session),
                        new DataProcessListener(context, uploadEntity, maxUploadLength, maxConnectTime, maxReadTime, listener, refresh), realMaxUploadLength, realMaxConnectTime, realMaxReadTime);
            } else {
                // Uses the library's default limits and needs a non-null file.
                dentry.upload(uploadEntity.file.getAbsolutePath(),
                        extendUploadData,
                        context, UUID.fromString(uploadEntity.session),
                        new DataProcessListener(context, uploadEntity, maxUploadLength, maxConnectTime, maxReadTime, listener, refresh));
            }
        } catch (Exception e) {
            // A 403 whose extra error code contains "SESSION" marks the session as expired. The
            // session is cleared so checkSessionValid asks the listener for a new one, and the
            // upload is run again instead of rethrowing; any other failure is rethrown.
            if (checkIsSessionInValid(e)) {
                uploadEntity.session = "";
                // An in-place retry needs refresh set and fewer than MAX_RETRY_COUNT counted
                // refreshes. checkSessionValid raises the count, so a fresh instance retries at
                // most twice this way.
                if (mRetryCount < MAX_RETRY_COUNT && refresh) {
                    if (checkSessionValid(context, uploadEntity, listener, false)) {
                        uploadFile(context, uploadEntity, maxUploadLength, maxConnectTime, maxReadTime, listener, refresh);
                    }
                    // The retry's own outcome replaces the original exception. checkSessionValid
                    // throws rather than returning false, so its failure also leaves through here.
                    return;
                }
            }
            // Rethrowing a variable of type Exception compiles because of Java's precise rethrow:
            // only the checked exceptions the try can raise, all of them declared, reach this
            // point.
            throw e;
        }
    }

    /**
     * Reads the whole file into memory in 1000-byte chunks and returns its bytes.
     */
    private byte[] getBytes(String filePath) throws IOException {
        File file = new File(filePath);
        FileInputStream fis = new FileInputStream(file);
        ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
        byte[] b = new byte[1000];
        int n;
        while ((n = fis.read(b)) != -1) {
            bos.write(b, 0, n);
        }
        fis.close();
        bos.close();
        return bos.toByteArray();
    }

    /**
     * Returns true or throws ContentServiceException, and never returns false. Example on a fresh
     * instance: the session is empty, bFromLastSession is true, and the listener leaves the
     * session empty. The first callback is not counted, the second makes mRetryCount 1, and the
     * final check throws.
     */
    public boolean checkSessionValid(Context context, ContentServiceUploadEntity uploadEntity, ContentServiceRequestListener listener, boolean bFromLastSession) throws ContentServiceException, ResourceException, DaoException, IOException {
        if (listener == null) {
            throw new ContentServiceException(getFailMsg(context));
        }


        // This first callback does not count toward MAX_RETRY_COUNT. Its failure goes to the
        // listener and is then rethrown to the caller.
        if (bFromLastSession && TextUtils.isEmpty(uploadEntity.session)) {
            try {
                listener.onRefreshSession(uploadEntity);
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onException("", uploadEntity.file.getAbsolutePath(), false,
                            e);
                }
                throw e;
            }
        }
        if (TextUtils.isEmpty(uploadEntity.session)) {
            if (mRetryCount < MAX_RETRY_COUNT) {
                mRetryCount++;
                // The session stays empty before the callback, so a listener that leaves it
                // untouched fails the check below.
                uploadEntity.session = "";
                // Here a callback failure is only reported; the check below then throws if the
                // session is still empty.
                try {
                    listener.onRefreshSession(uploadEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onException("", uploadEntity.file.getAbsolutePath(), false,
                                e);
                    }
                }
            } else {
                Logger.e(TAG, "onRefreshSession , session is empty ， mRetryCount = " + mRetryCount);
                throw new ContentServiceException(getFailMsg(context));
            }
        }
        if (TextUtils.isEmpty(uploadEntity.session)) {
            Logger.e(TAG, "after onRefreshSession , session is empty");
            throw new ContentServiceException(getFailMsg(context));
        }
        return true;
    }

    /**
     * A null context falls back to the application context. If reading the string throws, the
     * exception's message is returned instead, and that message may be null.
     */
    public String getFailMsg(Context context) {
        String msg = null;
        try {
            if (context == null) {
                context = SdkManager.sharedManager().getApp().getApplicationContext();
            }
            msg = context.getString(R.string.contentservicesdk_is_upload_fail);
        } catch (Exception e) {
            msg = e.getMessage();
        }
        return msg;
    }
    /**
     * Holds uploadFile's original arguments so that onNotifyPostFail can restart the same upload.
     * As an inner class it reads and updates the outer mCurMD5 and mRetryCount.
     */
    private class DataProcessListener implements IDataProcessListener {

        private Context context;
        private ContentServiceUploadEntity uploadEntity;
        private int maxUploadLength;
        private int maxConnectTime;
        private int maxReadTime;
        private boolean refresh;
        private ContentServiceRequestListener listener;

        public DataProcessListener(Context context, ContentServiceUploadEntity uploadEntity, int maxUploadLength, int maxConnectTime, int maxReadTime, ContentServiceRequestListener listener, boolean refresh) {
            this.context = context;
            this.uploadEntity = uploadEntity;
            this.maxUploadLength = maxUploadLength;
            this.maxConnectTime = maxConnectTime;
            this.maxReadTime = maxReadTime;
            this.refresh = refresh;
            this.listener = listener;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onNotifyBeginExecute(String remoteUrl,
                                         String localFilePath, boolean isDownFile) {
            Log.v(TAG, "onNotifyBeginExecute");
        }

        /**
         * The result may be a Dentry, a JSON string or a Boolean. Strings are parsed with Jackson
         * with unknown properties ignored. false fails at once. true, or any other type, leaves
         * dentry null and is reported as a failure. Success needs a non-null dentry id, and the
         * MD5 comes from the server's inode, else from mCurMD5.
         */
        @Override
        public void onNotifyPostExecute(String remoteUrl,
                                        final String localFilePath, boolean isDownFile,
                                        Object result) {
            Log.v(TAG, "onNotifyPostExecute");
            Dentry dentry = null;
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                if (result instanceof Dentry) {
                    Log.e("onNotifyPostExecute", "result is Dentry");
                    dentry = (Dentry) result;
                } else if (result instanceof String) {
                    Log.e("onNotifyPostExecute", "result is String " + result + "---" + result.toString());
                    dentry = objectMapper.readValue(result.toString(),
                            Dentry.class);
                } else if (result instanceof Boolean) {
                    if (!((Boolean) result).booleanValue()) {
                        Logger.e(TAG, "onNotifyPostExecute result is false");
                        if (listener != null) {
                            listener.onException(remoteUrl,
                                    localFilePath, isDownFile,
                                    new ContentServiceException(getFailMsg(null)));
                        }
                        return;
                    }
                }
                if (dentry != null) {
                    Log.e(TAG, "dentry :" + dentry.toString());
                    if (dentry.getDentryId() != null) {
                        INode inode = dentry.getINode();
                        String md5 = inode.getMd5();
                        if (TextUtils.isEmpty(md5)) {
                            md5 = mCurMD5;
                        }
                        Log.e(TAG, "onNotifyPostExecute : md5 = " + md5);
                        if (listener != null) {
                            listener.onUploadSuccess(localFilePath,
                                    dentry, md5);
                        }
                    } else {
                        Logger.e(TAG, "onNotifyPostExecute dentryId is null");
                        if (listener != null) {
                            listener.onException(remoteUrl,
                                    localFilePath, isDownFile,
                                    new ContentServiceException(getFailMsg(null)));
                        }
                    }
                } else {
                    Logger.e(TAG, "onNotifyPostExecute dentry is null");
                    if (listener != null) {
                        listener.onException(remoteUrl, localFilePath,
                                isDownFile, new ContentServiceException(getFailMsg(null)));
                    }
                }
            } catch (IOException e) {
                String msg = e.getMessage();
                if (TextUtils.isEmpty(msg)) {
                    Logger.e(TAG, "onNotifyPostExecute IOException : message is null");
                } else {
                    Logger.e(TAG, "onNotifyPostExecute IOException : " + msg);
                }
                if (listener != null) {
                    listener.onException(remoteUrl, localFilePath,
                            isDownFile, new ContentServiceException(getFailMsg(null)));
                }
            }

        }

        /**
         * A null exception is only logged, and the listener is not told.
         */
        @Override
        public void onNotifyPostFail(String remoteUrl,
                                     String localFilePath, boolean isDownFile, Exception e) {
            Log.v(TAG, "onNotifyPostFail");

            if (e == null) {
                Logger.e(TAG, "onNotifyPostFail : message is null");
            } else {
                // A session 403 with refresh set clears the session. While refreshes remain, the
                // new session is fetched and uploadFile rerun on a new thread, and this callback
                // returns without reporting; the retry's failures go to onException.
                if (checkIsSessionInValid(e) && refresh) {
                    uploadEntity.session = "";
                    if (mRetryCount < MAX_RETRY_COUNT) {
                        new Thread(new Runnable() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void run() {
                                try {
                                    boolean isvalid = checkSessionValid(context,
                                            uploadEntity, listener, false);
                                    if (isvalid) {
                                        uploadFile(
                                                context,
                                                uploadEntity,
                                                maxUploadLength,
                                                maxConnectTime,
                                                maxReadTime,
                                                listener,
                                                refresh);
                                    }
                                } catch (Exception e) {
                                    if (listener != null) {
                                        listener.onException("", uploadEntity.file.getAbsolutePath(), false,
                                                e);
                                    }
                                }
                            }
                        }).start();
                        return;
                    }
                }

                // Any other failure, or a session 403 with no retries left, reaches the listener
                // with the failing file's path.
                if (listener != null) {
                    listener.onException("", uploadEntity.file.getAbsolutePath(), false,
                            e);
                }
            }
        }

        /**
         * Forwards byte progress unchanged to the listener.
         */
        @Override
        public void onNotifyProgress(String remoteUrl,
                                     String localFilePath, boolean isDownFile, long progress,
                                     long total) {
            Log.v(TAG, "localFilePath:" + localFilePath + " onNotifyProgress:"
                    + progress + "total:" + total);
            if (listener != null) {
                listener.onProgressed(localFilePath, progress, total);
            }
        }
    }

    /**
     * session 是否失效
     *
     * @param e
     * @return true 是无效session false 不是无效session
     */
    private boolean checkIsSessionInValid(Exception e) {
        // True only for a DaoException or ResourceException with status 403 and an extra error
        // code containing "SESSION" in any case, such as "invalid_session". Any other status,
        // missing extra info or an empty code gives false, and so does any other exception type.
        if (e != null) {
            if (e instanceof DaoException) {
                DaoException di = (DaoException) e;
                if (di.getStatus() != null
                        && di.getStatus().getCode() == 403
                        && di.getExtraErrorInfo() != null) {
                    String code = di.getExtraErrorInfo().getCode();
                    if (TextUtils.isEmpty(code)
                            || !code.toUpperCase().contains("SESSION")) {
                        return false;
                    } else {
                        return true;
                    }

                }
            }
            else if (e instanceof ResourceException) {
                ResourceException di = (ResourceException) e;
                if (di.getStatus() != null
                        && di.getStatus().getCode() == 403
                        && di.getExtraErrorInfo() != null) {
                    String code = di.getExtraErrorInfo().getCode();
                    if (TextUtils.isEmpty(code)
                            || !code.toUpperCase().contains("SESSION")) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }

        }

        return false;
    }
}
