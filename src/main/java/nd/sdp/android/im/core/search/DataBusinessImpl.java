/*
 * Runs queries built with the select builder against the local database. The built statement is
 * cut down to its condition part and handed as an expression to the ORM Selector for the matching
 * table and bean class. The rows read back are then translated to the SDK's message or
 * conversation types.
 */
package nd.sdp.android.im.core.search;

import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.android.coresdk.conversation.db.ConversationDbOperator;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select.ISelectBuilder;

import java.util.List;

import nd.sdp.android.im.core.im.conversation.ConversationTransfer;
import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class DataBusinessImpl implements DataBusiness {
    @Override
    public List<ISDPMessage> findMessages(ISelectBuilder from) {
        // A null builder is rejected here instead of failing later inside build().
        if (from == null) {
            throw new IllegalArgumentException("where is the select builder?");
        }
        // Must equal the table name the builder writes into its statement, or stripSelectHeader
        // finds nothing to remove and the whole statement reaches expr.
        String table = "messages";
        String sql = stripSelectHeader(from.build(),table);
        Selector selector = Selector.from(IMMessage.class, table).expr(sql);
        return MessageTransfer.translate(MessageDbOperator.getMessageListBySelector(selector));
    }

    @Override
    public List<IConversation> findConversations(ISelectBuilder from) {
        if (from == null) {
            throw new IllegalArgumentException("where is the select builder?");
        }
        String table = "conversation";
        String sql = stripSelectHeader(from.build(),table);
        Selector selector = Selector.from(ConversationBean.class, table).expr(sql);
        return ConversationTransfer.translate(ConversationDbOperator.getConversationsBySelector(selector));
    }

    // keeps only the condition part of the built statement
    private String stripSelectHeader(String from, String table) {
        // Example: "select * from messages where a = 1" becomes " a = 1". The match is exact and
        // case-sensitive, every occurrence is removed, and text without the prefix is returned
        // unchanged.
        return from.replace("select * from " + table + " where", "");
    }
}
