/*
 * Queued core action, built by GroupCoreLayerOperator.getConvMsgReceiptSummary, that asks the core
 * layer operator for receipt summaries of the given message ids in one conversation; failures in
 * that call are printed and swallowed.
 */
package nd.sdp.android.im.core.crossprocess.operation;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.im.imcore.operator.BaseCoreAction;

/**
 * 获取消息回执摘要
 */
public class GetConvMsgReceiptSummary extends BaseCoreAction {

    private String convId;
    private long[] convMsgIds;

    public GetConvMsgReceiptSummary(Context context, String convId, long[] convMsgIds) {
        super(context);
        if (TextUtils.isEmpty(convId)) {
            throw new IllegalArgumentException("Param convId can not be empty.");
        }
        if (convMsgIds == null || convMsgIds.length == 0) {
            throw new IllegalArgumentException("Param convMsgIds can not be empty.");
        }
        this.convId = convId;
        // The array is cloned, so changes the caller makes after construction do not alter what
        // the queued action sends.
        this.convMsgIds = convMsgIds.clone();
    }

    @Override
    protected void doAction() {
        try {
            mCoreLayerOperator.getConvMsgReceiptSummary(convId, convMsgIds);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
