package nd.sdp.android.im.contact.friend.db;

import android.content.Context;

import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.friend.model.ResultGetFriends;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.sdk.friend.Friend;

/**
 * The user's friends in the contact database: all of a friend group (a negative group: all
 * friends), a page of them, and the friend group a friend is in.
 */
public class FriendDbOperator {
    private final Context context;

    public FriendDbOperator(Context context) {
        this.context = context;
    }

    private DbUtils db() {
        return ContactDbUtil.createDbUtil(context);
    }

    private Selector select(long groupId) {
        Selector selector = Selector.from(Friend.class);
        if (groupId >= 0) {
            selector.where(WhereBuilder.b("_tag_id", "=", groupId));
        }
        return selector;
    }

    public ResultGetFriends get(long groupId) {
        return result(select(groupId));
    }

    public ResultGetFriends get(long groupId, int offset, int num) {
        return result(select(groupId).offset(offset).limit(num));
    }

    private ResultGetFriends result(Selector selector) {
        List<Friend> friends = null;
        try {
            friends = db().findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return new ResultGetFriends(friends == null ? new ArrayList<Friend>() : friends);
    }

    /** Stores the friend group the friend is now in; false when the database refuses. */
    public boolean updateFriendGroupId(Friend friend) {
        try {
            db().saveOrUpdate(friend);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }
}
