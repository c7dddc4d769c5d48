package nd.sdp.android.im.core.crossprocess.operation;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.im.transportlayer.aidl.instream.ConvMsgInfo;

import java.util.List;

/**
 * 底层群消息功能
 */
public class GroupCoreLayerOperator {

    /**
     * 标记消息已经送达（谁读了消息）
     * @param convId 会话ID
     * @param convMsgInfos 批量消息信息
     */
    public static void markDeliveredConvMessage(String convId, List<ConvMsgInfo> convMsgInfos) {
        // Invalid arguments throw IllegalArgumentException here, synchronously, before anything is
        // enqueued.
        new MarkDeliveredConvMessage(IMSDKGlobalVariable.getContext(), convId, convMsgInfos).enqueue();
    }

    /**
     * 获取会话消息回执摘要（哪些人读了）
     * @param convId 会话ID
     * @param convMsgIds 消息列表ID
     */
    public static void getConvMsgReceiptSummary(String convId, long[] convMsgIds) {
        // Throws IllegalArgumentException for an empty convId or empty id array before enqueueing.
        new GetConvMsgReceiptSummary(IMSDKGlobalVariable.getContext(), convId, convMsgIds).enqueue();
    }

    /**
     * 发送@消息
     * @param message 消息内容
     * @param atIds 通知哪些人
     */
    public static void sendAtMessage(IMMessage message, String... atIds) {
        // No validation here; an empty or null atIds makes the queued action send nothing.
        new SendAtMessage(IMSDKGlobalVariable.getContext(), message, atIds).enqueue();
    }
}
