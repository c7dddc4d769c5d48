/*
 * Static entry point for group queries: each call builds a fresh GetGroupsByTagDao and passes its
 * arguments straight through, so nothing is kept between calls and paging limits are clamped by
 * that DAO.
 */
package nd.sdp.android.im.contact.group.http;

import android.support.annotation.Nullable;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.contact.group.dao.GetGroupsByTagDao;
import nd.sdp.android.im.contact.group.model.ResultGetGroupList;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;

public class GroupDaoManager {
    public GroupDaoManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static ResultGetGroupList getGroupsByTag(String comeFrom, int offset, int limit, @Nullable GroupTag groupTag) throws DaoException {
        GetGroupsByTagDao getGroupsByTagDao = new GetGroupsByTagDao();
        return getGroupsByTagDao.get(comeFrom, offset, limit, groupTag);
    }
}
