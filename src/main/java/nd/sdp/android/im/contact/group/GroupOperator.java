package nd.sdp.android.im.contact.group;

import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.contact.group.model.AidGroupDB;
import nd.sdp.android.im.contact.group.model.GroupDetail;
import nd.sdp.android.im.contact.group.model.GroupNotice;
import nd.sdp.android.im.contact.group.model.GroupRequest;
import nd.sdp.android.im.contact.group.model.GroupUserConf;
import nd.sdp.android.im.contact.group.model.PatchGroupApproveCont;
import nd.sdp.android.im.contact.group.model.PostGroupNotice;
import nd.sdp.android.im.contact.group.model.RelatedGroup;
import nd.sdp.android.im.contact.group.model.RelatedGroupDB;
import nd.sdp.android.im.contact.group.model.ResultGetGroupMemberList;
import nd.sdp.android.im.contact.group.model.ResultGetGroupNoticeList;
import nd.sdp.android.im.contact.group.model.ResultGroupInvite;
import nd.sdp.android.im.contact.group.model.ResultGroupMemberSyn;
import nd.sdp.android.im.contact.group.model.ResultGroupSyn;
import nd.sdp.android.im.contact.group.model.ResultGroupSynInfoRev;
import nd.sdp.android.im.contact.group.model.ResultGroupSynRev;
import nd.sdp.android.im.contact.group.model.ResultSearchGroupList;
import nd.sdp.android.im.contact.group.model.ResultUserReq;
import nd.sdp.android.im.contact.group.model.UserConfirmGroupInviteesCont;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMessageConfig;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinPolicy;

import rx.Observable;

/**
 * Methods starting with db work on the local database; the others call the network, and the sync
 * rev and time methods keep the incremental sync state.
 */
public interface GroupOperator {
	/***
	 * 从本地数据库取群组，没有则返回空
	 * @param cid
	 * @return
	 */
	Group dbGetGroup(String cid);

	/**
	 * 从本地数据库取群组，没有则返回空
	 * @param gid
	 * @return
     */
	Group dbGetGroup(long gid);

	/**
	 * 从网络获取群，出错则返回空，不抛异常
	 * @param gid
	 * @return
     */
	Group getGroupFromNet(long gid);

	GroupDetail createGroup(String name, String introduction, List<String> memberUris, int groupTag,
			GroupMsgPolicy msgPolicy, GroupJoinPolicy joinPolicy, String extra) throws Exception;

	GroupDetail createGroup(String name, String introduction, GroupJoinRequestPolicy joinRequestPolicy,
			List<String> memberUris, int groupTag, GroupMsgPolicy msgPolicy, String extra) throws Exception;
	
	/**
	 * 获取群成员详细信息
	 * @param groupId 群id
	 * @param uid 用户id
	 * @return
	 */
	Map<String, Object> getGroupMemberDetail(long groupId, String uid);
	/**
	 * 获取群成员信息
	 * @param groupId 群id
	 * @param start 开始位置
	 * @param limit
	 * @return
	 */
	ResultGetGroupMemberList getGroupMemberList(long groupId, int start, int limit) throws ResourceException ;
	
	/**
	 * @param uid
	 * @param gid
	 * @return
	 * @throws ResourceException
	 */
	ResultUserReq userJoinGroupReq(long gid, String uid) throws ResourceException;
	
	/**
	 * 获取本地所有群列表
	 * @return
	 * @throws Exception
	 */
	List<Group> getAllGroupDb() throws Exception;

	/**
	 * @param offset
	 * @param limit
	 * @return
	 * @throws ResourceException
	 */
	List<Group> netGetGroupList(int offset, int limit) throws ResourceException;
	
	/**
	 * @param groupId
	 * @param uid
	 */
	void userQuitGroup(long groupId, String uid) throws ResourceException;
	

	/**
	 * @param gid
	 * @return
	 */
	List<GroupRequest> getGroupJoinRequestListByPage(long gid, int page,
			int	pagesize);
	
	/**
	 * @param gid
	 * @param content
	 */
	void approveGroup(String approver, long gid,
			PatchGroupApproveCont content) throws ResourceException;


	/**
	 * 获取群成员同步信息
	 * @param groupid
	 * @param rev
	 * @param limit
	 * @return
	 * @throws ResourceException
	 */
	ResultGroupMemberSyn getGroupMemberSyn(long groupid, long rev, long limit) throws ResourceException;
	
