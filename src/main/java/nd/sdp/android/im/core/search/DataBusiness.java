package nd.sdp.android.im.core.search;

import com.nd.android.coresdk.business.IBusiness;

import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select.ISelectBuilder;
import java.util.List;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Finds messages and conversations in the local database by a select.
 */
public interface DataBusiness extends IBusiness {
    List<ISDPMessage> findMessages(ISelectBuilder from);
    List<IConversation> findConversations(ISelectBuilder from);
}
