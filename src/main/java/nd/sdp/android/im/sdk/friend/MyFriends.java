package nd.sdp.android.im.sdk.friend;

import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

import nd.sdp.android.im.contact.friend.model.Concern;
import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.contact.friend.model.ResultGetFriends;
import nd.sdp.android.im.sdk.im.concern.IConcernObserver;

/**
 * <p>Title     : 用于获取和修改个人好友关系；</p>
 * <p>Description : 定义一些方法操作好友分组、好友；</p>
 */
public interface MyFriends {

    /**
     * Special value meaning "fetch everything" instead of one page or count.
     */
    int GET_ALL = -1;

    /**
     * Possible values returned by getAddFriendPolicy.
     */
    int FRIEND_POLICY_ADD_FRIEND = 0;
    int FRIEND_POLICY_COLLECT_FRIEND = 1;

    //region 好友周边接口

    /**
     * 获取好友关注列表(本地)
     * @return
     */
    List<Concern> getAllConcernLocal();

    /**
     * 获取指定好友关注信息(本地)
     * @param userId 好友id
     * @return
     */
    Concern getConcernLocal(String userId);

    /**
     * 获取指定好友中关注信息
     * @param userId 好友Id
     * @return 关注信息
     * @throws DaoException 网络异常
     */
    Concern getConcern(String userId) throws  DaoException;

    /**
     * 设置关注每次摇一摇震动次数
     * @param userId 好友Id
     * @param shakeCount 震动次数
     * @return 关注对象
     */
    Concern setConcernShake(String userId, int shakeCount);

    /**
     * 设置关注铃声路径
     * @param userId 好友Id
     * @param audioUri 铃声url
     * @return 关注对象
     */
    Concern setConcernRingPath(String userId, String audioUri);

    /**
     *  添加关注
     * @param userId 被关注好友Id
     * @return 返回好友关注信息
     * @throws DaoException 网络异常
     */
    Concern addConcern(String userId) throws DaoException;

    /**
     * 取消关注
     * @param userId 好友Id
     * @return 取消成功返回true，失败返回false
     * @throws DaoException 网络异常
     */
    boolean removeConcern(String userId) throws DaoException;

    /**
     * 添加关注观察者
     * @param concernObserver 关注模块观察者
     */
    void addConcernObserver(IConcernObserver concernObserver);

    /**
     * 移除关注观察者
     * @param concernObserver 关注模块观察者
     */
    void removeConcernObserver(IConcernObserver concernObserver);

    //endregion

    /**
     * 获得好友的uri
     * @param userId
     * @return
     */
    String getUri(String userId);

    /**
     * 获取好友会话ID
     * @param userId 好友Id
     * @return 返回好友会话Id
     */
    String getConversationId(String userId);

    /**
     * 是否是本地好友
     * @param userId 用户id
     * @return true(本地有该好友数据), false(本地没有该好友数据)
     */
    boolean isMyFriend(String userId);

    /**
     * 获取本地Friend实体
     * @param userId 用户id
     * @return Friend实体
     */
    Friend getFriendLocal(String userId);

    /**
     * 获取全部好友分组信息(网络)
     *
     * @return 好友分组信息 {@link java.util.List}
     * @throws Exception 网络异常
     */
    List<FriendGroup> getFriendGroupList() throws Exception;

    /**
     * 为某用户创建好友分组
     * @param tagName    分组名称
     * @return 返回新创建的好友分组,创建失败则返回Null
     * @throws DaoException 网络异常
     */
    FriendGroup createFriendGroup(String tagName) throws DaoException;

    /**
     * 删除某个好友分组
     * @param friendGroupId 好友分组Id
     * @throws DaoException 网络异常
     */
    void deleteFriendGroup(long friendGroupId) throws DaoException;


    /**
     *
     * @param userId 请求用户ID
     * @param page  分页数
     * @param num   每页请求的条数
     * @return 返回好友请求列表
     */
    List<FriendRequest> getFriendRequestListByPage(String userId, int page, int num) ;

