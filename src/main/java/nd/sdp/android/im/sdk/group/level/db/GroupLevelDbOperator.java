package nd.sdp.android.im.sdk.group.level.db;

import android.content.Context;

import com.nd.android.coresdk.common.orm.frame.exception.DbException;

import nd.sdp.android.im.contact.tool.ContactDbUtil;

/**
 * The group levels in the contact database.
 */
public enum GroupLevelDbOperator {
    INSTANCE;

    public GroupLevelInfo getGroupLevelInfo(Context context, int levelID) throws DbException {
        return ContactDbUtil.createDbUtil(context).findById(GroupLevelInfo.class, levelID);
    }

    public void saveOrUpdateLevelInfo(Context context, GroupLevelInfo info) throws DbException {
        ContactDbUtil.createDbUtil(context).saveOrUpdate(info);
    }

    public void deleteAll(Context context) throws DbException {
        ContactDbUtil.createDbUtil(context).deleteAll(GroupLevelInfo.class);
    }
}
