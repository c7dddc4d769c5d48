package nd.sdp.android.im.sdk.im.conversation;

import java.util.List;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;

/**
 * A group conversation: receipts of its messages.
 */
public interface IConversation_GRP extends IConversation {
    Observable<List<GroupReceiptSummary>> getReceiptSummaryObservable();
    Observable<List<ReceiptDetailInfo>> getReceiptDetailObservable(long messageId);
    void queryMessageReceiptSummary(ISDPMessage message);
    Observable<Void> getConvMsgReceiptSummary(List<ISDPMessage> msgList);
}
