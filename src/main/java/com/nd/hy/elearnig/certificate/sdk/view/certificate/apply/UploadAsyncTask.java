/*
 * Uploads one local image to the content service as a background task. The four-argument
 * constructor derives a remote file name from the Base64 form of the local path and places it
 * under the CsContext path. call builds a private Dentry from that name and path and uploads the
 * file, reporting through the given listener. readResultDentry turns an upload result's string
 * form back into a Dentry with the JSON mapper.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate.apply;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.code.Base64Coder;
import com.nd.hy.android.commons.util.thread.BackgroundThreadExecutor;
import com.nd.hy.elearnig.certificate.sdk.module.CsContext;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.frame.util.SafeAsyncTask;

import java.io.IOException;
import java.util.concurrent.Executor;

class UploadAsyncTask extends SafeAsyncTask<Void> {
    public static final int SCOPE_PRIVATE = 0;
    public static final int SCOPE_PUBLIC = 1;

    private static final ExtendUploadData EMPTY_EXTEND_UPLOAD_DATA = new ExtendUploadData();

    /**
     * A single static executor is passed to the base class by both constructors, so every task
     * shares it.
     */
    private static Executor sUploadExecutor = new BackgroundThreadExecutor(1, "ContentService Upload Threads");

    private String mLocalFile;
    private ExtendUploadData mExtendUploadData;
    private IDataProcessListener mIDataProcessListener;
    private CsContext mCsContext;

    public UploadAsyncTask() {
        super(sUploadExecutor);
    }

    public UploadAsyncTask(CsContext cs, String localFile, IDataProcessListener iDataProcessListener) {
        super(sUploadExecutor);
        this.mCsContext = cs;
        this.mLocalFile = localFile;
        this.mIDataProcessListener = iDataProcessListener;
        setupTask(cs, localFile);
    }

    private void setupTask(CsContext cs, String localFile) {
        String fileName = generateFileName(localFile);
        String filePath = cs.getPath() + "/" + fileName;
        // call later reads the name and path back from this object to build the Dentry request.
        mExtendUploadData = new ExtendUploadData(null, filePath, null, null, fileName, 0, null);
    }

    private static String generateFileName(String localFile) {
        // '/' and '+' are replaced so the encoded path works as a single file name with no path
        // separators; the suffix is always ".jpg", whatever the source file's type.
        return Base64Coder.encodeString(localFile).replace('/', '_').replace('+', '-') + ".jpg";
    }

    @Override
    public Void call() throws Exception {
        Dentry request = new Dentry.DentryBuilder()
                .setName(mExtendUploadData.getOtherName())
                .setScope(SCOPE_PRIVATE)
                .setPath(mExtendUploadData.getFilePath())
                .build();

        // Progress and outcome reach the caller only through the listener; call itself always
        // returns null.
        request.upload(mLocalFile, EMPTY_EXTEND_UPLOAD_DATA, AppContextUtils.getContext(), mCsContext.getUUID(), mIDataProcessListener);
        return null;
    }

    @Override
    protected void onException(Exception e) throws RuntimeException {
        super.onException(e);
        e.printStackTrace();
    }

    /**
     * Returns null both for a null result and when the string cannot be parsed; a parse error is
     * only printed.
     */
    public static Dentry readResultDentry(Object result) {
        Dentry dentry = null;
        if (result == null) {
            return null;
        }
        String content = result.toString();

        try {
            dentry = ObjectMapperUtils.getMapperInstance().readValue(content, Dentry.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dentry;
    }
}
