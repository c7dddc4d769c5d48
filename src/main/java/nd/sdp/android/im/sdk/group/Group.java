/*
 * Represents one IM group: Jackson fills it from server JSON, and the ORM stores it in a table
 * with a unique index on the group id. It also acts as a facade over group operations. Most
 * instance methods get a GroupOperator for the app context and the user URI captured at
 * construction, call the server, and sometimes write the result to the local database. Join and
 * invitation policies go through static DAO managers keyed by the group id as a string. The level
 * methods return RxJava Observables that do their work only when subscribed. Parceling carries
 * only a subset of the fields.
 */
package nd.sdp.android.im.sdk.group;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NoAutoIncrement;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;
import com.nd.android.coresdk.common.orm.frame.annotation.Transient;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.GroupHttpCom;
import nd.sdp.android.im.contact.group.GroupOperator;
import nd.sdp.android.im.contact.group.groupFile.GroupFileSession;
import nd.sdp.android.im.contact.group.http.GroupInvitationDaoManager;
import nd.sdp.android.im.contact.group.http.GroupJoinDaoManager;
import nd.sdp.android.im.contact.group.model.GroupNode;
import nd.sdp.android.im.contact.group.model.GroupNotice;
import nd.sdp.android.im.contact.group.model.GroupRequest;
import nd.sdp.android.im.contact.group.model.ModelGroupJoinPolicy;
import nd.sdp.android.im.contact.group.model.ModelModifyGroupJoinPolicyParam;
import nd.sdp.android.im.contact.group.model.PatchGroupApproveCont;
import nd.sdp.android.im.contact.group.model.PostGroupNotice;
import nd.sdp.android.im.contact.group.model.ResultGetGroupMemberList;
import nd.sdp.android.im.contact.group.model.ResultGetGroupNoticeList;
import nd.sdp.android.im.contact.group.model.ResultGroupInvite;
import nd.sdp.android.im.core.utils.LogUtils;
import nd.sdp.android.im.sdk.group.enumConst.GroupInvitationPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinResultType;
import nd.sdp.android.im.sdk.group.enumConst.GroupMessageConfig;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.group.invitation.CsSession;
import nd.sdp.android.im.sdk.group.invitation.Invitation;
import nd.sdp.android.im.sdk.group.invitation.ModifyInvitationParam;
import nd.sdp.android.im.sdk.group.level.db.GroupLevelInfo;
import nd.sdp.android.im.sdk.group.roles.GroupRoleManager;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;
import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinPolicy;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 群实体类
 * IM群类,可在此获取所有群相关信息
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Table(name = "contack_sdk_group_list",
        execAfterTableCreated = "CREATE UNIQUE INDEX IF NOT EXISTS contack_sdk_group_list_idx ON contack_sdk_group_list(_gid ASC)")
public class Group implements Parcelable {
    public static final String COLUMN_DEFAULT_ROLE_SYSTEM = "_default_role_system";
    //group id column
    public static final String COLUMN_GID = "_gid";
    public static final String COLUMN_GROUP_NUMBER = "_gno";
    //group name column
    public static final String COLUMN_GROUP_NAME = "_groupName";
    //group tag column
    public static final String COLUMN_TAG = "_tag";
    //user type column
    public static final String COLUMN_GRADE = "_grade";
    /**
     * Column for the conversation id, filled from the "convid" JSON key.
     */
    public static final String COLUMN_CONVERSATION_ID = "_convid";
    //group message policy column
    public static final String COLUMN_MSG_POLICY = "_msg_policy";
    //user type reflash time column
    public static final String COLUMN_ROLE_UPDATE_TIME = "_role_update_time";
    /**
     * Column for roleID, the role id that getMyRoleInfo looks up in the local role table.
     */
    public static final String COLUMN_ROLE_ID = "_role_id";
    /**
     * 群组id列，唯一
     */
    @Id(column = COLUMN_GID)
    @NoAutoIncrement
    @JsonProperty("gid")
    long groupId;
    /**
     * Columns for the two sequencer strings, which modifyGroupDetail rewrites from the server
     * response.
     */
    public static final String COLUMN_SEQUENCER = "_sequencer";
    public static final String COLUMN_FULL_SEQUENCER = "_fullSequencer";
    /**
     * 离线消息策略
     */
    @Column(column = "_messageConfig")
    int groupMessageConfig;
    /**
     * Enum view of groupMessageConfig. setGroupMessageConfig and setMessageConfig set both
     * together. Code that writes the int field directly leaves this one unchanged, so it can be
     * null while the int holds a value.
     */
    GroupMessageConfig messageConfig;
    /**
     * 群名称
     */
    @Column(column = COLUMN_GROUP_NAME)
    @JsonProperty(GROUP_NAME)
    String groupName;
    /**
     * Serves both as the JSON key for groupName and as the key that modifyGroupDetail reads the
     * new name from in the server response.
     */
    public static final String GROUP_NAME = "gname";
    /**
     * 群详情
     */
    private Map<String, Object> groupDetail;
    /**
     * 群号
     */
    @Column(column = COLUMN_GROUP_NUMBER)
    String groupNumber;

