/*
 * Download-side task info whose payload is a File; the download URL is taken from the task id.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.data;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

import nd.sdp.android.im.transmit_sdk.task.interfaces.data.IDownloadTaskInfo;

/**
 * <p/>
 * 下载任务信息bean
 */

public class DownloadTaskInfo extends TransmitTaskInfo<File> implements IDownloadTaskInfo {
    public DownloadTaskInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getDownloadUrl(){
        String downloadUrl = null;
        if (!TextUtils.isEmpty(mTaskId)){
            // A task id of "a||b" yields "a". An id made only of "||" splits to an empty array, so
            // the result stays null.
            String[] split = mTaskId.split("\\|\\|");
            if (split.length > 0){
                downloadUrl = split[0];
            }
        }
        return downloadUrl;
    }
}
