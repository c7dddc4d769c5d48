/*
 * Static wrapper over the friend HTTP DAOs. Each method builds one DAO, gives it ids and parameter
 * maps, then runs a single post, patch, delete or get and returns the parsed result. Any
 * DaoException from that call goes straight to the caller. Besides returning the data, getFriends
 * and getFriend pass each friend's conversation id to the UnknownMessagePool instance. The class
 * keeps no state, so calls need no order among themselves.
 */
package nd.sdp.android.im.contact.friend.http;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.message.pool.UnknownMessagePool;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.contact.friend.dao.AddFriendDao;
import nd.sdp.android.im.contact.friend.dao.ApprovalFriendRequestDao;
import nd.sdp.android.im.contact.friend.dao.EditFriendDao;
import nd.sdp.android.im.contact.friend.dao.FriendListDao;
import nd.sdp.android.im.contact.friend.dao.FriendRequestDeleteDao;
import nd.sdp.android.im.contact.friend.dao.FriendRequestsDao;
import nd.sdp.android.im.contact.friend.dao.GetFriendRequestSynDao;
import nd.sdp.android.im.contact.friend.dao.GetFriendSynDao;
import nd.sdp.android.im.contact.friend.dao.GetFriendSynRevisionDao;
import nd.sdp.android.im.contact.friend.dao.GetPolicyDao;
import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.contact.friend.model.FriendRequestSynResult;
import nd.sdp.android.im.contact.friend.model.FriendSynResult;
import nd.sdp.android.im.contact.friend.model.FriendSynRevison;
import nd.sdp.android.im.contact.friend.model.ResultGetFriends;
import nd.sdp.android.im.contact.friend.model.ResultGetOrgPolicy;
import nd.sdp.android.im.sdk.friend.Friend;

/**
 * @brief 好友请求相关服务类
 */
public class FriendDaoManager {

    /**
     * These two are the values for the state argument of approvalAddFriendRequest, sent under the
     * key "approval". They equal FriendRequest.STATE_ACCPETED and STATE_REFUSED, which read that
     * same JSON key back.
     */
    public static final int APPROVAL_FRIEND = 0;//同意添加好友
    public static final int REJECT_FRIEND = 1;//拒绝添加好友

    public FriendDaoManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 好友请求
     * @param friendReq 好友请求
     * @param memberId  接受请求者
     * @throws DaoException
     */
    public static FriendRequest addFriendRequest(FriendRequest friendReq, String[] memberId) throws DaoException{
        // The receivers go to the DAO's constructor and friendReq is posted as the body. The
        // response is parsed into a new FriendRequest rather than written back into friendReq.
        return new AddFriendDao(memberId).post(friendReq,null, FriendRequest.class);
    }

    /**
     * 删除好友请求
     * @param frId 好友请求唯一id
     * @throws DaoException
     */
    public static void removeFriendRequest(String frId) throws DaoException{
        FriendRequestsDao dao = new FriendRequestsDao();
        // The object id has to be set before delete so the DAO targets this request; delete is
        // then called with no extra parameters.
        dao.setObjId(frId);
        dao.delete(null);
    }

    /**
     * 同意或拒绝好友请求
     * @param friendSetId 好友申请发起人uri
     * @param tagId 同意添加好友时为其指定分组
     * @param state 同意或拒绝
     * @throws DaoException
     */
    public static void approvalAddFriendRequest(String friendSetId, long tagId, int state) throws DaoException {
        // tag_id goes in the first map and approval in the second, and patch takes them in that
        // order. For example, state APPROVAL_FRIEND with tagId 5 gives {tag_id=5} and
        // {approval=0}.
        Map<String,Object> params = new HashMap<>();
        params.put("tag_id", tagId);
        Map<String,Object> data = new HashMap<>();
        data.put("approval", state);
        new ApprovalFriendRequestDao(friendSetId).patch(params,data);
    }

    /**
     * 移动分组
     * @param cFriendId 将要移动到的分组id
     * @param friendId 好友的uri
     * @return update friends info
     * @throws DaoException
     */
    public static Friend moveFriendTag(String friendId, long cFriendId) throws DaoException{
        // Only tag_id is sent and the second map is null. The friend as returned by the call is
        // parsed into a Friend.
        Map<String,Object> params = new HashMap<>();
        params.put("tag_id", cFriendId);
        return new EditFriendDao(friendId).patch(params, null,Friend.class);
    }

