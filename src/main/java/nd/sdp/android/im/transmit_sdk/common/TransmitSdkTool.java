/*
 * Rebuilds transfer tasks from stored task data and computes file MD5s. queryByMd5 reuses a stored
 * TaskRecord only while its local file is unchanged. getTaskFromTaskInfo returns the task pooled
 * under the record's task id, or builds, pools and returns a new one. translate converts stored
 * TaskInfo lists into ITransmitTaskInfo objects. getFileEncryptString hashes a file into lowercase
 * hex.
 */
package nd.sdp.android.im.transmit_sdk.common;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.utils.Md5;
import com.nd.smartcan.content.obj.bean.TaskInfo;
import com.nd.smartcan.content.obj.ormlite.TaskOrmDao;
import com.nd.smartcan.content.obj.ormlite.TaskRecord;
import com.nd.smartcan.datatransfer.utils.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.transmit_sdk.TransmitManager;
import nd.sdp.android.im.transmit_sdk.common.enumConst.FileScope;
import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitStatus;
import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitType;
import nd.sdp.android.im.transmit_sdk.task.TaskPool;
import nd.sdp.android.im.transmit_sdk.task.impl.data.TransmitTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.impl.task.AbstractAsyncTask;
import nd.sdp.android.im.transmit_sdk.task.interfaces.builder.ICommonTaskBuilder;
import nd.sdp.android.im.transmit_sdk.task.interfaces.builder.IUploadTaskBuilder;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.ITransmitTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IAsyncTask;

public class TransmitSdkTool {

    public TransmitSdkTool() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static TaskInfo queryByMd5(String md5) {
        // Returns null when the md5 is empty or null, when no record matches, when the local file
        // is gone, or when the file's current MD5 differs from the recorded one.
        TaskInfo info = null;
        if (!TextUtils.isEmpty(md5)) {
            TaskRecord record = TaskOrmDao.queryByMd5(md5);
            if (record != null) {
                File tempFile = new File(record.getLocalFilePath());
                //判断文件是否存在,同时判断源文件是否被修改
                if (tempFile.exists()) {
                    String tempFileMd5 = Md5.getFileMD5(tempFile);
                    if (tempFileMd5.equals(md5)) {
                        info = TransmitTaskInfo.transfer(record);
                    }
                }
            }
        }
        return info;
    }

    public static IAsyncTask<ITransmitTaskInfo> getTaskFromTaskInfo(TaskInfo info) {
        if (info == null) {
            return null;
        }
        // The instance already in TaskPool is preferred, so every caller asking for the same task
        // id gets the same task object. A new task is built only when the pool has none.
        IAsyncTask<ITransmitTaskInfo> task = (IAsyncTask<ITransmitTaskInfo>)
                TaskPool.INSTANCE.getTask(info.getTaskId());
        if (task == null) {
            task = buildTask(info);
        }
        return task;
    }

    @NonNull
    private static IAsyncTask<ITransmitTaskInfo> buildTask(TaskInfo info) {
        ICommonTaskBuilder builder;
        String toPath;
        String fromPath;
        // TransmitType.getType maps unknown type codes to UPLOAD, so such records take the upload
        // branch.
        TransmitType type = TransmitType.getType(info.getTaskType());
        if (type == TransmitType.UPLOAD) {
            //当前是上传任务
            FileScope scope = FileScope.getScope(info.getScope());
            IUploadTaskBuilder b = TransmitManager.taskBuilder(info.getServiceName()).forUpload();
            builder = b;
            // FileScope.getScope yields PUBLIC only for code 1. Any other code leaves the upload
            // builder at its default scope.
            if (scope == FileScope.PUBLIC) {
                builder = b.setPublic();
            }
            toPath = info.getRemotePath();
            fromPath = info.getLocalFilePath();
        } else {
            //当前是下载任务
            builder = TransmitManager.taskBuilder(info.getServiceName()).forDownload();
            fromPath = info.getRemotePath();
            toPath = info.getLocalFilePath();
        }
        // The stored sign feeds quickTransmitBy and the stored tag becomes the group. The stored
        // status code is then restored onto the task, with unknown codes becoming WAIT, before the
        // task is registered in TaskPool under the record's task id.
        IAsyncTask<ITransmitTaskInfo> task = (IAsyncTask<ITransmitTaskInfo>) builder.quickTransmitBy(info.getSign())
                .toPath(toPath)
                .fromPath(fromPath)
                .groupBy(info.getTag())
                .build();
        ((AbstractAsyncTask) task).setStatus(TransmitStatus.getStatus(info.getStatus()));
        TaskPool.INSTANCE.addTask(info.getTaskId(), task);
        return task;
    }

    @NonNull
    public static List<ITransmitTaskInfo> translate(List<TaskInfo> infos) {
        // Always returns a list, empty for null input, in input order. Each element is created by
        // createByType from its task type and then filled from its TaskInfo.
        List<ITransmitTaskInfo> infoList = new ArrayList<>();
        if (infos != null) {
            for (TaskInfo taskInfo : infos) {
                TransmitTaskInfo info = (TransmitTaskInfo) TransmitTaskInfo.createByType(taskInfo.getTaskType());
                info.initFromTaskInfo(taskInfo);
                infoList.add(info);
            }
        }
        return infoList;
    }

    /**
     * 获取文件md5
     */
    public static synchronized String getFileEncryptString(File file) {
        // Returns null if the file cannot be opened or read, or if MD5 is unavailable. Because the
        // method is static synchronized, only one hash runs at a time across the class.
        String strFileMD5 = null;
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            //MD5的计算结果是一个 128 位的长整数，
            // 用字节表示就是 16 个字节
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            int length = 0;
            //读取流，放入digest中进行消息摘要
            while (length != -1) {
                length = is.read(buffer);
                if (length > 0) {
                    messageDigest.update(buffer, 0, length);
                }
            }
            //将该16字节转换为16进制字符串
            byte[] md5Bytes = messageDigest.digest();
            strFileMD5 = getHashString(md5Bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed after success and after each caught failure alike.
            IoUtils.closeSilently(is);
        }
        return strFileMD5;
    }

    /**
     * 将二进制转为16进制字符串
     *
     * @return 16进制字符
     */
    private static String getHashString(byte[] bytes) {
        StringBuilder sbuilder = new StringBuilder();
        // Each byte becomes two hex digits, high nibble first. Masking with 0x0f stops negative
        // bytes from sign-extending: byte -1 gives "f" then "f", and byte 10 gives "0" then "a". A
        // 16-byte MD5 digest therefore yields 32 characters.
        for (byte b : bytes) {
            sbuilder.append(Integer.toHexString((b >> 4) & 0x0f));
            sbuilder.append(Integer.toHexString(b & 0x0f));
        }
        return sbuilder.toString();
    }
}