	/**
	 * @param groupId
	 * @param groupNotice
	 * @return
	 */
	GroupNotice postGroupNotice(long groupId, PostGroupNotice groupNotice) throws ResourceException;
	
	/**
	 * @param grgoupid
	 * @param noticeid
	 * @param groupNotice
	 */
	void modifyGroupNotice(long grgoupid, long noticeid,
            PostGroupNotice groupNotice) throws ResourceException;
	
	/**
	 * @param groupid
	 * @param noticeid
	 * @param groupNotice
	 * @return
	 */
	GroupNotice deleteGroupNotice(long groupid, long noticeid,
            PostGroupNotice groupNotice) throws ResourceException;
	
	/**
	 * @param gid
	 * @param to
	 * @return
	 */
	boolean transferGroup(long gid, String to) throws ResourceException;
	
	/**
	 * @param grgoupid
	 * @param info
	 */
	boolean modGroupMemberInfo(long grgoupid, String uri, Map<String,Object> info)
			throws ResourceException;
	
	/**
	 * @param keyword
	 * @param limit
	 * @return
     */
	List<Group> dbSearchGroup(GroupTag tag, String keyword, int start, int limit) throws DbException;
	
	/**
	 * @param groupId
	 * @return
     */
	 ResultGroupInvite inviteGroup(long groupId, String... uris) throws ResourceException;

	/**
	 * @param gid
	 * @param content
	 */
	void userConfirmGroupInvitees(long gid, UserConfirmGroupInviteesCont content) throws ResourceException;
	
	/**
	 * @param keyword
	 * @return
     */
	List<Group> searchGroupByKeyword(String keyword, int page, int limit) throws ResourceException;
	
	/**
	 * @param gid
	 * @param uid
	 * @param config
     */
	boolean netModGroupMessageConfig(long gid, String uid, GroupMessageConfig config);
	/**
	 * @param gid
	 * @param config
     */
	void dbModGroupMessageConf(long gid, GroupMessageConfig config);
	
	/**
	 * @param gid
	 */
	void dissolveGroup(long gid) throws ResourceException;

    /**
     * @param groupId
     * @param memberIds
     */
    void dbDeleteGroupMemberList(long groupId, List<Long> memberIds);

	/**
	 * @param gid
	 * @param extID
     */
	boolean removeGroupMember(long gid, String extID) throws ResourceException;


	/**
	 * @param groupId
	 * @param info
	 */
    Map<String, Object> modifyGroupDetail(long groupId, Map<String, Object> info)
            throws ResourceException;
	
	/**
	 * @param group
     */
	 void dbSaveGroup(Group group) throws DbException;
	 
	 /**
	 * @param gid
     */
	void dbDeleteGroup(long gid) throws DbException;

	/**
	 * @param groupId
	 * @return
     */
	Map<String, Object> getGroupDetail(long groupId) throws ResourceException;

	 /**
     * @param group
     */
     void dbModGroupName(Group group);
	 
	/**
	 * @param gid
	 * @param mems
     */
    boolean addGroupAdmin(long gid,  String ... mems) throws ResourceException;
	/**
	 * @param gid
	 * @param mem
     */
	boolean cancelGroupAdmin(long gid,String mem) throws ResourceException;

	/**
	 * @param info
     */
	void dbModGroupMember(GroupMember info);
	 
	 /**
	 * @param members
     */
	void dbSaveGroupMemberList(long gid, List<GroupMember> members) throws DbException;
	 
	/**
	 * @param gid
	 */
	void dbDeleteGroupMember(long gid, String uri) throws DbException;
	
	/**
	 * @param mem
     */
	void dbSaveOrUpdateGroupMember(GroupMember mem) throws DbException;
	
	/**
	 * @param uri
	 * @param rev
	 * @param size
	 * @return
	 * @throws ResourceException
     */
	ResultGroupSyn getGroupSyn(String uri, long rev, long size) throws ResourceException;

	/**
	 * @param uri
	 * @return
     * @throws ResourceException
     */
	ResultGroupSynInfoRev getGroupSynInfoRev(String uri)
        throws ResourceException;
	
	/**
	 * @param time
     */
	void saveGroupSynTime(long time);
	
	/**
	 * @param gid
	 * @param memberRev
     */
	void saveGroupMemberSynRev(long gid, long memberRev);
	
	/**
	 * @param groupRev
     */
	void saveGroupSynRev(long groupRev);
	