    /**
     * 修改好友的备注
     * @param friendId  好友的uri
     * @param memo 备注内容
     * @return update friends info
     * @throws DaoException
     */
    public static Friend changeFriendNote(String friendId, String memo) throws DaoException{
        // The description goes in the first patch argument, the same slot moveFriendTag uses for
        // tag_id, on the same DAO type keyed by friendId.
        Map<String,Object> datas = new HashMap<>();
        datas.put("description",memo);
        return new EditFriendDao(friendId).patch(datas,null,Friend.class);
    }

    /**
     * 删除好友
     * @param uri 好友的uri
     * @throws DaoException
     */
    public static void deleteFriend(String uri) throws DaoException{
        // Uses the same EditFriendDao keyed by the friend's uri that moveFriendTag and
        // changeFriendNote patch.
        new EditFriendDao(uri).delete(null);
    }

    /**
     * 获取好友列表
     * @param page
     * @param size
     * @param tagId 分组id
     * @throws DaoException
     */
    public static ResultGetFriends getFriends(int page, int size, long tagId) throws DaoException{
        // After fetching the page, each friend's conversation id is handed to UnknownMessagePool.
        // A null result or null list skips this, and the result, possibly null, is returned
        // unchanged.
        ResultGetFriends result = new FriendListDao().get(page, size, tagId);

        if(result != null) {
            List<Friend> tmpList = result.getList();
            if (tmpList != null) {
                for (Friend friend : tmpList) {
                    Instance.get(UnknownMessagePool.class).processMessage(friend.getConvId());
                }
            }
        }

        return result;
    }

    /**
     * 通过用户id获取好友
     * @param userId
     * @throws DaoException
     */
    public static Friend getFriend(String userId) throws DaoException{
        ResultGetFriends result = new FriendListDao().get(userId);
        if(result != null){
            List<Friend> tmpList = result.getList();
            // Only the first friend in the list is used and reported to the pool. A null result or
            // an empty list returns null without touching the pool.
            if(tmpList != null && tmpList.size() > 0) {
                Friend friend = result.getList().get(0);
                Instance.get(UnknownMessagePool.class).processMessage(friend.getConvId());
                return friend;
            }
        }
        return null;
    }

    /**
     * 删除好友请求
     * @param friendRequestId 好友申请发起人uri
     * @throws DaoException
     */
    public static boolean deleteFriendRequest(String friendRequestId) throws DaoException{
        // Returns true whenever delete comes back without throwing; a failure arrives as
        // DaoException, never as false.
        new FriendRequestDeleteDao(friendRequestId).delete(null);
        return true;
    }

    /**
     * 获取组织策略。
     * @param orgId 组织Id
     * @return 返回组织策略
     * @throws DaoException
     */
    public static ResultGetOrgPolicy getPoclicy(String orgId) throws DaoException{
        // A null second argument fetches the organisation's policy with no particular key.
        return new GetPolicyDao(orgId, null).get(null);
    }

    /**
     * 获取是否无需通过或拒绝直接添加好友
     * @param appId 组织Id
     * @return 返回组织策略
     * @throws DaoException
     */
    public static  ResultGetOrgPolicy getAddFriendPoclicy(String appId) throws DaoException {
        // Same DAO as getPoclicy, but asks only for the "friend_without_approval" policy of the
        // given id.
        return new GetPolicyDao(appId, "friend_without_approval").get(null);
    }

    /**
     * 获取好友同步版本
     */
    public static FriendSynRevison getFriendSynRevison(final String sequencer) throws DaoException {
        return new GetFriendSynRevisionDao().get(sequencer);
    }
    /**
     * 同步好友请求
     * @param revision
     * @param sequencer
     * @throws DaoException
     */
    public static FriendRequestSynResult getFriendRequestSyn(long revision, long sequencer) throws DaoException {
        // revision and sequencer are passed to the DAO unchanged, and the result is returned as
        // parsed.
        return new GetFriendRequestSynDao().get(revision, sequencer);
    }
    /**
     * 同步好友
     * @param revision
     * @param sequencer
     * @throws DaoException
     */
    public static FriendSynResult getFriendSyn(long revision, long sequencer) throws DaoException {
        return new GetFriendSynDao().get(revision, sequencer);
    }

}
