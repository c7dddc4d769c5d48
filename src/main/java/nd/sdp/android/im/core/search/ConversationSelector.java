/*
 * Starts conversation queries. Each where method creates a new SelectBuilder over IConversation
 * and applies one condition, so calls share no state, and the caller chains further conditions on
 * the returned connect builder.
 */
package nd.sdp.android.im.core.search;

import com.nd.sdp.im.common.utils.db.sqlBuilder.SelectBuilder;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.condition.IConditionBuilder;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select.IConnectBuilder;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

public class ConversationSelector {

    public static IConnectBuilder where(String field, String operator, Object param) {
        return SelectBuilder.from(IConversation.class).where(field, operator, param);
    }

    public static IConnectBuilder where(String where) {
        return SelectBuilder.from(IConversation.class).where(where);
    }

    public static IConnectBuilder where(IConditionBuilder conditionBuilder) {
        return SelectBuilder.from(IConversation.class).where(conditionBuilder);
    }

    /**
     * Returns whatever SelectBuilder.getHelper yields for the IConversation type; the result is
     * not tied to any builder made by the where methods.
     */
    public static IConversation getHelper() {
        return SelectBuilder.getHelper(IConversation.class);
    }
}
