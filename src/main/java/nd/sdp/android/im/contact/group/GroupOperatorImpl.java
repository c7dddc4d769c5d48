/*
 * Implements the group operations by sending network work to one shared GroupHttpCom instance and
 * local storage work to the ORM helper that ContactDbUtil builds for the SDK context. Most network
 * results are passed straight through. Search, keyword, recommendation and conversation lookups
 * turn server details into Group objects with GroupOperation.getNewGroupInstance, and the
 * conversation lookup also saves its group locally. The local methods cover groups, members in the
 * contack_group_member table, related groups and aid groups, and some of them build raw SQL
 * clauses from the SQL_ constants. Sync revisions and sync times are read from and written to
 * GroupConfig, not the database.
 */
package nd.sdp.android.im.contact.group;

import android.content.Context;
import android.util.Log;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.contact.group.model.AidGroupDB;
import nd.sdp.android.im.contact.group.model.GroupConfig;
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
import nd.sdp.android.im.contact.group.model.ResultGetRecomGroupList;
import nd.sdp.android.im.contact.group.model.ResultGroupInvite;
import nd.sdp.android.im.contact.group.model.ResultGroupMemberSyn;
import nd.sdp.android.im.contact.group.model.ResultGroupRequestList;
import nd.sdp.android.im.contact.group.model.ResultGroupSyn;
import nd.sdp.android.im.contact.group.model.ResultGroupSynInfoRev;
import nd.sdp.android.im.contact.group.model.ResultGroupSynRev;
import nd.sdp.android.im.contact.group.model.ResultSearchGroupList;
import nd.sdp.android.im.contact.group.model.ResultUserReq;
import nd.sdp.android.im.contact.group.model.SRelatedGroup;
import nd.sdp.android.im.contact.group.model.UserConfirmGroupInviteesCont;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.exception.ContactBizException;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.GroupOperation;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMessageConfig;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinPolicy;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 群操作相关的实现类
 */
public class GroupOperatorImpl implements GroupOperator {
    /**
     * SQL fragments carry a space on each side so they can be chained with StringBuilder.append
     * without extra spacing. SQL_SINGLE_QUOTE and SQL_LIKE_WILDCARD have no padding because they
     * must sit right against the value, as in '%abc%'.
     */
    public static final String SQL_COMMA = " , ";
    public static final String SQL_SINGLE_QUOTE = "'";
    public static final String SQL_OPEN_PARENTHESIS = " ( ";
    public static final String SQL_CLOSE_PARENTHESIS = " ) ";
    public static final String SQL_ORDER_BY = " ORDER BY ";
    public static final String SQL_COLLATE = " COLLATE ";
    public static final String SQL_NOCASE = " NOCASE ";
    public static final String SQL_ASC = " ASC ";
    public static final String SQL_OPERATOR_GRATER_THAN = " > ";
    public static final String SQL_OPERATOR_LIMIT = " LIMIT ";
    public static final String SQL_OPERATOR_OFFSET = " OFFSET ";
    public static final String SQL_OPERATOR_AND = " AND ";
    public static final String SQL_OPERATOR_OR = " OR ";
    public static final String SQL_OPERATOR_EQUAL = " = ";
    public static final String SQL_VALUES = " VALUES ";
    public static final String SQL_OPERATOR_LIKE = " LIKE ";
    public static final String SQL_LIKE_WILDCARD = "%";
    public static final String SQL_INSERT_INTO = "INSERT INTO ";
    public static final int RELATED_GROUP_FIRST_ORDER = 1;
    /**
     * Set once in the constructor and used by most network methods below. The sync methods near
     * the end call GroupHttpCom.getInstance() directly instead.
     */
    private GroupHttpCom groupHttpCom = null;

