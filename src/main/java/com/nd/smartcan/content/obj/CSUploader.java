package com.nd.smartcan.content.obj;

import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.INotify;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.content.obj.listener.IUploadProcessListener;
import com.nd.smartcan.content.obj.upload.UploadCoverDataProcessorBySession;
import com.nd.smartcan.content.obj.upload.UploadCoverPathDataProcessorByToken;
import com.nd.smartcan.content.obj.upload.UploadDataProcessorByToken;
import com.nd.smartcan.content.obj.upload.dao.UploadRestDAO;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.datatransfer.DataProcessOptions;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.assist.keying.DefaultKeyGenerator;
import com.nd.smartcan.datatransfer.download.IFileDownloader;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.process.IDataProcessor;
import com.nd.smartcan.datatransfer.upload.IFileUpLoader;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * 内容服务上传：新文件（token或session授权）、按dentryId覆盖（session授权）、按路径覆盖（token授权），
 * 异步经DataTransfer执行（任务id同DataTransfer的键），同步在调用线程执行
 */
final class CSUploader {
    private static volatile CSUploader sInstance;
    private final Map<String, UploadListener> mListeners = Collections.synchronizedMap(new HashMap<String, UploadListener>());

    private CSUploader() {
    }

    static CSUploader getInstance() {
        if (sInstance == null) {
            synchronized (CSUploader.class) {
                if (sInstance == null) {
                    sInstance = new CSUploader();
                }
            }
        }
        return sInstance;
    }

    String upload(String serviceName, String localPath, String toPath, String uniqueTag, int scope,
                  IUploadProcessListener listener, IGetToken getToken, IGetSession getSession, INotify notify) {
        if (getToken == null && getSession != null) {
            return uploadBySession(localPath, toPath, scope, listener, getSession, false);
        }
        if (getToken == null) {
            return fail(toPath, localPath, listener, new Exception("uploading a new file needs a token"));
        }
        return start(toPath, localPath, listener, new UploadDataProcessorByToken(uniqueTag, getToken, notify),
                params(serviceName, nameOf(toPath), dirOf(toPath), scope, null));
    }

    String upload(String serviceName, byte[] data, String toPath, String uniqueTag, int scope,
                  IUploadProcessListener listener, IGetToken getToken, IGetSession getSession, INotify notify) {
        try {
            final String localPath = toTempFile(data, uniqueTag);
            String taskId = upload(serviceName, localPath, toPath, uniqueTag, scope, listener, getToken,
                    getSession, notify);
            if (!addUploadProcessListener(taskId, new IUploadProcessListener() {
                @Override
                public void onNotifyProgress(String id, long current, long total, float speed) {
                }

                @Override
                public void onNotifySuccess(String id, Dentry dentry) {
                    new File(localPath).delete();
                }

                @Override
                public void onNotifyFail(String id, Exception e) {
                }
            })) {
                new File(localPath).delete();
            }
            return taskId;
        } catch (Exception e) {
            return fail(toPath, uniqueTag, listener, e);
        }
    }

    Dentry uploadSync(String serviceName, String localPath, String toPath, String uniqueTag, int scope,
                      IGetToken getToken, IGetSession getSession, INotify notify) throws Exception {
        if (getToken == null && getSession != null) {
            return bySessionSync(localPath, toPath, scope, getSession, false);
        }
        if (getToken == null) {
            throw new Exception("uploading a new file needs a token");
        }
        return run(toPath, localPath, new UploadDataProcessorByToken(uniqueTag, getToken, notify),
                params(serviceName, nameOf(toPath), dirOf(toPath), scope, null));
    }

    Dentry uploadSync(String serviceName, byte[] data, String toPath, String uniqueTag, int scope,
                      IGetToken getToken, IGetSession getSession, INotify notify) throws Exception {
        String localPath = toTempFile(data, uniqueTag);
        try {
            return uploadSync(serviceName, localPath, toPath, uniqueTag, scope, getToken, getSession, notify);
        } finally {
            new File(localPath).delete();
        }
    }

    String uploadCoverById(String serviceName, String localPath, UUID id, String uniqueTag, int scope,
                           IUploadProcessListener listener, IGetToken getToken, IGetSession getSession, INotify notify) {
        if (getSession == null) {
            return fail(String.valueOf(id), localPath, listener, new Exception("covering by id needs a session"));
        }
        return start(String.valueOf(id), localPath, listener,
                new UploadCoverDataProcessorBySession(uniqueTag, getSession, notify),
                params(serviceName, null, null, scope, String.valueOf(id)));
    }

    Dentry uploadCoverByIdSync(String serviceName, String localPath, UUID id, String uniqueTag, int scope,
                               IGetToken getToken, IGetSession getSession, INotify notify) throws Exception {
        if (getSession == null) {
            throw new Exception("covering by id needs a session");
        }
        return run(String.valueOf(id), localPath, new UploadCoverDataProcessorBySession(uniqueTag, getSession, notify),
                params(serviceName, null, null, scope, String.valueOf(id)));
    }

