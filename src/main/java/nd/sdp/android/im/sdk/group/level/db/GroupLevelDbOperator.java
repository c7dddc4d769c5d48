package nd.sdp.android.im.sdk.group.level.db;

import android.content.Context;

import com.nd.android.coresdk.common.orm.frame.exception.DbException;

import nd.sdp.android.im.contact.tool.ContactDbUtil;

/**
 * The group levels in the contact database; a failed read answers null, a failed write is
 * logged.
 */
public enum GroupLevelDbOperator {
    INSTANCE;

    public GroupLevelInfo getGroupLevelInfo(Context context, int levelID) {
        try {
            return ContactDbUtil.createDbUtil(context).findById(GroupLevelInfo.class, levelID);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void saveOrUpdateLevelInfo(Context context, GroupLevelInfo info) {
        try {
            ContactDbUtil.createDbUtil(context).saveOrUpdate(info);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteAll(Context context) {
        try {
            ContactDbUtil.createDbUtil(context).deleteAll(GroupLevelInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
