/*
 * Entry point for task queries. Asking by task ID yields a SingleQueryBuilder. Asking by tag, type
 * or status yields a new BatchQueryBuilder with that first condition already applied, ready for
 * further chained conditions.
 */
package nd.sdp.android.im.transmit_sdk.query.impl;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitStatus;
import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitType;
import nd.sdp.android.im.transmit_sdk.query.interfaces.IBatchQueryBuilder;
import nd.sdp.android.im.transmit_sdk.query.interfaces.ISingleQueryBuilder;
import nd.sdp.android.im.transmit_sdk.query.interfaces.ITransmitQueryBuilder;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.ITransmitTaskInfo;

/**
 * 文件传输任务查询对象构建类
 */
public class TransmitQueryBuilder implements ITransmitQueryBuilder {

    public TransmitQueryBuilder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ISingleQueryBuilder<ITransmitTaskInfo> byTaskId(String taskId) {
        // Each call makes a new builder bound to this ID; a null ID is not rejected here and only
        // makes the lookups return null.
        return new SingleQueryBuilder(taskId);
    }

    @Override
    public IBatchQueryBuilder<ITransmitTaskInfo> byTag(String tag) {
        // A fresh BatchQueryBuilder per call, so builders started from one TransmitQueryBuilder
        // never share conditions.
        return new BatchQueryBuilder().byTag(tag);
    }

    @Override
    public IBatchQueryBuilder<ITransmitTaskInfo> byType(TransmitType type) {
        return new BatchQueryBuilder().byType(type);
    }

    @Override
    public IBatchQueryBuilder<ITransmitTaskInfo> byStatus(TransmitStatus status) {
        return new BatchQueryBuilder().byStatus(status);
    }
}
