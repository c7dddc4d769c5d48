/*
 * Entry point that hands out upload or download builders bound to one service name. Each forUpload
 * or forDownload call returns a new builder, so settings made on one builder do not reach another.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.builder;

import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.transmit_sdk.task.interfaces.builder.IDownloadTaskBuilder;
import nd.sdp.android.im.transmit_sdk.task.interfaces.builder.ITaskBuilder;
import nd.sdp.android.im.transmit_sdk.task.interfaces.builder.IUploadTaskBuilder;

/**
 * 包含“异步上传” 及 “下载”任务的builder
 *
 */
public class TransmitTaskBuilder implements ITaskBuilder {
    private String mServiceName;

    /**
     * @param serviceName  服务名称
     */
    public TransmitTaskBuilder(@NonNull String serviceName) {
        // The name is not checked here; an empty name fails only later, in initTask when build
        // runs.
        mServiceName = serviceName;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public IUploadTaskBuilder forUpload() {
        return new UploadTaskBuilder(mServiceName);
    }

    @Override
    public IDownloadTaskBuilder forDownload() {
        return new DownloadTaskBuilder(mServiceName);
    }


}
