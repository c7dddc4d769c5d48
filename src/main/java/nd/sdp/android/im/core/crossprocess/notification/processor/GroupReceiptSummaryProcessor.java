/*
 * Shared base for processors that take a Bundle of receipt summaries and pass them to a group
 * conversation. Subclasses only supply the context and processor id, so both of them run this same
 * process logic, which ends in notifyMessageBeRead.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.sdp.im.imcore.processor.BaseNotificationProcessor;

import java.util.ArrayList;

import nd.sdp.android.im.core.im.conversation.IMConversationImpl_GRP;

/**
 * 群回执摘要的返回处理器(已读和已送达，逻辑相同，只是处理的接口不同)
 */
@Keep
public abstract class GroupReceiptSummaryProcessor extends BaseNotificationProcessor {

    public GroupReceiptSummaryProcessor(Context context, int id) {
        super(context, id);
    }

    @Override
    public void process(Bundle data) {
        // A missing bundle or an empty summary list ends processing with no side effects.
        if (data == null) {
            return;
        }
        ArrayList list = data.getParcelableArrayList("RECEIPT_SUMMARIES");
        if (ArrayUtils.isEmpty(list)) {
            return;
        }
        String convId = data.getString("CONV_ID");
        IMConversationImpl conversation = (IMConversationImpl) Instance.get(ConversationManager.class).getConversation(convId);
        // Only group conversations are notified; a null lookup result or a non-group conversation
        // fails this check, and the summaries are dropped.
        if (conversation instanceof IMConversationImpl_GRP) {
            IMConversationImpl_GRP convImpl = (IMConversationImpl_GRP) conversation;
            convImpl.notifyMessageBeRead(list);
        }
    }
}
