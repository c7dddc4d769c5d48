/*
 * Starts message queries. Each where method makes a fresh SelectBuilder over SDPMessageImpl and
 * applies a single condition, returning the connect builder so further conditions can be chained.
 */
package nd.sdp.android.im.core.search;

import com.nd.sdp.im.common.utils.db.sqlBuilder.SelectBuilder;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.condition.IConditionBuilder;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select.IConnectBuilder;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class MessageSelector{

    public static IConnectBuilder where(String field, String operator, Object param) {
        return SelectBuilder.from(SDPMessageImpl.class).where(field, operator, param);
    }

    public static IConnectBuilder where(String where) {
        return SelectBuilder.from(SDPMessageImpl.class).where(where);
    }

    public static IConnectBuilder where(IConditionBuilder conditionBuilder) {
        return SelectBuilder.from(SDPMessageImpl.class).where(conditionBuilder);
    }

    /**
     * The helper is requested for the ISDPMessage interface, while the where methods build on the
     * SDPMessageImpl class.
     */
    public static ISDPMessage getHelper() {
        return SelectBuilder.getHelper(ISDPMessage.class);
    }
}