	/**
	 * @param uri
	 * @return
     */
	ResultGroupSynRev getGroupSynRev(String uri)
        throws ResourceException;
	
	/**
	 * @return
     */
	long getGroupSynRevLocal();
	
	/**
	 * @return
     */
	long getGroupSynTime();

	List<GroupMember> dbGetGroupMembers(long gid);
	
	/**
	 * @param tag
	 * @return
     * @throws Exception
     */
	List<Group> getGroupByTagDb(GroupTag tag) throws Exception;
	
	/**
	 * @param groupList
     */
	void dbUpdateGroupOrSave(List<Group> groupList) throws DbException;

	/**
	 * @param gid
	 * @param start
	 * @param limit
	 * @return
	 */
	List<GroupMember> getGroupMemberListDb(long gid, int start, int limit);;

	/**
	 * @param groupId
	 * @param uri
	 */
	GroupMember dbGetGroupMemberByUri(long groupId, String uri);
	
	/**
	 * @param groupId
	 * @return
     */
	GroupUserConf getGroupUserConf(String groupId);
	
	/**
	 * @param groupId
	 * @param conf
     */
	void putGroupUserConf(String groupId, GroupUserConf conf)
        throws ResourceException;


	/**
	 * @param groupId
	 * @param start
	 * @param limit
	 * @return
     */
	ResultGetGroupNoticeList getGroupNoticeList(long groupId, int start, int limit);
	
	/**
	 * @param gid
     */
	Group searchGroup(long gid) throws ResourceException;
	
	/**
	 * @return
     */
	long getGroupMemberSynRevLocal(long gid);
	
	/**
	 * 从网络异步获取群组信息，不直接存入本地数据库
	 * @param gid groupId
	 * @return
     */
	Observable<Group> getGroupObservableFromNet(long gid);
	
	/**
	 * @param gid
	 * @return
     */
	Observable<Map<String, Object>> getGroupDetailObservable(long gid);

	/**
	 * @param uri
	 * @param limit
	 * @return
     */
	List<Group> getRecomGroupList(long uri,long limit) throws ResourceException;

	/**
	 * @param keyword
	 * @return
     */
	ResultSearchGroupList userSearchGroup(int type, String keyword, int start,
			int limit);


	/**
	 * @param gid
	 * @return
     */
	Group dbGetGroupListByGid(long gid);

	/**
	 * @param offset
	 * @param limit
	 * @return
	 */
	List<Group> dbGetGroupList(int offset, int limit);

	/**
	 * @param conversationId
	 * @return
	 * @throws Exception
	 */
	Group getListenGroupByConversationID(String conversationId) throws Exception;

	/**
	 * 获取群关联列表
	 * @return
	 */
	List<RelatedGroupDB> getRelatedGroups(int start,int limit) throws ResourceException;
	
	/**
	 * 删除群关联群
	 * @param groupId
	 */
	void deleteRelatedGroup(long groupId) throws ResourceException;
	
	/**
	 * @param relatedGroup
	 */
	void dbDeleteAndInsertRelatedGroup(List<RelatedGroupDB> relatedGroup, boolean needDeleteInfo) throws DbException;
	
	/**
	 * @param aidGroup
	 */
	void dbInsertAidRelatedGroup(AidGroupDB aidGroup) throws DbException;
	
	/**
	 * @param gid
	 * @return
	 */
	RelatedGroup dbGetAidRelatedGroup(long gid) throws DbException;
	
	/**
	 * @param relatedGroup
	 */
	void dbInsertRelatedGroup(RelatedGroupDB relatedGroup) throws DbException;
	
	/**
	 * @param offset
	 * @param limit
	 * @return
	 */
	List<RelatedGroup> dbGetRelatedGroups(int offset, int limit) throws DbException;
	
	/**
	 * @param gid
	 * @return
	 */
	 RelatedGroup dbGetRelatedGroup(long gid) throws DbException;
	
	/**
	 * @param offset
	 * @param limit
	 * @return
	 */
	List<RelatedGroup> dbGetAidRelatedGroups(int offset, int limit) throws DbException;
	
	/**
	 * @param gid
	 */
	void dbDeleteRelatedGroup(long gid) throws DbException;

	/**
	 * 获取群等级同步时间
	 * @return
     */
	long getGroupLevelSynTime();

	/**
	 * @param time
     */
	void saveGroupLevelSynTime(long time);
}
