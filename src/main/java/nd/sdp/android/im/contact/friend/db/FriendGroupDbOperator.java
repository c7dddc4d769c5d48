package nd.sdp.android.im.contact.friend.db;

import android.content.Context;

import com.nd.android.coresdk.common.orm.frame.exception.DbException;

import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.contact.tool.ContactDbUtil;

/**
 * The user's friend groups in the contact database.
 */
public class FriendGroupDbOperator {
    private final Context context;

    public FriendGroupDbOperator(Context context) {
        this.context = context;
    }

    /** The friend group of an id, or null. */
    public FriendGroup get(long friendGroupId) {
        try {
            return ContactDbUtil.createDbUtil(context).findById(FriendGroup.class, friendGroupId);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }
}
