package com.nd.android.im.chatroom_sdk.impl.chatRoom.user.massOperator;

import com.nd.android.im.chatroom_sdk.dao.ServerUrl;
import com.nd.android.im.chatroom_sdk.dao.chatUser.AbstractGetUserListDao;
import com.nd.android.im.chatroom_sdk.dao.chatUser.UserOperatorRequest;
import com.nd.android.im.chatroom_sdk.dao.chatUser.UserOperatorResult;
import com.nd.android.im.chatroom_sdk.dao.simpleDao.SimpleDao;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomMemberRole;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoomMember;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * One of the chat room server's operations on a room's users (POST /api/chatrooms/{cid}/{action}
 * with their ids): a user it succeeded for gets the role it gives in the member cache (admins added
 * or removed), or leaves the cache (kicked, kept out); null keeps the cache as it is.
 */
public class ListUserOperator extends AbstractListUserOperator {
    public static final String ADD_ADMINS = "admins";
    public static final String DELETE_ADMINS = "admins/actions/delete";
    public static final String KICK = "actions/kick";
    public static final String ADD_BLACKLIST = "blacklist";
    public static final String DELETE_BLACKLIST = "blacklist/actions/delete";

    private String mAction;
    private ChatRoomMemberRole mRole;
    private boolean mRemoves;

    public ListUserOperator(String roomId, List<String> ids, String action) {
        super(roomId, ids);
        mAction = action;
        mRole = ADD_ADMINS.equals(action) ? ChatRoomMemberRole.ADMIN
                : DELETE_ADMINS.equals(action) ? ChatRoomMemberRole.MEMBER : null;
        mRemoves = KICK.equals(action) || ADD_BLACKLIST.equals(action);
    }

    @Override
    protected void updateCache(boolean isSuccess, String id) {
        IChatRoomMember member = mChatRoomMemberCache.getMembers().get(id);
        if (!isSuccess || member == null) {
            return;
        }
        if (mRemoves) {
            mChatRoomMemberCache.getMembers().remove(id);
        } else if (mRole != null && member instanceof AbstractGetUserListDao.User) {
            ((AbstractGetUserListDao.User) member).setRole(mRole);
        }
    }

    @Override
    protected UserOperatorResult doAction(final String roomId, UserOperatorRequest request) throws DaoException {
        return new SimpleDao<UserOperatorResult>() {
            @Override
            protected String getResourceUri() {
                return ServerUrl.getUrl() + "/api/chatrooms/" + roomId + "/" + mAction;
            }
        }.post(request);
    }
}