    /**
     * 隐藏属性
     */
    @JsonProperty("simple_sequencer")
    @Column(column = COLUMN_SEQUENCER)
    String simpleSequencer;
    /**
     * Filled from the "full_sequencer" JSON key; modifyGroupDetail reads the same key from its
     * response map.
     */
    @JsonProperty("full_sequencer")
    @Column(column = COLUMN_FULL_SEQUENCER)
    String fullSequencer;
    /**
     * 用户在群中的等级，普通成员，管理员，群主
     */
    @Column(column = COLUMN_GRADE)
    public int grade;
    /**
     * 群标识(群)
     */
    @JsonProperty("tag")
    @Column(column = COLUMN_TAG)
    int tag;
    /**
     * 会话ID
     */
    @JsonProperty("convid")
    @Column(column = COLUMN_CONVERSATION_ID)
    String conversationId;
    /**
     * 消息策略
     */
    @JsonProperty("msg_policy")
    @Column(column = COLUMN_MSG_POLICY)
    int msgPolicy;

    /**
     * Time in milliseconds compared with System.currentTimeMillis in isRoleExpired. While it is
     * still 0, the role always counts as expired.
     */
    @Column(column = COLUMN_ROLE_UPDATE_TIME)
    private long roleUpdateTime;


    public int getRoleID() {
        return roleID;
    }

    /**
     * Changes the value used by equals and hashCode. Changing it on a Group held in a HashSet or
     * HashMap key makes that entry unreachable.
     */
    public void setGid(long gid) {
        this.groupId = gid;
    }

    public void setConvid(String convid) {
        this.conversationId = convid;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }

    public void setgFullSequencer(String fullSequencer) {
        this.fullSequencer = fullSequencer;
    }

    public void setgSimpleSequencer(String simpleSequencer) {
        this.simpleSequencer = simpleSequencer;
    }

    public void setGroupTag(int tag) {
        this.tag = tag;
    }

