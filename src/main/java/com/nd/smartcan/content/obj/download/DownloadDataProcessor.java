package com.nd.smartcan.content.obj.download;

import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.obj.ormlite.TaskOrmDao;
import com.nd.smartcan.content.obj.ormlite.TaskRecord;
import com.nd.smartcan.content.utils.Md5;
import com.nd.smartcan.datatransfer.download.IFileDownloader;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.process.DefaultDataProcessorForDownFile;
import com.nd.smartcan.datatransfer.upload.IFileUpLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 内容服务文件的下载处理：DataTransfer任务的远程地址是dentryId或路径，实际下载地址是构造时给出的
 * 内容服务下载地址（相对地址，由下载器补上主机）；下载过程记在任务库中（taskType 2）
 */
public class DownloadDataProcessor extends DefaultDataProcessorForDownFile {
    private static final int TASK_TYPE_DOWNLOAD = 2;

    private final String serviceName;
    private final String downUrl;
    private final String thumbnail;
    private final String dentryId;
    private final String filePath;
    private final IGetSession iGetSession;
    private final IGetToken iGetToken;

    public DownloadDataProcessor(String serviceName, String downUrl, String thumbnail, String dentryId, String filePath,
                                 IGetSession iGetSession, IGetToken iGetToken) {
        this.serviceName = serviceName;
        this.downUrl = downUrl;
        this.thumbnail = thumbnail;
        this.dentryId = dentryId;
        this.filePath = filePath;
        this.iGetSession = iGetSession;
        this.iGetToken = iGetToken;
    }

    @Override
    public Object processData(String strRemoteUrl, String strLocalUrl, IDataProcessListenerForAdapter listener,
                              Object param, Map<String, Object> optionParam, Object lastDealWith) throws Exception {
        String taskId = strRemoteUrl + "|" + strLocalUrl;
        TaskRecord record = TaskOrmDao.queryByTaskId(taskId, TASK_TYPE_DOWNLOAD);
        if (record == null) {
            record = new TaskRecord();
            record.setTaskId(taskId);
            record.setTaskType(TASK_TYPE_DOWNLOAD);
            record.setServiceName(serviceName);
            record.setDentryId(dentryId);
            record.setRemotePath(filePath);
            record.setLocalFilePath(strLocalUrl);
            record.setLocalTmpFilePath(strLocalUrl + ".tmp");
            record.setTag(thumbnail);
            record.setAuthType(iGetToken != null ? 1 : iGetSession != null ? 2 : 0);
        }
        record.setStatus(1);
        TaskOrmDao.createOrUpdate(record);
        try {
            Object result = super.processData(downUrl, strLocalUrl, listener, param,
                    optionParam == null ? new HashMap<String, Object>() : optionParam, lastDealWith);
            if (result instanceof File) {
                File file = (File) result;
                record.setStatus(2);
                record.setTotalLength(file.length());
                record.setProcessedLength(file.length());
                record.setSignType("md5");
                record.setSign(Md5.getFileMD5(file));
            } else {
                record.setStatus(listener.isPause() ? 5 : 6);
            }
            TaskOrmDao.updateData(record);
            return result;
        } catch (Exception e) {
            record.setStatus(3);
            record.setErrorInfo(e.getMessage());
            TaskOrmDao.updateData(record);
            throw e;
        }
    }

    /** 在当前线程下载，返回下载得到的文件（停止时为null） */
    public Object syncProcessData(String taskId, String localPath, final IFileDownloader downloader, Object param,
                                  Map<String, Object> optionParam) throws Exception {
        return processData(taskId, localPath, new IDataProcessListenerForAdapter() {
            @Override
            public void onNotifyProgress(long nDownSize, long nTotalSize) {
            }

            @Override
            public IFileDownloader getDecodeFile() {
                return downloader;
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
        }, param, optionParam, null);
    }
}