    /**
     * 从本地获取全部好友申请消息列表
     * @return 好友申请消息列表
     */
    List<FriendRequest> getAllFriendRequestListLocal();

    /**
     * 从本地分页获取好友申请消息列表
     * @return 好友申请消息列表
     */
    List<FriendRequest> getLocalFriendRequestListByPage(int page, int num);

    /**
     * 发送好友请求
     * @param request   请求对象
     * @return true(发送成功), false(发送失败)
     * @throws DaoException 网络异常
     */
    boolean addFriend(FriendRequest request) throws DaoException;

    /**
     * 删除好友请求信息（包含发送的和收到的）
     * @param userId 好友id
     * @return true(删除成功), false(删除失败)
     */
    public boolean deleteFriendRequest(String userId) throws DaoException;

    /**
     * 接受某个好友请求
     * @param userId 好友id
     * @param friendGroupId 好友分组Id
     * @return true(接受成功), false(接受失败)
     * @throws DaoException 网络异常
     */
    boolean acceptFriend(String userId, long friendGroupId) throws DaoException;

    /**
     * 处理好友请求
     * @param userId 好友id
     */
    void approveFriendRequest(String userId, long friendGroupId, boolean approve) throws DaoException;

    /**
     * 拒绝某个好友请求
     * @param userId 好友id
     * @return true(拒绝成功), false(拒绝失败)
     * @throws DaoException 网络异常
     */
    boolean rejectFriend(String userId) throws DaoException;

    /**
     * 删除好友
     * @param userId 好友id
     * @return true(删除成功), false(删除失败)
     * @throws DaoException 网络异常
     */
    boolean removeFriend(String userId) throws DaoException;

    /**
     * 删除好友请求
     * @param userId 好友id
     * @return true(删除成功), false(删除失败)
     * @throws DaoException 网络异常
     */
    boolean removeFriendRequest(String userId) throws DaoException;

    /**
     * 从黑名单中移除用户
     * @param userId 用户id
     * @return true(移除成功), false(移除失败)
     */
    boolean removeBlackList(String userId) throws DaoException;

    /**
     * 将用户添加到黑名单中
     * @param userId 用户id
     * @return true(添加成功), false(添加失败)
     */
    boolean addBlackList(String userId) throws DaoException;

    /**
     * 指定用户是否在黑名单中
     * @param userId 用户id
     * @return true(用户在黑名单中), false(用户不在黑名单中)
     */
    boolean isInBlackList(String userId);

    /**
     * 分页获取好友的黑名单里
     * @param page 黑名单分页数
     * @param num 每本想获取的用户数
     * @return 返回黑名单ID组
     */
    List<String> getBlackListByPage(int page, int num);


    /**
     *
     * @param page 获取页码
     * @param num 每页获取数
     * @param tagId 好友分组ID
     * @return
     */
    ResultGetFriends getFriendListByPage(long tagId, int page, int num);

    void addFriendChangedObserver(IFriendChangedObserver observer);

    void removeFriendChangedObserver(IFriendChangedObserver observer);

    void addBlackListChangedObserver(IBlackListChangedObserver observer);

    void removeBlackListChangedObserver(IBlackListChangedObserver observer);

    void addFriendGroupChangedObserver(IFriendGroupChangedObserver observer);

    void removeFriendGroupChangedObserver(IFriendGroupChangedObserver observer);

    void addFriendRequestChangedObserver(IFriendRequestChangedObserver observer);

    void removeFriendRequestChangedObserver(IFriendRequestChangedObserver observer);

    /**
     *
     * @return ORG_ID
     */
    @Deprecated
    long getOrgId();

    /**
     * Returns FRIEND_POLICY_ADD_FRIEND or FRIEND_POLICY_COLLECT_FRIEND.
     */
    int getAddFriendPolicy();

    interface IFriendPolicyOrgIdProvider {
        /**
         * Implementations may throw; callers must handle failure when resolving the org id.
         */
        long getOrgId() throws Exception;
    }
}