    public void setMsgPolicy(int msgPolicy) {
        this.msgPolicy = msgPolicy;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    /**
     * Sets only the in-memory value; nothing is saved until a caller passes this object to
     * dbSaveGroup.
     */
    public void setRoleID(int roleID) {
        this.roleID = roleID;
    }

    /**
     * Written to and read from the parcel, and set from GroupNode member data in
     * groupNodes2Groups.
     */
    @Column(column = COLUMN_ROLE_ID)
    public int roleID;

    @Column(column = COLUMN_DEFAULT_ROLE_SYSTEM)
    private int defaultRoleSystem = 0;

    /**
     * Filled from the "grade_id" JSON key. A value of 0 or below makes getCurrentLevelInfo fetch
     * the group from the network before looking up the level.
     */
    @JsonProperty("grade_id")
    @Column(column = "_level_id")
    private int levelID = 0;

    /**
     * Only a value above 0 makes getUpgradeLevelInfo emit level info; resetLastLevelID sets it
     * back to 0 and saves.
     */
    @Column(column = "_last_level_id")
    private int lastLevelID = 0;

    @Transient
    String currentUri;


    /**
     * Every constructor captures the global current URI at creation time, so a Group built before
     * the user changes keeps addressing the earlier user's operator.
     */
    public Group() {
        currentUri = IMSDKGlobalVariable.getCurrentUri();
    }

    /**
     * Instantiates a new Group.
     *
     * @param gid   the group gid
     * @param gname the gname
     */
    @Deprecated
    public Group(long gid, String gname, GroupMessageConfig msgConfig) {

        this.groupId = gid;
        this.groupName = gname;
        currentUri = IMSDKGlobalVariable.getCurrentUri();
    }

    public Group(long gid) {

        this.groupId = gid;
        currentUri = IMSDKGlobalVariable.getCurrentUri();
    }

    public Group(long gid, String gname) {
        this.groupId = gid;
        this.groupName = gname;
        currentUri = IMSDKGlobalVariable.getCurrentUri();
    }

    /**
     * 返回群gid
     */
    public long getGid() {
        return groupId;
    }

    /**
     * 返回群名称
     *
     * @return the group name
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * 返回群号
     *
     * @return the gno
     */
    public String getGno() {
        return groupNumber;
    }

    /**
     * 返回群的conversation Id
     *
     * @return the convid
     */
    public String getConvid() {
        return conversationId;
    }

    /**
     * 返回群扩展信息
     *
     * @return the group ext info
     */
    public Map<String, Object> getGroupExtInfo() throws ResourceException {
        // Calls the server on each invocation and returns the map directly; it does not fill the
        // groupDetail field read by getGroupDetail.
        GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), this.currentUri);
        return groupOperator.getGroupDetail(this.groupId);
    }

    /**
     * Returns one page from the network. The page is stored locally before it is returned, so a
     * failed save throws and the caller gets no list.
     */
    public List<GroupMember> getMembersByPage(int skip, int count) throws Exception {
        GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), this.currentUri);
        //从网络获得群成员集合
        ResultGetGroupMemberList eGroupMemberList = groupOperator.getGroupMemberList(this.groupId, skip, count);

        //将从网络获得的集合保存到本地数据库
        groupOperator.dbSaveGroupMemberList(groupId, eGroupMemberList.getList());

        return eGroupMemberList.getList();
    }

    /**
     * 获取全量群成员
     *
     * @return
     * @throws Exception
     */
    public List<GroupMember> getMembersAll() throws Exception {
        // Pages of 20 are requested until a page comes back shorter than 20. For 45 members, the
        // requests use offsets 0, 20 and 40, and the last returns 5, which ends the loop. For
        // exactly 40 members, a third request at offset 40 returns 0 and ends it.
        int pageCount = 20;
        int limit = 0;
        GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), this.currentUri);
        ResultGetGroupMemberList resultGetGroupMemberList;

        List<GroupMember> groupMembers = new ArrayList<>();
        // A null result stops the loop without advancing the offset; the members gathered so far
        // are still saved and returned.
        do {
            resultGetGroupMemberList = groupOperator.getGroupMemberList(this.groupId, limit, pageCount);
            if (resultGetGroupMemberList != null) {
                groupMembers.addAll(resultGetGroupMemberList.getList());
                limit += pageCount;
            }
        } while (resultGetGroupMemberList != null && resultGetGroupMemberList.getList().size() >= pageCount);

        //将全量群成员保存本地
        groupOperator.dbSaveGroupMemberList(groupId, groupMembers);

        // Returns the same list that was handed to dbSaveGroupMemberList, so the local store and
        // the result match.
        return groupMembers;
    }

    /**
     * 从DB获取全量群成员
     *
     * @return
     */
    public List<GroupMember> getMembersAllFromDb() throws ResourceException {
        // Same 20-row paging as getMembersAll, but against the local database only, and nothing is
        // written back.
        int pageCount = 20;
        int limit = 0;

        GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), this.currentUri);
        List<GroupMember> groupMember = new ArrayList<>();
        List<GroupMember> queryPage;

        // A null or empty page ends the loop. The database is then queried once more than needed
        // only when the member count is an exact multiple of 20.
        do {
            queryPage = groupOperator.getGroupMemberListDb(this.groupId, limit, pageCount);
            if (null != queryPage && queryPage.size() > 0) {
                groupMember.addAll(queryPage);
                limit += pageCount;
            }
        } while (null != queryPage && queryPage.size() >= pageCount);

        return groupMember;
    }

    public List<GroupMember> getMembersFromDb(int skip, int count) throws ResourceException {
        //参数检查
        if (skip < 0 || count <= 0) {
            // Invalid paging returns null rather than an empty list, so callers must check for
            // both.
            return null;
        }
        GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), this.currentUri);
        return groupOperator.getGroupMemberListDb(this.groupId, skip, count);
    }

    public GroupMember getGroupMemberByUid(String uid) {
        // Uses the global current URI rather than this object's currentUri, and passes uid to the
        // operator as the member's URI.
        GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
        return groupOperator.dbGetGroupMemberByUri(groupId, uid);
    }


    /**
     * 邀请成员.
     *
     * @param uids
     * @return the member
     * @throws ResourceException
     */
    public Map<GroupJoinResultType, List<String>> inviteMembers(final String... uids) throws ResourceException {

        // Stays null when the server returns no invite result, so callers must null-check the map
        // itself.
        Map<GroupJoinResultType, List<String>> returnResult = null;
        long start = System.currentTimeMillis();
        GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), this.currentUri);
        ResultGroupInvite addedUids = groupOperator.inviteGroup(groupId, uids);
        long middle1 = System.currentTimeMillis();
        LogUtils.i("invitetrace  invite cost:" + (middle1 - start));
        if (null != addedUids) {
            if (null != addedUids.getAdded_uids()) {
                // Refreshing runs on a new thread so the method returns without waiting. An
                // exception on one uid is logged and skips the remaining uids in the list.
                final List<String> added_uids = addedUids.getAdded_uids();
                //刷新这些群成员本地存储的成员信息
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        long start = System.currentTimeMillis();
                        try {
                            for (int i = 0; i < added_uids.size(); i++) {
                                GroupMember.reflashGroupMember(groupId, added_uids.get(i));
                            }
                        } catch (Exception e) {
                            LogUtils.e("Group", e);
                        }
                        long end = System.currentTimeMillis();
                        LogUtils.i("invitetrace refresh " + (end - start));
                    }
                }).start();

            }
            // All three keys are always present once a result exists, but each value is whatever
            // the server sent and may be null.
            returnResult = new HashMap<GroupJoinResultType, List<String>>();
            returnResult.put(GroupJoinResultType.GroupJoinAccepted, addedUids.getAdded_uids());
            returnResult.put(GroupJoinResultType.GroupJoinPendingApprove, addedUids.getUnconfirmed());
            returnResult.put(GroupJoinResultType.GroupJoinRejected, addedUids.getUnaccepted_uids());
            long end1 = System.currentTimeMillis();
            LogUtils.i("invitetrace total:" + (end1 - start));
        }
        return returnResult;
    }

    /**
     * 移除成员.
     *
     * @param uid the uid
     * @return true, if successful
     * @throws ResourceException the resource exception
     */
    public boolean removeMember(String uid) throws ResourceException {
        // Returns the operator's result; no local member row is changed here.
        GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), this.currentUri);
        return groupOperator.removeGroupMember(groupId, uid);
    }

    /**
     * 审核入群.
     *
     * @param uid   the uid
     * @param agree the agree
     * @return true, if successful
     * @throws ResourceException the resource exception
     */
    public boolean approveMember(String uid, boolean agree) throws ResourceException {
        // The server expects agree as 1 or 0 rather than a boolean.
        PatchGroupApproveCont eGroupApprove = new PatchGroupApproveCont();
        if (agree == true) {
            eGroupApprove.setAgree(1);
        } else {
            eGroupApprove.setAgree(0);
        }
        GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), this.currentUri);

        groupOperator.approveGroup(uid, groupId, eGroupApprove);

        // Always true when no exception is thrown; a failure reaches the caller only as a
        // ResourceException.
        return true;
    }

    /**
     * 添加管理员.
     *
     * @param uids the uids
     * @return true, if successful
     * @throws ResourceException the resource exception
     */
    public boolean addAdmins(String... uids) throws ResourceException {
        boolean result = false;
        GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), this.currentUri);
        // Local rows are refreshed one uid at a time on the calling thread, and only after the
        // server accepts the whole batch.
        if (groupOperator.addGroupAdmin(groupId, uids)) {
            for (String uid : uids) {
                //添加管理员成功,更新本地群成员信息
                GroupMember.reflashGroupMember(groupId, uid);
            }
            result = true;
        }

        return result;
    }

    /**
     * 取消群管理员.
     *
     * @param uid the uid
     * @return true, if successful
     * @throws ResourceException the resource exception
     */
    public boolean removeAdmin(String uid) throws ResourceException {
        boolean result = false;
        GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), this.currentUri);
        // The local row is refreshed only when the server confirms the removal; otherwise false is
        // returned and nothing local changes.
        if (groupOperator.cancelGroupAdmin(groupId, uid)) {
            GroupMember.reflashGroupMember(groupId, uid);
            result = true;
        }

        return result;
    }

    /**
     * 转让群主.
     *
     * @param toUid the to uid
     * @return true, if successful
     * @throws ResourceException the resource exception
     */
    public boolean transferGroupOwner(String toUid) throws ResourceException {
        boolean result = false;
        // The operator is looked up with currentUri, as in the other methods. Role ids 1
        // and 2 below are written only to local rows after the server accepts the transfer.
        GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), this.currentUri);
        if (groupOperator.transferGroup(groupId, toUid)) {
            GroupMember toGroupMember = groupOperator.dbGetGroupMemberByUri(groupId, toUid);
            if (null != toGroupMember) {
                try {
                    toGroupMember.setRoleId(1);
                    // A failure to update the local row is printed and swallowed, so the method
                    // still returns true once the server has accepted the transfer.
                    groupOperator.dbSaveOrUpdateGroupMember(toGroupMember);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The current user's own row is found with the global current URI, not with this
            // object's currentUri.
            GroupMember groupMember = groupOperator.dbGetGroupMemberByUri(groupId, IMSDKGlobalVariable.getCurrentUri());
            if (groupMember != null) {
                try {
                    groupMember.setRoleId(2);
                    groupOperator.dbSaveOrUpdateGroupMember(groupMember);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result = true;
        }

        return result;
    }

    /**
     * 发布公告.
     *
     * @param text the text
     * @return the posted notice
     * @throws ResourceException the resource exception
     */
    public GroupNotice postNotice(String text) throws ResourceException {
        PostGroupNotice paramPoseNotice = new PostGroupNotice();
        // Wraps the plain text in the request body the notice endpoint expects.
        paramPoseNotice.setNotice(text);

        GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), this.currentUri);
        return groupOperator.postGroupNotice(groupId, paramPoseNotice);
    }

    /**
     * 修改公告.
     *
     * @param nid  the nid
     * @param text the text
     * @throws ResourceException the resource exception
     */
    public void modifyNotice(long nid, String text) throws ResourceException {
        PostGroupNotice paramPoseNotice = new PostGroupNotice();
        paramPoseNotice.setNotice(text);

        GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), this.currentUri);
        // Unlike postNotice, this returns nothing; failures surface only as a ResourceException.
        groupOperator.modifyGroupNotice(groupId, nid, paramPoseNotice);
    }

    /**
     * 删除公告.
     *
     * @param nid  the nid
     * @param text the text
     * @return the group notice modify returned
     * @throws ResourceException the resource exception
     */
    public GroupNotice deleteNotice(long nid, String text) throws ResourceException {
        PostGroupNotice paramPoseNotice = new PostGroupNotice();
        // The text is sent with the delete request in the same body type used for posting.
        paramPoseNotice.setNotice(text);
        GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), this.currentUri);
        return groupOperator.deleteGroupNotice(groupId, nid, paramPoseNotice);
    }

    /**
     * 获取公告.
     *
     * @param skip  the skip
     * @param count the count
     * @return the noticebypage
     */
    public ResultGetGroupNoticeList getNoticebyPage(int skip, int count) {
        GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), this.currentUri);
        // Declares no checked exception, unlike the other notice calls.
        return groupOperator.getGroupNoticeList(groupId, skip, count);
    }

    public List<GroupRequest> getGroupJoinRequestListByPage(int skip, int count) {
        GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), this.currentUri);
        return groupOperator.getGroupJoinRequestListByPage(groupId, skip, count);
    }

    /**
     * 修改群详情.
     *
     * @param groupExtInfo 扩展属性
     * @return the map
     */
    public Map<String, Object> modifyGroupDetail(Map<String, Object> groupExtInfo) throws Exception {

        // After the server accepts the change, the new name and both sequencers from the response
        // are copied into the row loaded by dbGetGroup and saved. This object's own fields are not
        // changed here.
        GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), this.currentUri);
        Map<String, Object> tmp = groupOperator.modifyGroupDetail(groupId, groupExtInfo);
        if (null != tmp) {
            // String.valueOf turns a key that is absent from the response into the text "null",
            // and that text is what gets saved.
            String name = String.valueOf(tmp.get(GROUP_NAME));
            String oldFullSequencer = String.valueOf(tmp.get("full_sequencer"));
            String newSimpleSequencer = String.valueOf(tmp.get("simple_sequencer"));
            //修改本地群对象
            Group group = groupOperator.dbGetGroup(groupId);
            group.groupName = name;
            group.fullSequencer = oldFullSequencer;
            group.simpleSequencer = newSimpleSequencer;
            groupOperator.dbSaveGroup(group);
        }
        return tmp;
    }

    /**
     * 获取群离线消息设置
     *
     * @return
     */
    public int getGroupMessageConfig() {
        return this.groupMessageConfig;
    }

    /**
     * @param groupMessageConfig config for the group
     */
    public void setGroupMessageConfig(int groupMessageConfig) {
        // Keeps the stored int and its enum view in step; the enum comes from
        // GroupMessageConfig.getGroupMessageConfigByValue.
        this.groupMessageConfig = groupMessageConfig;
        this.messageConfig = GroupMessageConfig.getGroupMessageConfigByValue(groupMessageConfig);
    }

    /**
     * 获取群消息策略：离线消息，免打扰
     *
     * @return
     */
    public GroupMessageConfig getMessageConfig() {
        return this.messageConfig;
    }


    public String getFullSequencer() {
        return this.fullSequencer;
    }

    public String getSequencer() {
        return simpleSequencer;
    }


    /**
     * 设置群的离线消息配置
     *
     * @param config
     * @return
     */
    public GroupMessageConfig setMessageConfig(GroupMessageConfig config) {

        GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), this.currentUri);
        // The server is updated first. The in-memory fields and the local row change only when it
        // reports success, and null is returned on failure.
        boolean result = groupOperator.netModGroupMessageConfig(this.groupId, this.currentUri, config);
        if (result) {
            this.messageConfig = config;
            this.groupMessageConfig = config.getIntValue();
            groupOperator.dbModGroupMessageConf(this.groupId, this.messageConfig);
            return config;
        } else {
            return null;
        }

    }

    /**
     * 设置群头像
     *
     * @param groupAvatarPath
     * @param context
     * @param listener
     */
    public void setGroupAvatar(String groupAvatarPath, Context context, IDataProcessListener listener) throws Exception {
        // When no upload session is returned, the method does nothing and never calls the
        // listener.
        GroupFileSession groupFileSession = GroupHttpCom.getInstance().getGroupsAvatarSession(groupId);
        if (groupFileSession != null) {
            // The file is named after the group id, so group 123 uploads as "123.jpg" under the
            // session path.
            String fileName = groupId + ".jpg";
            Dentry groupDentry = new Dentry.DentryBuilder().setName(fileName).setOtherName(fileName)
                    .setScope(1).setPath(groupFileSession.getPath()).build();

            ExtendUploadData uploadData = new ExtendUploadData();
            uploadData.setExpireDays(0);
            uploadData.setFilePath(groupFileSession.getPath() + "/" + fileName);
            //开始上传
            groupDentry.upload(groupAvatarPath, uploadData, context, UUID.fromString(groupFileSession.getSession()), listener);
        }
    }

    /**
     * 获取群标识
     *
     * @return
     */
    public int getTag() {
        return this.tag;
    }

    /**
     * 设置群详情
     *
     * @param groupExtInfo
     */
    public void setGroupDetail(Map<String, Object> groupExtInfo) {
        // Only sets the field; nothing is sent to the server or saved.
        this.groupDetail = groupExtInfo;
    }

    public Map<String, Object> getGroupDetail() {
        return groupDetail;
    }


    /**
     * 获取群消息策略
     *
     * @return
     */
    public GroupMsgPolicy getMsgPolicy() {
        // Converts the stored int to the enum on each call.
        return GroupMsgPolicy.getGroupMsgPolicyByValue(this.msgPolicy);
    }

    /**
     * 获取群加入策略
     *
     * @return
     */
    public GroupJoinPolicy getJoinPolicy() throws Exception {
        // The DAO is keyed by the group id as a string; a null response yields null rather than an
        // empty policy.
        ModelGroupJoinPolicy modelGroupJoinPolicy = GroupJoinDaoManager.getJoinPolicy(String.valueOf(groupId));
        if (modelGroupJoinPolicy == null) {
            return null;
        } else {
            GroupJoinPolicy groupJoinPolicy = new GroupJoinPolicy();
            groupJoinPolicy.setfromJoinPolicy(modelGroupJoinPolicy);
            return groupJoinPolicy;
        }
    }

    /**
     * 修改群加入策略
     *
     * @param joinPolicy
     */
    public GroupJoinPolicy modifyJoinPolicy(GroupJoinPolicy joinPolicy) throws Exception {
        //多策略不支持,当前群策略判空
        if (joinPolicy == null || joinPolicy.getJoinPolicys().size() != 1 || !joinPolicy.getJoinPolicys().get(0).isSelected()) {
            // This is the only null result. Rejected input returns before any network call, and
            // otherwise a new GroupJoinPolicy is built from the server response.
            return null;
        }
        ModelModifyGroupJoinPolicyParam joinPolicyParam = new ModelModifyGroupJoinPolicyParam();
        //填充修改后的策略参数
        joinPolicyParam.setFromJoinStrategy(joinPolicy);
        //设置群加入策略修改,并获取结果
        ModelGroupJoinPolicy modelGroupJoinPolicy = GroupJoinDaoManager.modifyJoinPolicy(String.valueOf(this.groupId), joinPolicyParam);

        GroupJoinPolicy groupJoinPolicy = new GroupJoinPolicy();
        groupJoinPolicy.setfromJoinPolicy(modelGroupJoinPolicy);
        return groupJoinPolicy;
    }

    /**
     * 获取群邀请策略{@link nd.sdp.android.im.sdk.group.invitation.Invitation}
     *
     * @return
     */
    public Invitation getInvitation() throws Exception {
        return GroupInvitationDaoManager.getInvitation(String.valueOf(groupId));
    }

    /**
     * 修改群邀请策略{@link nd.sdp.android.im.sdk.group.invitation.Invitation}
     *
     * @param modifyInvitationParam {@link nd.sdp.android.im.sdk.group.invitation.ModifyInvitationParam}
     * @return 修改后的群邀请策略
     */
    public Invitation modifyInvitation(ModifyInvitationParam modifyInvitationParam) throws Exception {
        return GroupInvitationDaoManager.modifyInvitation(String.valueOf(groupId), modifyInvitationParam);
    }

    /**
     * 创建默认群邀请策略{@link nd.sdp.android.im.sdk.group.invitation.Invitation}
     *
     * @param defaultText 默认群邀请策略邀请文字描述
     * @return
     */
    public Invitation createDefaultInvitation(String defaultText) throws Exception {
        // Builds a request with the allow-all-invitee policy, days set to 0 and the given text,
        // then sends it through the same path as modifyInvitation.
        ModifyInvitationParam modifyInvitationParam = new ModifyInvitationParam();
        modifyInvitationParam.setText(defaultText);
        modifyInvitationParam.setPolicy(GroupInvitationPolicy.ALLOW_ALL_INVITEE);
        modifyInvitationParam.setDays(0);
        return modifyInvitation(modifyInvitationParam);
    }

    /**
     * 获取群邀请cs session（用于上传邀请二维码文件）{@link nd.sdp.android.im.sdk.group.invitation.CsSession}
     *
     * @return
     */
    public CsSession getInvitationCsSession() throws Exception {
        // Uses getGid, so the session is requested for this group's id as a string.
        return GroupInvitationDaoManager.getSession(String.valueOf(getGid()));
    }

    /**
     * 获取群邀请cs session Observable（用于上传邀请二维码文件）{@link nd.sdp.android.im.sdk.group.invitation.CsSession}
     *
     * @return
     */
    public Observable<CsSession> getInvitationSessionObservable() {
        // Cold Observable: the blocking session call runs on the subscribing thread each time it
        // is subscribed, and any exception is routed to onError instead of being thrown.
        return Observable.create(new Observable.OnSubscribe<CsSession>() {
            @Override
            public void call(Subscriber<? super CsSession> subscriber) {
                try {
                    CsSession csSession = getInvitationCsSession();
                    subscriber.onNext(csSession);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in CREATOR exactly. Sequencers, message
        // settings, role update time, level ids, the default role system and groupDetail are not
        // written, so a group rebuilt from a parcel has their defaults.
        dest.writeLong(this.groupId);
        dest.writeString(this.groupNumber);
        dest.writeInt(this.tag);
        dest.writeInt(this.grade);
        dest.writeInt(this.roleID);


        dest.writeString(this.groupName);
        dest.writeString(this.conversationId);

        dest.writeString(this.currentUri);
    }

    public static final Creator<Group> CREATOR = new Creator<Group>() {
        public Group createFromParcel(Parcel source) {
            // The no-arg constructor first sets currentUri from the global, and the parceled value
            // then overwrites it below.
            Group group = new Group();
            group.groupId = source.readLong();
            group.groupNumber = source.readString();
            group.tag = source.readInt();
            group.grade = source.readInt();
            group.roleID = source.readInt();


            group.groupName = source.readString();
            group.conversationId = source.readString();

            group.currentUri = source.readString();
            return group;
        }

        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    /**
     * A null or empty input gives an empty list, never null.
     */
    public static List<Group> groupNodes2Groups(List<GroupNode> groupNodes) {
        List<Group> groupList = new ArrayList<>();
        if ((groupNodes == null) || groupNodes.isEmpty()) {
            return groupList;
        }
        for (GroupNode groupNode : groupNodes) {
            // The Group objects embedded in the nodes are modified in place and added to the list
            // as they are, not copied.
            Group group = groupNode.getGroup_info();
            group.grade = groupNode.getMember_grade();
            group.setRoleID(groupNode.getMember_role_id());
            // Goes through the setter so the int and the enum view are both set.
            group.setGroupMessageConfig(groupNode.getGroupMessageConfig());
            groupList.add(group);
        }
        return groupList;

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Group group = (Group) o;
        // Identity rests on groupId alone, so two objects with different names or roles for the
        // same group are equal.
        return groupId == group.groupId;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones. For groupId 4294967301, the high half is 1 and
        // the low half is 5, so the hash is 5 ^ 1 = 4.
        return (int) (groupId ^ (groupId >>> 32));
    }

    public long getRoleUpdateTime() {
        return roleUpdateTime;
    }

    public void setRoleUpdateTime(long roleUpdateTime) {
        this.roleUpdateTime = roleUpdateTime;
    }

    // expires 48 hours after the last role update
    public boolean isRoleExpired() {
        // The comparison is strict, so a role updated exactly 172800000 ms ago still counts as
        // current.
        return (System.currentTimeMillis() - getRoleUpdateTime()) > 172800000L;
    }

    public int getDefaultRoleSystem() {
        return defaultRoleSystem;
    }

    public void setDefaultRoleSystem(int defaultRoleSystem) {
        this.defaultRoleSystem = defaultRoleSystem;
    }

    /**
     * Reads from the local role table only, using this object's role id; no network call is made
     * here.
     */
    public RoleInfo getMyRoleInfo() {
        return GroupRoleManager.INSTANCE.getRoleInfoByIDFromDb(
                IMSDKGlobalVariable.getContext(), getGid(), getRoleID());
    }

    public int getLevelID() {
        return levelID;
    }

    public void setLevelID(int levelID) {
        this.levelID = levelID;
    }

    public int getLastLevelID() {
        return lastLevelID;
    }

    public void setLastLevelID(int lastLevelID) {
        this.lastLevelID = lastLevelID;
    }

    public Observable<GroupLevelInfo> getUpgradeLevelInfo() {
        // Only groups tagged GroupTag.GROUP have levels. Other tags emit a single null item
        // instead of an error.
        if (getTag() != GroupTag.GROUP.getValue()) {
            return Observable.just(null);
        }
        // A positive lastLevelID means there is level info to show, so the current level is looked
        // up; otherwise null is emitted.
        if (getLastLevelID() > 0) {
            return getCurrentLevelInfo();
        } else {
            return Observable.just(null);
        }
    }

    public Observable<GroupLevelInfo> getCurrentLevelInfo() {
        if (getTag() != GroupTag.GROUP.getValue()) {
            return Observable.just(null);
        }
        // The work runs at subscription time. When levelID is 0 or below, the group is fetched
        // from the network, its level id is copied onto this object, and the object is saved with
        // save errors ignored.
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                int levelID = Group.this.getLevelID();
                if (levelID <= 0) {
                    GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
                    Group groupFromNet = groupOperator.getGroupFromNet(Group.this.getGid());
                    Group.this.setLevelID(groupFromNet.getLevelID());
                    try {
                        groupOperator.dbSaveGroup(Group.this);
                    } catch (Exception ignored) {

                    }
                }
                subscriber.onNext(Group.this.getLevelID());
                subscriber.onCompleted();
            }
        }).flatMap(new Func1<Integer, Observable<GroupLevelInfo>>() {
            @Override
            public Observable<GroupLevelInfo> call(Integer integer) {
                // Reads the level id from this object again rather than using the emitted value;
                // both are the same unless something changes the field in between.
                return GroupManager.getInstance().getLevelFunction()
                        .getGroupLevelByID(IMSDKGlobalVariable.getContext(), Group.this.getLevelID());
            }
        });
    }

    public Observable<Boolean> resetLastLevelID() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // The field is cleared before the save, so a later read on this object sees 0 even
                // when onError is emitted.
                Group.this.setLastLevelID(0);
                GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),
                        IMSDKGlobalVariable.getCurrentUri());
                try {
                    groupOperator.dbSaveGroup(Group.this);
                } catch (DbException e) {
                    e.printStackTrace();
                    // After onError nothing more is emitted. The in-memory
                    // lastLevelID is cleared even when the save fails.
                    subscriber.onError(e);
                    return;
                }
                // Success emits true once and completes; failure emits only the DbException.
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }
}