    String uploadCoverByPath(String serviceName, String localPath, String toPath, String uniqueTag, int scope,
                             IUploadProcessListener listener, IGetToken getToken, IGetSession getSession, INotify notify) {
        if (getToken == null) {
            return fail(toPath, localPath, listener, new Exception("covering by path needs a token"));
        }
        return start(toPath, localPath, listener, new UploadCoverPathDataProcessorByToken(uniqueTag, getToken, notify),
                params(serviceName, nameOf(toPath), dirOf(toPath), scope, null));
    }

    Dentry uploadCoverByPathSync(String serviceName, String localPath, String toPath, String uniqueTag, int scope,
                                 IGetToken getToken, IGetSession getSession, INotify notify) throws Exception {
        if (getToken == null && getSession != null) {
            return coverBySessionSync(localPath, toPath, scope, getSession);
        }
        if (getToken == null) {
            throw new Exception("covering by path needs a token");
        }
        return run(toPath, localPath, new UploadCoverPathDataProcessorByToken(uniqueTag, getToken, notify),
                params(serviceName, nameOf(toPath), dirOf(toPath), scope, null));
    }

    /** 内容服务已有这个MD5的内容时，直接在toPath（含文件名）建立目录项 */
    Dentry tryQuickUploadByMd5(String serviceName, String md5, String toPath, int scope, IGetToken getToken,
                               IGetSession getSession) throws Exception {
        Map<String, Object> info = new HashMap<String, Object>();
        info.put("md5", md5);
        info.put("name", nameOf(toPath));
        info.put("path", dirOf(toPath));
        info.put("scope", scope);
        Object result = getToken != null ? new UploadRestDAO().tryQuickUpload(serviceName, info, getToken)
                : new UploadRestDAO().tryQuickUpload(serviceName, new HashMap<String, Object>(info), getSession.getSession());
        if (result instanceof Dentry) {
            return (Dentry) result;
        }
        return result == null ? null : ClientResourceUtils.stringToObj(String.valueOf(result), Dentry.class);
    }

    boolean addUploadProcessListener(String taskId, IUploadProcessListener listener) throws Exception {
        if (listener == null) {
            throw new Exception("listener must not be null");
        }
        UploadListener l = mListeners.get(taskId);
        if (l == null) {
            return false;
        }
        l.add(listener);
        return true;
    }

    boolean removeUploadProcessListener(String taskId, IUploadProcessListener listener) throws Exception {
        if (listener == null) {
            throw new Exception("listener must not be null");
        }
        UploadListener l = mListeners.get(taskId);
        if (l == null) {
            return false;
        }
        l.remove(listener);
        return true;
    }

    private String start(String remote, String localPath, IUploadProcessListener listener, IDataProcessor processor,
                         Map<String, Object> params) {
        String taskId = new DefaultKeyGenerator().generate(remote, localPath, false);
        UploadListener fanOut = new UploadListener(taskId);
        fanOut.add(listener);
        mListeners.put(taskId, fanOut);
        try {
            return DataTransfer.getInstance().upFile(remote, localPath, fanOut,
                    new DataProcessOptions.Builder().dataProcessor(processor).params(params).build(), false);
        } catch (Exception e) {
            mListeners.remove(taskId);
            return fail(remote, localPath, listener, e);
        }
    }

    /** 会话授权的按路径覆盖（toPath含文件名）：同下，等到上传结束 */
    private Dentry coverBySessionSync(String localPath, String toPath, int scope, IGetSession getSession) throws Exception {
        return bySessionSync(localPath, toPath, scope, getSession, true);
    }

    /** 会话授权的新文件或按路径覆盖（toPath含文件名）：同下，等到上传结束 */
    private Dentry bySessionSync(String localPath, String toPath, int scope, IGetSession getSession, boolean cover)
            throws Exception {
        final Object[] result = new Object[1];
        final CountDownLatch done = new CountDownLatch(1);
        uploadBySession(localPath, toPath, scope, new IUploadProcessListener() {
            @Override
            public void onNotifyProgress(String taskId, long current, long total, float speed) {
            }

            @Override
            public void onNotifySuccess(String taskId, Dentry dentry) {
                result[0] = dentry;
                done.countDown();
            }

            @Override
            public void onNotifyFail(String taskId, Exception e) {
                result[0] = e;
                done.countDown();
            }
        }, getSession, cover);
        done.await();
        if (result[0] instanceof Exception) {
            throw (Exception) result[0];
        }
        return (Dentry) result[0];
    }

