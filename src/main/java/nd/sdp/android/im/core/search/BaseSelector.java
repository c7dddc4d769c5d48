/*
 * Forwards three forms of where clause (field, operator and value; a condition builder; or raw
 * text) to one shared where builder. Each returns that builder's connect builder so the caller can
 * chain more conditions.
 */
package nd.sdp.android.im.core.search;

import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.condition.IConditionBuilder;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select.IConnectBuilder;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select.IWhereBuilder;

abstract class BaseSelector {
    /**
     * Not assigned in this class, so it must be set before any where call or that call throws
     * NullPointerException.
     */
    IWhereBuilder whereBuilder;

    public IConnectBuilder where(Object field, String operator, Object param) {
        return whereBuilder.where(field, operator, param);
    }

    public IConnectBuilder where(IConditionBuilder conditionBuilder) {
        return whereBuilder.where(conditionBuilder);
    }

    public IConnectBuilder where(String where) {
        return whereBuilder.where(where);
    }

}