    /**
     * Binds the GroupHttpCom singleton. Database access does not use the passed context; each db
     * method gets its own context when it runs.
     */
    public GroupOperatorImpl(Context context) {
        this.groupHttpCom = GroupHttpCom.getInstance();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The message policy is sent as its int value, so tag must be non-null. The join rule is given
     * as a GroupJoinRequestPolicy, unlike the overload below.
     */
    @Override
    public GroupDetail createGroup(String groupName, String introduction, GroupJoinRequestPolicy policy, List<String> members, int permission, GroupMsgPolicy tag, String tags) throws Exception {
        return groupHttpCom.createGroupByRequestPolicy(groupName, introduction, policy, members, permission, tag.getIntValue(), tags);
    }

    /**
     * Same as the overload above, except the join rule is a GroupJoinPolicy strategy object and
     * the arguments come in a different order.
     */
    @Override
    public GroupDetail createGroup(String groupName, String introduction, List<String> members, int permission, GroupMsgPolicy tag, GroupJoinPolicy policy, String tags) throws Exception {
        return groupHttpCom.createGroupByJoinPolicy(groupName, introduction, members, permission, tag.getIntValue(), policy, tags);
    }

    @Override
    public GroupUserConf getGroupUserConf(String uri) {
        return groupHttpCom.getGroupUserConf(uri);
    }

    @Override
    public Map<String, Object> getGroupDetail(long gid) throws ResourceException {
        return groupHttpCom.getGroupDetail(gid);
    }

    /**
     * Creates a cold Observable: nothing is fetched until subscription, and then getGroupDetail
     * runs on the subscribing thread. It emits one map and completes. A ResourceException is
     * printed and passed to onError instead of being thrown.
     */
    @Override
    public Observable<Map<String, Object>> getGroupDetailObservable(final long gid) {
        return Observable.create(new Observable.OnSubscribe<Map<String, Object>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Map<String, Object>> subscriber) {
                try {
                    subscriber.onNext(getGroupDetail(gid));
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Fetches the group for the current user's uri, taken from IMSDKGlobalVariable at call time.
     */
    @Override
    public Group getGroupFromNet(long gid) {
        return groupHttpCom.getGroup(getUri(), gid);
    }

    /**
     * Parses the conversation id as a long gid and fetches the group's detail map, then builds a
     * Group from its fields and saves it locally before returning it. The saved copy is what
     * dbGetGroup(convid) can later find.
     */
    @Override
    public Group getListenGroupByConversationID(String convid) throws Exception {
        Map<String, Object> groupinfo = groupHttpCom.getGroupDetail(StringUtils.getLong(convid));

        // String and Integer fields are cast directly, so a value of another type in the map
        // throws ClassCastException, while a missing key just gives null.
        String convid_get = (String) groupinfo.get("convid");
        String creatorId = (String) groupinfo.get("creatorid");
        Object ctime_ob = groupinfo.get("ctime");
        // ctime and gid may arrive as numbers or strings, so they go through String.valueOf before
        // parsing. If a key is absent the value stays 0; for example a gid value of 1234 becomes
        // the long 1234.
        long ctime = 0;
        if(ctime_ob!=null)
            ctime = StringUtils.getLong(String.valueOf(ctime_ob));

        Object gid_ob = groupinfo.get("gid");
        long gid = 0;
        if(gid_ob!=null)
            gid = StringUtils.getLong(String.valueOf(gid_ob));

        String groupName = (String) groupinfo.get("gname");
        String groupNumber = (String) groupinfo.get("gno");
        Integer tag = (Integer) groupinfo.get("tag");
        Integer msgPolicy = (Integer) groupinfo.get("msg_policy");
        String introduction = (String) groupinfo.get("introduction");
        String fullSequencer = (String) groupinfo.get("full_sequencer");
        String sequencer = (String) groupinfo.get("simple_sequencer");
        Group group = GroupOperation.getNewGroupInstance(convid_get, creatorId, ctime, gid, groupName, tag, groupNumber,
                introduction, fullSequencer, sequencer,msgPolicy);
        // The network result is saved to the local group table before being returned, so a
        // DbException here means the caller gets no group even though the fetch succeeded.
        dbSaveGroup(group);
        return group;
    }

    @Override
    public void putGroupUserConf(String uri, GroupUserConf groupUserConf) throws ResourceException {
        groupHttpCom.putGroupUserConf(uri, groupUserConf);
    }

    @Override
    public ResultGetGroupNoticeList getGroupNoticeList(long gid, int page, int size) {
        return groupHttpCom.getGroupNoticeList(gid, page, size);
    }

    @Override
    public ResultGetGroupMemberList getGroupMemberList(long gid, int page, int size) throws ResourceException {
        return groupHttpCom.getGroupMemberList(gid, page, size);
    }

    @Override
    public Map<String, Object> getGroupMemberDetail(long gid, String uri) {
        return groupHttpCom.getGroupMemberDetail(gid, uri);
    }

    @Override
    public Map<String, Object> modifyGroupDetail(long gid, Map<String, Object> groupInfo) throws ResourceException {
        return groupHttpCom.modifyGroupDetail(gid, groupInfo);
    }

    @Override
    public GroupNotice postGroupNotice(long gid, PostGroupNotice groupNotice) throws ResourceException {
        return groupHttpCom.postGroupNotice(gid, groupNotice);
    }

    @Override
    public void modifyGroupNotice(long gid, long noticeId, PostGroupNotice groupNotice) throws ResourceException {
        groupHttpCom.modifyGroupNotice(gid, noticeId, groupNotice);
    }

    @Override
    public GroupNotice deleteGroupNotice(long gid, long noticeId, PostGroupNotice groupNotice) throws ResourceException {
        return groupHttpCom.deleteGroupNotice(gid, noticeId, groupNotice);
    }

    @Override
    public void dissolveGroup(long gid) throws ResourceException {
        groupHttpCom.dissolveGroup(gid);
    }

    @Override
    public void approveGroup(String uri, long gid, PatchGroupApproveCont groupApprove) throws ResourceException {
        groupHttpCom.approveGroup(uri, gid, groupApprove);
    }

    @Override
    public ResultGroupInvite inviteGroup(long gid, String... uri) throws ResourceException {
        return groupHttpCom.inviteGroup(gid, uri);
    }

    @Override
    public boolean modGroupMemberInfo(long gid, String uri, Map<String, Object> member) throws ResourceException {
        return groupHttpCom.modGroupMemberInfo(gid, uri, member);
    }

    /**
     * Returns true whenever the request does not throw; failures reach the caller only as
     * ResourceException. The other boolean-returning admin and transfer methods below behave the
     * same way.
     */
    @Override
    public boolean removeGroupMember(long gid, String uri) throws ResourceException {
        groupHttpCom.removeGroupMember(gid, uri);
        return true;
    }

    @Override
    public boolean addGroupAdmin(long gid, String... uri) throws ResourceException {
        groupHttpCom.addGroupAdmin(gid, uri);
        return true;
    }

    @Override
    public boolean cancelGroupAdmin(long gid, String uri) throws ResourceException {
        groupHttpCom.cancelGroupAdmin(gid, uri);
        return true;
    }

    @Override
    public void userQuitGroup(long gid, String uri) throws ResourceException {
        groupHttpCom.userQuitGroup(gid, uri);
    }

    @Override
    public ResultSearchGroupList userSearchGroup(int type, String target, int page, int size) {
        return groupHttpCom.userSearchGroup(type, target, page, size);
    }

    @Override
    public ResultUserReq userJoinGroupReq(long gid, String remarkText) throws ClassCastException, ResourceException {
        return groupHttpCom.userJoinGroupReq(gid, remarkText);
    }

    @Override
    public void userConfirmGroupInvitees(long gid, UserConfirmGroupInviteesCont confirmCont) throws ResourceException {
        groupHttpCom.userConfirmGroupInvitees(gid, confirmCont);
    }

    @Override
    public boolean transferGroup(long gid, String uri) throws ResourceException {
        groupHttpCom.transferGroup(gid, uri);
        return true;
    }

    /**
     * A null group is ignored. Otherwise the row is inserted or updated through saveOrUpdate, and
     * DbException goes to the caller.
     */
    @Override
    public void dbSaveGroup(Group group) throws DbException {
        if (group != null) {
            ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).saveOrUpdate(group);
        }
    }

    /**
     * A null or empty list does nothing. Each group is saved one at a time, with a fresh db helper
     * per item. If one save throws, the groups before it stay saved and the rest are skipped.
     */
    @Override
    public void dbUpdateGroupOrSave(List<Group> groups) throws DbException {
        if (groups == null || groups.isEmpty()) {
            return;
        }
        for (Group g : groups) {
            ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).saveOrUpdate(g);
        }
    }

    /**
     * Replaces the member row in the contack_group_member table and lets DbException reach the
     * caller. dbModGroupMember below does the same write but logs and swallows the error.
     */
    @Override
    public void dbSaveOrUpdateGroupMember(GroupMember member) throws DbException {
        ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).replace(member, "contack_group_member");
    }

    @Override
    public void dbModGroupMember(GroupMember member) {
        try {
            ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).replace(member, "contack_group_member");
        } catch (DbException e) {
            Log.d("GroupOperatorImpl", "modify group member to database failed!");
            e.printStackTrace();
        }
    }

