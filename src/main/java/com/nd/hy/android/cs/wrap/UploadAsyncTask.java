/*
 * Runs one upload on a shared background executor and keeps the UploadTask row in step with it.
 * call either loads the stored row for the task id, or builds and inserts a new one from the
 * CsContext and local file. It then skips cancelled or working tasks, marks the task for restart
 * when offline, and otherwise saves it as active and starts a Dentry upload. The listener
 * callbacks write progress, failure state and the resulting dentry id to the same row, and
 * onException marks it failed. New tasks need the three-argument constructor; the id-only one
 * works only for rows already stored.
 */
package com.nd.hy.android.cs.wrap;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.code.Base64Coder;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.commons.util.thread.BackgroundThreadExecutor;
import com.nd.hy.android.cs.wrap.base.ContextUtil;
import com.nd.hy.android.cs.wrap.model.UploadTask;
import com.nd.hy.android.cs.wrap.model.UploadTask_Table;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.SafeAsyncTask;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.IOException;
import java.util.concurrent.Executor;

class UploadAsyncTask extends SafeAsyncTask<Void> {

    /**
     * Passed as the upload's extend data on every call; the stored ExtendUploadData only supplies
     * the dentry's name and path.
     */
    private static final ExtendUploadData EMPTY_EXTEND_UPLOAD_DATA = new ExtendUploadData();

    /**
     * Shared by all upload tasks and handed to SafeAsyncTask as the executor that runs call.
     */
    private static Executor sUploadExecutor = new BackgroundThreadExecutor(1, "ContentService Upload Threads");

    private String mTaskId;
    private UploadTask mTaskData;
    private CsContext mCsContext;
    private String mLocalFile;

    public UploadAsyncTask(String taskId) {
        super(sUploadExecutor);
        this.mTaskId = taskId;
    }

    public UploadAsyncTask(String taskId, CsContext cs, String localFile) {
        super(sUploadExecutor);
        mTaskId = taskId;
        mCsContext = cs;
        mLocalFile = localFile;
    }

    private static void setupTask(UploadTask task, CsContext cs, String localFile) {
        String fileName = generateFileName(localFile);
        // The remote path is the context's directory plus the encoded name, e.g. path "/a" and
        // name "X.jpg" give "/a/X.jpg".
        String path = cs.getPath() + "/" + fileName;

        // 保存上传数据到实体
        ExtendUploadData data = new ExtendUploadData(null, path, null, null, fileName, 0, null);

        task.setExtendUploadData(data);
        task.setLocalFile(localFile);
        task.setSession(cs.getSession());
    }

    public void readyTask() {
        // DBFlow's querySingle yields null when no row has this id, and mTaskData is then null.
        mTaskData = new Select().from(UploadTask.class).where(UploadTask_Table.mTaskId.eq(mTaskId)).querySingle();
    }

    /**
     * 根据本地文件路径转化为经过对编码替换之后文件名,用于全局唯一的文件路径
     *
     * @param localFile 本地文件路径
     * @return 经过ascii编码转化后的文件名
     */
    private static String generateFileName(String localFile) {
        // Base64 with '/' → '_' and '+' → '-' keeps path separators out of the name, and the same
        // local path always gives the same remote name.
        String aesName = Base64Coder.encodeString(localFile).replace('/', '_').replace('+', '-');
        // The .jpg suffix is added whatever the local file's type.
        return aesName + ".jpg";
    }

