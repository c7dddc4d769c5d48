/*
 * Supplies the SimpleDao base, typed on GroupReceiptDetail, with the resource path for one
 * message's receipt detail in a group conversation, built from the two identifiers fixed at
 * construction.
 */
package nd.sdp.android.im.contact.group.dao;

import com.nd.android.coresdk.common.SimpleDao;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.sdk.im.conversation.GroupReceiptDetail;

public class GetGroupReceiptDetailDao extends SimpleDao<GroupReceiptDetail> {

    private final String conversationId;
    private final long messageId;

    public GetGroupReceiptDetailDao(String conversationId, long messageId) {
        this.conversationId = conversationId;
        this.messageId = messageId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // The message id is formatted as a decimal, e.g. conversation "c1" and message 42 give the
        // base URL followed by "/conversations/c1/messages/42/receiptdetail".
        return String.format(GroupFactory.getMainGroupBaseUrl()+"/conversations/%s/messages/%d/receiptdetail", conversationId, messageId);
    }
}
