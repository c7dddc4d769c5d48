package nd.sdp.android.im.contact.friend.db;

import android.content.Context;

import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.contact.tool.ContactDbUtil;

/**
 * The friend requests the user received, in the contact database.
 */
public class FriendRequestDbOperator {
    private final Context context;

    public FriendRequestDbOperator(Context context) {
        this.context = context;
    }

    /** A page of the requests; a count of -1 takes all from the offset. */
    public List<FriendRequest> get(int offset, int num) {
        Selector selector = Selector.from(FriendRequest.class).offset(offset).limit(num);
        try {
            List<FriendRequest> list = ContactDbUtil.createDbUtil(context).findAll(selector);
            return list == null ? new ArrayList<FriendRequest>() : list;
        } catch (DbException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
