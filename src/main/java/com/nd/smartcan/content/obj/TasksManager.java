package com.nd.smartcan.content.obj;

import com.nd.smartcan.content.obj.bean.TaskInfo;
import com.nd.smartcan.content.obj.ormlite.TaskOrmDao;
import com.nd.smartcan.content.obj.ormlite.TaskRecord;
import com.nd.smartcan.datatransfer.DataTransfer;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传/下载任务：停止、暂停（经DataTransfer），以及任务库中的任务信息
 */
final class TasksManager {
    private static final TasksManager INSTANCE = new TasksManager();

    private TasksManager() {
    }

    static TasksManager getInstance() {
        return INSTANCE;
    }

    /** 停止任务并删除临时文件 */
    static boolean stop(String taskId) {
        return DataTransfer.getInstance().isInited() && DataTransfer.getInstance().stop(taskId, true);
    }

    /** 暂停任务，保留临时文件以便续传 */
    static boolean pause(String taskId) {
        return DataTransfer.getInstance().isInited() && DataTransfer.getInstance().stop(taskId, false);
    }

    List<TaskInfo> getTasks(String tag) {
        return getTasks(tag, 0, 0);
    }

    /** status、taskType小于等于0时不作为条件 */
    List<TaskInfo> getTasks(String tag, int status, int taskType) {
        List<TaskInfo> infos = new ArrayList<TaskInfo>();
        for (TaskRecord record : TaskOrmDao.queryByTag(tag, status, taskType)) {
            infos.add(toInfo(record));
        }
        return infos;
    }

    TaskInfo getTaskInfo(String taskId, int type) {
        return toInfo(TaskOrmDao.queryByTaskId(taskId, type));
    }

    TaskInfo getTaskInfo(String taskId) {
        return toInfo(TaskOrmDao.queryByTaskId(taskId));
    }

    private static TaskInfo toInfo(TaskRecord r) {
        if (r == null) {
            return null;
        }
        TaskInfo info = new TaskInfo();
        info.setTaskId(r.getTaskId());
        info.setTaskType(r.getTaskType());
        info.setServiceName(r.getServiceName());
        info.setScope(r.getScope());
        info.setDentryId(r.getDentryId());
        info.setDentryInfo(r.getDentryInfo());
        info.setRemotePath(r.getRemotePath());
        info.setLocalFilePath(r.getLocalFilePath());
        info.setLocalTmpFilePath(r.getLocalTmpFilePath());
        info.setSignType(r.getSignType());
        info.setSign(r.getSign());
        info.setTotalLength(r.getTotalLength());
        info.setProcessedLength(r.getProcessedLength());
        info.setThumbSize(r.getThumbSize());
        info.setTag(r.getTag());
        info.setStatus(r.getStatus());
        info.setAuthType(r.getAuthType());
        info.setErrorInfo(r.getErrorInfo());
        info.setLastModify(r.getLastModify());
        return info;
    }
}
