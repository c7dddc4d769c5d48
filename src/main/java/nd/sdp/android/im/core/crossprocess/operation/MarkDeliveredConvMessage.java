/*
 * Queued core action, built by GroupCoreLayerOperator.markDeliveredConvMessage, that reports a
 * batch of messages in one conversation as delivered through the core layer operator. The
 * constructor rejects an empty conversation id or message list, and call failures are only
 * printed.
 */
package nd.sdp.android.im.core.crossprocess.operation;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.im.imcore.operator.BaseCoreAction;
import com.nd.sdp.im.transportlayer.aidl.instream.ConvMsgInfo;

import java.util.List;

/**
 * 告诉服务器消息已送达
 */
public class MarkDeliveredConvMessage extends BaseCoreAction {
    private String convId;
    private List<ConvMsgInfo> convMsgInfos;

    public MarkDeliveredConvMessage(Context context, String convId, List<ConvMsgInfo> convMsgInfos) {
        super(context);
        if (TextUtils.isEmpty(convId)) {
            throw new IllegalArgumentException("Param convId can not be empty.");
        }
        if (convMsgInfos == null || convMsgInfos.isEmpty()) {
            throw new IllegalArgumentException("Param convMsgInfos can not be empty.");
        }
        this.convId = convId;
        // The list is held by reference, not copied, so later edits by the caller are visible when
        // doAction runs.
        this.convMsgInfos = convMsgInfos;
    }

    @Override
    protected void doAction() {
        try {
            mCoreLayerOperator.markDeliveredConvMessage(convId, convMsgInfos);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
