/*
 * Sends a request to recall one group message, posting the conversation message number as the body
 * to a path built from the group and message ids.
 */
package nd.sdp.android.im.core.im.conversation.recallMessage;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.contact.group.GroupFactory;

/**
 * 撤回消息请求
 *
 */
public class RecallMessageDao extends RestDao<String> {
    private String groupId = "";
    private String messageId = "";
    private long convMsgId = 0L;

    public RecallMessageDao(String groupId, String messageId, long convMsgId){
        this.groupId = groupId;
        this.messageId = messageId;
        this.convMsgId = convMsgId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return GroupFactory.getBaseUrl();
    }

    public void recall() throws DaoException {
        String reqUrl = "";
        // For example, group g1 and message m9 give the base URL followed by
        // /groups/g1/messages/m9/action/recall, where the base comes from GroupFactory.getBaseUrl;
        // any DaoException from the post reaches the caller.
        reqUrl = getResourceUri()+ "/groups/"+groupId+"/messages/"+messageId+"/action/recall";

        RecallRequestArgument requestArgument = new RecallRequestArgument();
        requestArgument.setConvMsgID(convMsgId);
        this.post(reqUrl, requestArgument, null, String.class);
    }
}