    /** 会话授权的新文件或按路径覆盖（toPath含文件名，在会话的目录下；覆盖时以filePath指明）：一次multipart上传，经DataTransfer执行 */
    private String uploadBySession(String localPath, String toPath, int scope, IUploadProcessListener listener,
                                   IGetSession getSession, boolean cover) {
        String taskId = new DefaultKeyGenerator().generate(toPath, localPath, false);
        UploadListener fanOut = new UploadListener(taskId);
        fanOut.add(listener);
        mListeners.put(taskId, fanOut);
        com.nd.smartcan.content.model.Dentry dentry = new com.nd.smartcan.content.model.Dentry();
        dentry.setPath(dirOf(toPath));
        dentry.setName(nameOf(toPath));
        dentry.setScope(scope);
        try {
            ExtendUploadData data = null;
            if (cover) {
                data = new ExtendUploadData();
                data.setFilePath(toPath);
            }
            dentry.upload(localPath, data, AppContextUtils.getContext(), getSession.getSession(), fanOut);
            return taskId;
        } catch (Exception e) {
            mListeners.remove(taskId);
            return fail(toPath, localPath, listener, e);
        }
    }

    private static Dentry run(String remote, String localPath, IDataProcessor processor, Map<String, Object> params)
            throws Exception {
        Object result = processor.processData(remote, localPath, new IDataProcessListenerForAdapter() {
            @Override
            public void onNotifyProgress(long nDownSize, long nTotalSize) {
            }

            @Override
            public IFileDownloader getDecodeFile() {
                return null;
            }

            @Override
            public IFileUpLoader getEnCodeFile() {
                return null;
            }

            @Override
            public boolean isStop() {
                return false;
            }

            @Override
            public boolean isPause() {
                return false;
            }
        }, null, params, processor.onPreExecute());
        result = processor.onPostExecute(result);
        if (result instanceof Dentry || result == null) {
            return (Dentry) result;
        }
        return ClientResourceUtils.stringToObj(String.valueOf(result), Dentry.class);
    }

    private static String fail(String remote, String localPath, IUploadProcessListener listener, Exception e) {
        String taskId = new DefaultKeyGenerator().generate(remote, localPath, false);
        if (listener != null) {
            listener.onNotifyFail(taskId, e);
        }
        return "";
    }

    private static Map<String, Object> params(String serviceName, String name, String path, int scope, String dentryId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("serviceName", serviceName);
        params.put("scope", scope);
        if (name != null) {
            params.put("name", name);
        }
        if (path != null) {
            params.put("path", path);
        }
        if (dentryId != null) {
            params.put("dentryId", dentryId);
        }
        return params;
    }

    private static String nameOf(String fullPath) {
        return fullPath.substring(fullPath.lastIndexOf('/') + 1);
    }

    private static String dirOf(String fullPath) {
        int at = fullPath.lastIndexOf('/');
        return at <= 0 ? "/" : fullPath.substring(0, at);
    }

    private static String toTempFile(byte[] data, String uniqueTag) throws Exception {
        File file = new File(AppContextUtils.getContext().getCacheDir(), "cs_upload_" + (uniqueTag == null ? UUID.randomUUID() : uniqueTag));
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file.getAbsolutePath();
    }

    /** 一个上传任务的DataTransfer回调，转给这个任务上的各个上传回调 */
    private final class UploadListener implements IDataProcessListener {
        private final String mTaskId;
        private final List<IUploadProcessListener> mTargets = new CopyOnWriteArrayList<IUploadProcessListener>();
        private long mStart;

        UploadListener(String taskId) {
            mTaskId = taskId;
        }

        void add(IUploadProcessListener l) {
            if (l != null && !mTargets.contains(l)) {
                mTargets.add(l);
            }
        }

        void remove(IUploadProcessListener l) {
            mTargets.remove(l);
        }

        @Override
        public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {
            mStart = System.currentTimeMillis();
        }

        @Override
        public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long progress, long total) {
            float speed = progress * 1000f / Math.max(1, System.currentTimeMillis() - mStart);
            for (IUploadProcessListener l : mTargets) {
                l.onNotifyProgress(mTaskId, progress, total, speed);
            }
        }

        @Override
        public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result) {
            mListeners.remove(mTaskId);
            Dentry dentry = null;
            try {
                dentry = result instanceof Dentry || result == null ? (Dentry) result
                        : ClientResourceUtils.stringToObj(String.valueOf(result), Dentry.class);
            } catch (Exception e) {
                onNotifyPostFail(remoteUrl, localFilePath, isDownFile, e);
                return;
            }
            for (IUploadProcessListener l : mTargets) {
                if (dentry == null) {
                    l.onNotifyFail(mTaskId, new Exception("upload stopped or paused: " + localFilePath));
                } else {
                    l.onNotifySuccess(mTaskId, dentry);
                }
            }
        }

        @Override
        public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) {
            mListeners.remove(mTaskId);
            for (IUploadProcessListener l : mTargets) {
                l.onNotifyFail(mTaskId, e);
            }
        }
    }
}