    /**
     * Looks up a single member by both _gid and _uri. Returns null when no row matches and also
     * when the query fails, so callers cannot tell the two cases apart.
     */
    @Override
    public GroupMember dbGetGroupMemberByUri(long gid, String uri) {
        GroupMember gMember = null;
        try {
            Selector selector = Selector.from(GroupMember.class);
            selector.where("_gid", "=", gid)
                    .and("_uri", "=", uri);
            gMember = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findFirst(selector);
        } catch (DbException e) {
            Log.d("GroupOperatorImpl", "get group member from database by uri failed!");
            e.printStackTrace();
        }
        return gMember;
    }

    /**
     * Returns every cached member of the group. The result is null if the query fails, not an
     * empty list.
     */
    @Override
    public List<GroupMember> dbGetGroupMembers(long gid) {
        List<GroupMember> members = null;
        try {
            Selector selector = Selector.from(GroupMember.class);
            selector.where("_gid", "=", gid);
            members = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findAll(selector);
        } catch (DbException e) {
            Log.d("GroupOperatorImpl", "get group member from database by uri failed!");
            e.printStackTrace();
        }
        return members;
    }

    /**
     * Replaces the group's whole cached member list: all rows for this _gid are deleted first,
     * then the new list is written. A null or empty list returns early and leaves the existing
     * rows in place, so it cannot be used to clear a group.
     */
    @Override
    public void dbSaveGroupMemberList(long gid, List<GroupMember> members) throws DbException {
        if (members != null && members.size() != 0) {
            //先把群ID相关的数据全部删除，然后再向数据库写
            WhereBuilder gidWhere = WhereBuilder.b("_gid", "=", gid);
            DbUtils db = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext());
            db.delete(GroupMember.class, gidWhere);
            db.replaceAll(members, "contack_group_member");
        }
    }

    /**
     * Deletes the given members of one group in a single statement using an IN clause on _uri.
     * Errors are logged and not rethrown.
     */
    @Override
    public void dbDeleteGroupMemberList(long gid, List<Long> members) {
        try {
            ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext())
                    .delete(GroupMember.class, WhereBuilder.b("_gid", "=", gid)
                            .and("_uri", "in", members));
        } catch (DbException e) {
            Log.d("GroupOperatorImpl", "delete group member list within database failed!");
            e.printStackTrace();
        }
    }

    /**
     * With a null uri, this removes every member row of the group. With a non-null uri, it removes
     * only that member's row.
     */
    @Override
    public void dbDeleteGroupMember(long gid, String uri) throws DbException {
        if (uri == null) {
            ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).delete(GroupMember.class,
                    WhereBuilder.b("_gid", "=", gid));
        } else {
            ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).delete(GroupMember.class,
                    WhereBuilder.b("_gid", "=", gid).and("_uri", "=", uri));
        }
    }

    /**
     * Removes the group row first and then all of its member rows, using two separate delete
     * calls.
     */
    @Override
    public void dbDeleteGroup(long gid) throws DbException {
        ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).delete(Group.class,
                WhereBuilder.b("_gid", "=", gid));
        ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).delete(GroupMember.class,
                WhereBuilder.b("_gid", "=", gid));
    }

    /**
     * Read-modify-write on the cached group: it loads the row by id, changes only the message
     * config int, and saves it back. If the group is not cached, this does nothing. Database
     * errors are logged and swallowed.
     */
    @Override
    public void dbModGroupMessageConf(long gid, GroupMessageConfig config) {
        try {
            Group mGroup = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findById(Group.class, gid);
            if (mGroup == null) {
                return;
            }
            mGroup.setGroupMessageConfig(config.getIntValue());
            ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).saveOrUpdate(mGroup);
        } catch (DbException e) {
            Logger.w("GroupOperatorImpl", "modify group message configuration to database failed!");
            e.printStackTrace();
        }
    }

    /**
     * Writes only the _groupName column of the given group's row, so other changed fields on the
     * object are not stored.
     */
    @Override
    public void dbModGroupName(Group group) {
        try {
            ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).update(group, "_groupName");
        } catch (DbException e) {
            Logger.w("GroupOperatorImpl", "modify group name to database failed!");
            e.printStackTrace();
        }
    }

    /**
     * Finds the first cached group whose _convid matches. Returns null both when none matches and
     * when the query fails.
     */
    @Override
    public Group dbGetGroup(String convid) {
        Group mGroup = null;
        try {
            Selector selector = Selector.from(Group.class);
            selector.where("_convid", "=", convid);
            mGroup = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findFirst(selector);
        } catch (DbException e) {
            Logger.w("GroupOperatorImpl", "get group from database by conversation id failed!");
            e.printStackTrace();
        }
        return mGroup;
    }

    /**
     * Same lookup as above but by _gid. This one gets its database context from AppFactory rather
     * than IMSDKGlobalVariable.
     */
    @Override
    public Group dbGetGroup(long gid) {
        Group mGroup = null;
        try {
            Selector selector = Selector.from(Group.class);
            selector.where("_gid", "=", gid);
            mGroup = ContactDbUtil.createDbUtil(AppFactory.instance().getApplicationContext()).findFirst(selector);
        } catch (DbException e) {
            Logger.w("GroupOperatorImpl", "get group from database failed!");
            e.printStackTrace();
        }
        return mGroup;
    }

    /**
     * Builds the WHERE text by hand: the tag must match, and the filter must appear anywhere in
     * the name, gid, full sequencer or sequencer. LIMIT and OFFSET are then appended for paging.
     * For example, filter ab with count 20 and first 40 gives rows 41 to 60 of the matches.
     */
    @Override
    public List<Group> dbSearchGroup(GroupTag groupType, String filter, int first, int count) throws DbException {
        Selector selector = Selector.from(Group.class);
        StringBuilder sb = new StringBuilder();
        // 单引号转义，避免关键字破坏SQL语句
        String safeFilter = filter == null ? null : filter.replace("'", "''");
        // The tag value is written as a quoted literal, so the _tag comparison is done against
        // text.
        sb.append("_tag").append(" = ").append(SQL_SINGLE_QUOTE).append(groupType.getValue()).append(SQL_SINGLE_QUOTE);
        sb.append(" AND (");

        sb.append("_groupName").append(" LIKE ").append(SQL_SINGLE_QUOTE).append(SQL_LIKE_WILDCARD)
                .append(safeFilter).append(SQL_LIKE_WILDCARD).append(SQL_SINGLE_QUOTE);

        sb.append(SQL_OPERATOR_OR).append("_gid").append(SQL_OPERATOR_LIKE).append(SQL_SINGLE_QUOTE)
                .append(SQL_LIKE_WILDCARD).append(safeFilter).append(SQL_LIKE_WILDCARD).append(SQL_SINGLE_QUOTE);

        sb.append(SQL_OPERATOR_OR).append("_fullSequencer").append(SQL_OPERATOR_LIKE).append(SQL_SINGLE_QUOTE)
                .append(SQL_LIKE_WILDCARD).append(safeFilter).append(SQL_LIKE_WILDCARD).append(SQL_SINGLE_QUOTE);

        // The ESCAPE clause comes right after this last LIKE, and the closing parenthesis ends the
        // OR group opened after the tag test.
        sb.append(SQL_OPERATOR_OR).append("_sequencer").append(SQL_OPERATOR_LIKE).append(SQL_SINGLE_QUOTE)
                .append(SQL_LIKE_WILDCARD).append(safeFilter).append(SQL_LIKE_WILDCARD).append(SQL_SINGLE_QUOTE)
                .append(" ESCAPE '\\' ").append(")");

        // count is the page size and first is the number of rows to skip.
        sb.append(SQL_OPERATOR_LIMIT).append(count).append(SQL_OPERATOR_OFFSET).append(first);

        selector.expr(sb.toString());
        return ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findAll(selector);
    }

    /**
     * count must be between 0 and 100 inclusive; outside that range it throws ContactBizException
     * with code -1. A count of 0 means the maximum of 100. Rows come back ordered by _uri, so
     * repeated calls with a growing offset page through the members in a stable order. The result
     * is null if the query fails.
     */
    @Override
    public List<GroupMember> getGroupMemberListDb(long gid, int offset, int count) {
        List<GroupMember> mList = null;
        if (count < 0 || count > 100) {
            throw new ContactBizException(-1, "getGroupMemberListDb param error! size=" + count);
        }
        if (count == 0) {
            count = 100;
        }
        try {
            Selector selector = Selector.from(GroupMember.class);
            selector.where("_gid", "=", gid);
            selector.offset(offset);
            selector.limit(count);
            selector.orderBy("_uri");
            mList = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findAll(selector);
        } catch (DbException e) {
            Logger.w("GroupOperatorImpl", "get group member list within database failed!");
            e.printStackTrace();
        }
        return mList;
    }

    @Override
    public List<Group> netGetGroupList(int page, int size) throws ResourceException {
        // Requests a page of the current user's groups and converts the returned nodes with
        // Group.groupNodes2Groups.
        return Group.groupNodes2Groups(groupHttpCom.getGroupList(IMSDKGlobalVariable.getCurrentUri(), page, size).getList());
    }

    /**
     * Builds _gid > 0 ORDER BY _sequencer COLLATE NOCASE, _gid ASC LIMIT count OFFSET offset. Rows
     * with gid 0 or less are left out. The sort ignores case on the sequencer, and gid breaks
     * ties. For example, offset 20 and count 10 return the 21st to 30th groups.
     */
    @Override
    public List<Group> dbGetGroupList(int offset, int count) {
        List<Group> mList = null;
        try {
            Selector selector = Selector.from(Group.class);
            StringBuilder sb = new StringBuilder();
            sb.append("_gid").append(SQL_OPERATOR_GRATER_THAN).append(0);
            sb.append(SQL_ORDER_BY).append("_sequencer").append(SQL_COLLATE).append(SQL_NOCASE).append(SQL_COMMA);
            sb.append("_gid").append(SQL_ASC).append(SQL_OPERATOR_LIMIT).append(count).append(SQL_OPERATOR_OFFSET).append(offset);
            selector.expr(sb.toString());
            mList = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findAll(selector);
        } catch (DbException e) {
            Logger.w("GroupOperatorImpl", "get group list from database failed!");

            e.printStackTrace();
            // Unlike most db readers here, a failed query returns an empty list instead of null.
            mList = new ArrayList<>();
        }
        return mList;
    }

    /**
     * Despite the list-like name, this returns one group found by primary key, or null if there is
     * none or the lookup fails.
     */
    @Override
    public Group dbGetGroupListByGid(long gid) {
        Group mList = null;
        try {
            mList = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findById(Group.class, gid);
        } catch (DbException e) {
            Logger.w("GroupOperatorImpl", "get group list via network failed!");
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Returns null when the server call gives no result, and otherwise passes on the request list
     * exactly as returned.
     */
    @Override
    public List<GroupRequest> getGroupJoinRequestListByPage(long groupId, int page, int per_page) {
        ResultGroupRequestList result = groupHttpCom.getGroupJoinRequestList(groupId, page, per_page);
        List<GroupRequest> list = null;
        if (result != null) {
            list = result.getGroupRequests();
        }
        return list;
    }

    /**
     * Only the first entry of the search result is used. ctime is set to 0 because the search
     * detail does not carry it, and the owner uri and group number are turned into strings with
     * String.valueOf. Returns null when the list is null or empty.
     */
    @Override
    public Group searchGroup(long gid) throws ResourceException {
        List<GroupDetail> dataList = groupHttpCom.searchGroup(gid).getList();

        Group mGroup = null;
        if (dataList != null && !dataList.isEmpty()) {
            GroupDetail groupDetail = dataList.get(0);
            mGroup = GroupOperation.getNewGroupInstance(groupDetail.getConversationId(),
                    String.valueOf(groupDetail.getOwnerUri()), 0L, groupDetail.getGroupId(),
                    groupDetail.getGroupName(), groupDetail.getTag(), String.valueOf(groupDetail.getGroupNumber()),
                    groupDetail.getIntroduction(), groupDetail.getFullSequencer(), groupDetail.getSequencer());
        }
        return mGroup;
    }

    @Override
    public boolean netModGroupMessageConfig(long gid, String uri, GroupMessageConfig config) {
        return groupHttpCom.modGroupMessageConfig(gid, uri, config);
    }

    /**
     * Each search hit becomes a Group. The member count and introduction are then copied into the
     * group's detail map, which is created if the Group has none. A null detail list gives an
     * empty result list, not null.
     */
    @Override
    public List<Group> searchGroupByKeyword(String keyword, int page, int perpage) throws ResourceException {
        List<GroupDetail> groupDetailList = groupHttpCom.searchGroupByKeyword(keyword, page, perpage).getList();
        List<Group> mList = new ArrayList<>();
        if (groupDetailList != null) {
            for (int i = 0; i < groupDetailList.size(); i++) {
                Group mGroup = GroupOperation.getNewGroupInstance(groupDetailList.get(i).getConversationId(),
                        String.valueOf(groupDetailList.get(i).getOwnerUri()), 0L, groupDetailList.get(i).getGroupId(),
                        groupDetailList.get(i).getGroupName(), groupDetailList.get(i).getTag(), String.valueOf(groupDetailList.get(i).getGroupNumber()),
                        groupDetailList.get(i).getIntroduction(), groupDetailList.get(i).getFullSequencer(), groupDetailList.get(i).getSequencer());
                Map<String, Object> map = mGroup.getGroupDetail();
                if (map == null) {
                    map = new HashMap<>();
                }
                //设置群成员数
                map.put("member_num", groupDetailList.get(i).getMemberCount());
                map.put("introduction", groupDetailList.get(i).getIntroduction());
                mGroup.setGroupDetail(map);
                mList.add(mGroup);
            }
        }
        return mList;
    }

    /**
     * Reads the current user's uri fresh on each call, so it follows account changes.
     */
    public String getUri() {
        return IMSDKGlobalVariable.getCurrentUri();
    }

    /**
     * The network fetch happens inside map, so it runs at subscription time on the subscribing
     * thread, not when this method is called.
     */
    @Override
    public Observable<Group> getGroupObservableFromNet(long gid) {
        return Observable.just(gid).map(new Func1<Long, Group>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Group call(Long gid) {
                return getGroupFromNet(gid);
            }
        });
    }

    /**
     * Fetches a page of the current user's related groups and converts each server item into its
     * database form. Nothing is written locally here.
     */
    @Override
    public List<RelatedGroupDB> getRelatedGroups(int start, int count) throws ResourceException {
        List<SRelatedGroup> sRelatedGroups = groupHttpCom.getRelatedGroups(IMSDKGlobalVariable.getCurrentUri(), start, count).getSRelatedGroupList();
        List<RelatedGroupDB> relatedGroupDBs = new ArrayList<>();
        for (SRelatedGroup sRelatedGroup : sRelatedGroups) {
            relatedGroupDBs.add(RelatedGroupDB.getRelatedGroupDB(sRelatedGroup));
        }
        return relatedGroupDBs;
    }

    /**
     * Reads a page of cached related groups ordered on _update_time, with the boolean flag passed
     * to orderBy. Each row is converted to a RelatedGroup. An empty table gives an empty list.
     */
    @Override
    public List<RelatedGroup> dbGetRelatedGroups(int start, int count) throws DbException {
        Selector selector = Selector.from(RelatedGroupDB.class);
        selector.offset(start);
		selector.limit(count);
        selector.orderBy("_update_time", true);
        List<RelatedGroupDB> relatedGroupDBs = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findAll(selector);
        List<RelatedGroup> relatedGroups = new ArrayList<>();
        if (relatedGroupDBs != null && relatedGroupDBs.size() > 0) {
            for (RelatedGroupDB relatedGroupDB : relatedGroupDBs) {
                relatedGroups.add(RelatedGroup.getRelatedGroup(relatedGroupDB));
            }
        }
        return relatedGroups;
    }

    /**
     * Returns the first cached related group with this id, or null if none is stored.
     */
    @Override
    public RelatedGroup dbGetRelatedGroup(long groupId) throws DbException {
        Selector selector = Selector.from(RelatedGroupDB.class);
        selector.where("_group_id", " = ", groupId);
        List<RelatedGroupDB> relatedGroupDBs = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findAll(selector);
        RelatedGroup relatedGroup = null;
        if (relatedGroupDBs != null && relatedGroupDBs.size() > 0) {
            relatedGroup = RelatedGroup.getRelatedGroup(relatedGroupDBs.get(0));
        }
        return relatedGroup;
    }

    @Override
    public void deleteRelatedGroup(long groupId) throws ResourceException {
        groupHttpCom.deleteRelatedGroup(IMSDKGlobalVariable.getCurrentUri(), groupId);
    }

    @Override
    public void dbDeleteRelatedGroup(long groupId) throws DbException {
        ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).
                delete(RelatedGroupDB.class, WhereBuilder.b("_group_id", " = ", groupId));
    }

    /**
     * Mutates the caller's list. With fixTime it reverses the list in place, then gives each entry
     * a seconds timestamp that rises by one per item. For example, at second 1000 three items get
     * 1000, 1001 and 1002, so their stored order can be rebuilt by sorting on _update_time. The
     * table is then rewritten through deleteAndInsert. Synchronized with the other insert methods
     * so timestamp assignment and writes do not interleave.
     */
    @Override
    synchronized public void dbDeleteAndInsertRelatedGroup(List<RelatedGroupDB> relatedGroupDBs, boolean fixTime) throws DbException {
        Log.d("GroupOperatorImpl", "dbDeleteAndInsertRelatedGroup ");
        Log.d("GroupOperatorImpl", "dbDeleteAndInsertRelatedGroup " + fixTime + " " + Arrays.toString(relatedGroupDBs.toArray()));
        if (fixTime) {
            Collections.reverse(relatedGroupDBs);
        }
        // Seconds since the epoch, cast to int to match setUpdateTime.
        int time = (int) (System.currentTimeMillis() / 1000);
        for (RelatedGroupDB relatedGroupDB : relatedGroupDBs) {
            relatedGroupDB.setUpdateTime(time);
            time++;
        }
        Log.d("GroupOperatorImpl", "dbDeleteAndInsertRelatedGroup " + fixTime + " " + Arrays.toString(relatedGroupDBs.toArray()));
        ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).deleteAndInsert(RelatedGroupDB.class, relatedGroupDBs);
    }

    /**
     * Stamps the current time in seconds just before saving. Under the _update_time ordering used
     * by dbGetRelatedGroups, a newly inserted or updated entry gets a later time than earlier
     * writes in other seconds.
     */
    @Override
    synchronized public void dbInsertRelatedGroup(RelatedGroupDB relatedGroupDB) throws DbException {
        DbUtils db = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext());
        relatedGroupDB.setUpdateTime((int) (System.currentTimeMillis() / 1000));
        db.saveOrUpdate(relatedGroupDB);
    }

    /**
     * Same paging and ordering as dbGetRelatedGroups, but it reads the aid group table and
     * converts those rows to RelatedGroup.
     */
    @Override
    public List<RelatedGroup> dbGetAidRelatedGroups(int start, int count) throws DbException {
        Selector selector = Selector.from(AidGroupDB.class);
        selector.offset(start);
		selector.limit(count);
        selector.orderBy("_update_time", true);
        List<AidGroupDB> relatedGroupDBs = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findAll(selector);
        List<RelatedGroup> relatedGroups = new ArrayList<>();
        if (relatedGroupDBs != null && relatedGroupDBs.size() > 0) {
            for (AidGroupDB relatedGroupDB : relatedGroupDBs) {
                relatedGroups.add(RelatedGroup.getRelatedGroup(relatedGroupDB));
            }
        }
        return relatedGroups;
    }

    /**
     * Looks up an aid group by message id. Unlike dbGetRelatedGroup, a missing row throws
     * DbException instead of returning null.
     */
    @Override
    public RelatedGroup dbGetAidRelatedGroup(long messageId) throws DbException {
        Selector selector = Selector.from(AidGroupDB.class);
        selector.where("_message_id", " = ", messageId);
        List<AidGroupDB> relatedGroupDBs = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findAll(selector);
        RelatedGroup relatedGroup = null;
        if (relatedGroupDBs != null && relatedGroupDBs.size() > 0) {
            relatedGroup = RelatedGroup.getRelatedGroup(relatedGroupDBs.get(0));
        } else {
            throw new DbException();
        }
        return relatedGroup;
    }

    /**
     * Stamps the current time in seconds and saves or updates the aid group row.
     */
    @Override
    synchronized public void dbInsertAidRelatedGroup(AidGroupDB relatedGroupDB) throws DbException {
        DbUtils db = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext());
        relatedGroupDB.setUpdateTime((int) (System.currentTimeMillis() / 1000));
        db.saveOrUpdate(relatedGroupDB);
    }

    @Override
    public ResultGroupSynRev getGroupSynRev(String uir) throws ResourceException {
        return GroupHttpCom.getInstance().getGroupSynRev(uir);
    }

    @Override
    public ResultGroupSyn getGroupSyn(String uir, long order, long size) throws ResourceException {
        return GroupHttpCom.getInstance().getGroupSyn(uir, order, size);
    }

    @Override
    public ResultGroupSynInfoRev getGroupSynInfoRev(String uri) throws ResourceException {
        return GroupHttpCom.getInstance().getGroupSynInfoRev(uri);
    }

    @Override
    public ResultGroupMemberSyn getGroupMemberSyn(long gid, long order, long size) throws ResourceException {
        return GroupHttpCom.getInstance().getGroupMemberSyn(gid, order, size);
    }

    @Override
    public long getGroupSynRevLocal() {
        return GroupConfig.getInstance().getGroupSynRev();
    }

    /**
     * Member revisions are stored per group under the gid as a string key; gid 123 is stored under
     * "123". saveGroupMemberSynRev below uses the same key form.
     */
    @Override
    public long getGroupMemberSynRevLocal(long gid) {
        return GroupConfig.getInstance().getGroupMemberSynRev(gid + "");
    }

    @Override
    public void saveGroupSynRev(long rev) {
        GroupConfig.getInstance().saveGroupSynRev(rev);
    }

    @Override
    public void saveGroupMemberSynRev(long gid, long rev) {
        GroupConfig.getInstance().saveGroupMemberSynRev(gid + "", rev);
    }

    @Override
    public void saveGroupSynTime(long time) {
        GroupConfig.getInstance().saveSynGroupTime(time);
    }

    @Override
    public long getGroupSynTime() {
        return GroupConfig.getInstance().getSynGroupTime();
    }

    @Override
    public void saveGroupLevelSynTime(long time) {
        GroupConfig.getInstance().saveGroupLevelSynTime(time);
    }

    @Override
    public long getGroupLevelSynTime() {
        return GroupConfig.getInstance().getGroupLevelSynTime();
    }

    /**
     * Returns an empty list when the server gives no result or reports a total of zero or less.
     * Otherwise each recommended group is built like the keyword search results, with the member
     * count and introduction added to its detail map.
     */
    @Override
    public List<Group> getRecomGroupList(long startIndex, long pageSize) throws ResourceException {
        ResultGetRecomGroupList resultGetRecomGroupList = GroupHttpCom.getInstance().getRecomGroupList(startIndex, pageSize);
        List<Group> mList = new ArrayList<>();

        if (resultGetRecomGroupList == null) {
            return mList;
        }
        if (resultGetRecomGroupList.getTotal() <= 0) {
            return mList;
        }

        List<GroupDetail> groupDetailList = resultGetRecomGroupList.getList();
        if (groupDetailList != null && groupDetailList.size() > 0) {
            for (GroupDetail groupDetail : groupDetailList) {
                Group mGroup = GroupOperation.getNewGroupInstance(groupDetail.getConversationId(),
                        String.valueOf(groupDetail.getOwnerUri()), 0L, groupDetail.getGroupId(),
                        groupDetail.getGroupName(), groupDetail.getTag(), String.valueOf(groupDetail.getGroupNumber()),
                        groupDetail.getIntroduction(), groupDetail.getFullSequencer(), groupDetail.getSequencer());
                Map<String, Object> map = mGroup.getGroupDetail();
                if (map == null) {
                    map = new HashMap<>();
                }
                //设置群成员数
                map.put("member_num", groupDetail.getMemberCount());
                map.put("introduction", groupDetail.getIntroduction());
                mGroup.setGroupDetail(map);
                mList.add(mGroup);
            }
        }
        return mList;
    }

    /**
     * Returns every cached group whose _tag equals the tag's value.
     */
    @Override
    public List<Group> getGroupByTagDb(GroupTag type) throws Exception {
        Selector selector = Selector.from(Group.class);
        selector.where("_tag", " = ", type.getValue());
        return ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findAll(selector);
    }

    /**
     * Loads every cached group row with no filter or paging, so the whole table is read into
     * memory.
     */
    @Override
    public List<Group> getAllGroupDb() throws Exception {
        return ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findAll(Group.class);
    }
}