    @Override
    public Void call() throws Exception {
        // A model holding only the id, used just to test whether a row with this id is already
        // stored.
        UploadTask task = new UploadTask(mTaskId);
        if (task.exists()) {
            readyTask();
        } else {
            createTask(task);
        }
        // Cancelled or already working tasks are left as they are, so a retry from NetStateHandler
        // does not restart an active upload.
        if (mTaskData.isCancel() || mTaskData.isWorking()) {
            return null;
        } else if (!NetStateManager.onNet2()) {
            //如果当前没有网络连接，此时应该终结任务
            mTaskData.setState(UploadTask.STATE_MUST_RESTART);
            mTaskData.update();
            return null;
        }

        // 准备任务上传
        mTaskData.setProgress(0);
        mTaskData.setState(UploadTask.STATE_ACTIVE);
        // 修改数据状态，提交任务
        mTaskData.update();

        Dentry dentry = new Dentry.DentryBuilder().setName(mTaskData.getExtendUploadData().getOtherName())
                .setScope(1).setPath(mTaskData.getExtendUploadData().getFilePath()).build();
        // The remote entry takes scope 1 and the stored name and path; the row's uuid is handed to
        // the upload as well.
        dentry.upload(mTaskData.getLocalFile(), EMPTY_EXTEND_UPLOAD_DATA, ContextUtil.getContext(),
                mTaskData.getUuid(),
                new IDataProcessListener() {

            @Override
            public void onNotifyProgress(String URI, String localePath, boolean isDown, long completeBytes,
                                         long totalBytes) {
                // An unknown or zero total size gives no progress update and avoids dividing by
                // zero.
                if (totalBytes <= 0) {
                    return;
                }
                // Multiplying before dividing keeps long precision, e.g. 512 of 2048 bytes gives
                // 25; the value is then clamped to 0..100.
                int pro = (int) (completeBytes * 100 / totalBytes);
                pro = Math.min(100, Math.max(0, pro));
                mTaskData.setProgress(pro);
                mTaskData.update();
            }

            @Override
            public void onNotifyPostFail(String URI, String localePath, boolean isDown, Exception exp) {
                // IO and DAO failures are treated as transient (STATE_MUST_RESTART, retried on
                // network change); anything else is final (STATE_FAIL).
                if (exp instanceof IOException || exp instanceof DaoException) {
                    mTaskData.setState(UploadTask.STATE_MUST_RESTART);
                } else {
                    mTaskData.setState(UploadTask.STATE_FAIL);
                    exp.printStackTrace();
                }
                // The message is stored for both outcomes and may be null.
                mTaskData.setFailedMessage(exp.getMessage());

                mTaskData.update();
            }

            @Override
            public void onNotifyPostExecute(String URI, String localePath, boolean isDown, Object result) {
                // A result that is missing or does not parse as a Dentry counts as a failure.
                Dentry realDentry = readResultDentry(result);
                if (realDentry == null) {
                    mTaskData.setState(UploadTask.STATE_FAIL);
                } else {
                    // On success the server's dentry id is stored on the row as a string.
                    mTaskData.setDentryId(realDentry.getDentryId().toString());
                    mTaskData.setState(UploadTask.STATE_FINISH);
                }

                mTaskData.update();
            }

            @Override
            public void onNotifyBeginExecute(String URI, String localePath, boolean isDown) {
            }
        });

        return null;
    }

    private void createTask(UploadTask task) {
        setupTask(task, mCsContext, mLocalFile);
        task.insert();
        mTaskData = task;
    }

    @Override
    protected void onException(Exception e) throws RuntimeException {
        // Runs when call throws; the row is marked failed only if it was loaded or created before
        // the throw.
        super.onException(e);
        e.printStackTrace();
        if (mTaskData != null) {
            mTaskData.setState(UploadTask.STATE_FAIL);
            mTaskData.update();
        }
    }

    /**
     * Parses result's toString as JSON into a Dentry with the shared mapper; null input or an
     * IOException while parsing gives null.
     */
    public static Dentry readResultDentry(Object result) {
        if (result == null) {
            return null;
        }

        String resultStr = result.toString();
        Dentry realDentry;
        try {
            realDentry = ObjectMapperUtils.getMapperInstance().readValue(resultStr, Dentry.class);
        } catch (IOException e) {
            e.printStackTrace();
            realDentry = null;
        }
        return realDentry;
    }
}
