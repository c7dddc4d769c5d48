/*
 * Fetches one page of an entity's groups, optionally filtered by tag, by appending a query onto
 * the base URI from BaseGroupDao and handing it to the inherited get with ResultGetGroupList as
 * the reply type.
 */
package nd.sdp.android.im.contact.group.dao;

import android.support.annotation.Nullable;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.contact.group.model.ResultGetGroupList;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;

public class GetGroupsByTagDao extends BaseGroupDao<ResultGetGroupList> {

    public GetGroupsByTagDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ResultGetGroupList get(String comeFrom, int offset, int limit, @Nullable GroupTag groupTag) throws DaoException {
        int MAX_LIMIT = 100;
        // Paging is normalised before the URI is built: offset -5 becomes 0, limit -1 becomes 20
        // and limit 500 is capped at 100, while a limit of 0 passes unchanged.
        if (offset < 0) {
            offset = 0;
        }
        if (limit < 0) {
            limit = 20;
        }
        if (limit > MAX_LIMIT) {
            limit = MAX_LIMIT;
        }

        StringBuilder uri = new StringBuilder(getResourceUri());
        uri.append("/entities/");
        uri.append(comeFrom);
        uri.append("/groups");
        uri.append("?$offset=").append(offset);
        uri.append("&$limit=").append(limit);
        // With a null tag no tag parameter is appended, so the query carries only offset and
        // limit.
        if (groupTag != null) {
            uri.append("&tag=").append(groupTag.getValue());
        }
        return get(uri.toString(), null, ResultGetGroupList.class);
    }
}
