package nd.sdp.android.im.sdk.group;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import nd.sdp.android.im.contact.group.ContactGroupOperator;
import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.GroupInnerUtil;
import nd.sdp.android.im.contact.group.GroupOperator;
import nd.sdp.android.im.contact.group.http.GroupDaoManager;
import nd.sdp.android.im.contact.group.http.GroupInvitationDaoManager;
import nd.sdp.android.im.contact.group.http.GroupJoinDaoManager;
import nd.sdp.android.im.contact.group.model.AidGroupDB;
import nd.sdp.android.im.contact.group.model.GroupDetail;
import nd.sdp.android.im.contact.group.model.GroupUserConf;
import nd.sdp.android.im.contact.group.model.JoinOrder;
import nd.sdp.android.im.contact.group.model.ModelGroupJoinPolicy;
import nd.sdp.android.im.contact.group.model.RelatedGroup;
import nd.sdp.android.im.contact.group.model.ResultUserReq;
import nd.sdp.android.im.contact.group.model.UserConfirmGroupInviteesCont;
import nd.sdp.android.im.contact.group.utils.JoinPolicyFactory;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinResultType;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupPrivacy;
import nd.sdp.android.im.sdk.group.enumConst.GroupSearchType;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupStatus;
import nd.sdp.android.im.sdk.group.invitation.CsSession;
import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinPolicy;
import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinResult;
import nd.sdp.android.im.sdk.group.verifyStrategy.IJoinPolicy;
import nd.sdp.android.im.sdk.group.verifyStrategy.JoinOrderInfo;
import nd.sdp.android.im.sdk.group.verifyStrategy.JoinPolicyTempList;
import nd.sdp.android.im.sdk.group.verifyStrategy.JoinRequest;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public enum MyGroups {
    INSTANCE;

    public static final int GROUP_MEMBER_MAX_COUNT = 500;
    public static final int DISCUSSION_MEMBER_MAX_COUNT = 30;
    public static final int INVIATE_GROUP_MEMBER_MAX_COUNT_PER_FRAME = 50;
    public static final int GROUP_NAME_MAX_LENGTH = 64;
    public static final int RELATED_GROUP_HTTP_MAX_SIZE = 100;
    /**
     * Vector gives synchronized add and remove, but the public fields let callers change the lists
     * directly.
     */
    public Vector<IGroupChangedObserver> groupChangedListeners = new Vector<>();
    public Vector<IGroupMemberChangedObserver> groupMemberChangedListeners = new Vector<>();
    private Vector<IRelatedGroupObserver> relatedGroupObservers = new Vector<>();

    /**
     * Holds conversation ids; dismissGroup and quitGroup remove from it, and a removed id may be
     * null.
     */
    public Set<String> filterGroups = new HashSet<>();

    /**
     * The operator is looked up again for the current context and uri each time it is used, so it
     * follows a change of the current uri.
     */
    private GroupOperator getGroupOperator() {
        return GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
    }

    // add group change observer
    public void addGroupChangedObserver(IGroupChangedObserver observer) {
        // Duplicate group observers are ignored; member observers, by contrast, are added without
        // a check and can be notified twice.
        if (!groupChangedListeners.contains(observer)) {
            groupChangedListeners.add(observer);
        }
    }

    // remove group change observer
    public void removeGroupChangedObserver(IGroupChangedObserver observer) {
        groupChangedListeners.remove(observer);
    }

    /**
     * add group member change observer
     *
     * @param observer
     */
    public void addGroupMemberChangedObserver(IGroupMemberChangedObserver observer) {
        groupMemberChangedListeners.add(observer);
    }

    /**
     * remove group member change observer
     *
     * @param observer
     */
    public void removeGroupMemberChangedObserver(IGroupMemberChangedObserver observer) {
        groupMemberChangedListeners.remove(observer);
    }

    /**
     * get MyGroups instance
     *
     * @return
     */
    public static MyGroups getInstance() {
        return INSTANCE;
    }

    /**
     * get privacy of my groups
     *
     * @return GroupPrivacy GroupPrivacyPrivate or GroupPrivacyPublic
     */
    public GroupPrivacy getMyGroupsPrivacy() {
        GroupUserConf conf = getGroupOperator().getGroupUserConf(IMSDKGlobalVariable.getCurrentUri());
        // Returns null when no user configuration is stored.
        if (conf != null) {
            return GroupPrivacy.getGroupPrivacyByValue(conf.getPrivacy());
        }
        return null;
    }

    /**
     * set privacy of my groups
     *
     * @param privacy GroupPrivacyPrivate or GroupPrivacyPublic
     */
    public GroupPrivacy setMyGroupsPrivacy(GroupPrivacy privacy) throws ResourceException {
        GroupUserConf conf = new GroupUserConf();
        // A null privacy throws NullPointerException before any request is made.
        conf.setPrivacy(privacy.getIntValue());
        getGroupOperator().putGroupUserConf(IMSDKGlobalVariable.getCurrentUri(), conf);
        return privacy;
    }


    /**
     * get the list of my groups
     *
     * @return the list of my groups
     */
    public List<Group> getGroupList() {
        List<Group> result = new ArrayList<>();
        int startIndex = 0;
        int size = 100;
        // Reads the db in pages of 100 until a page comes back null or short. For example, 250
        // groups are read as 100, 100 and 50, and the loop stops on the third page because 50 <
        // 100. If the total is an exact multiple of 100, one more query is made, and it must
        // return an empty or null page to end the loop.
        while (true) {
            List<Group> groups = getGroupOperator().dbGetGroupList(startIndex, size);
            if (groups == null) {
                break;
            } else {
                for (Group group : groups) {
                    // Each group read from the db is stamped with the current uri, since the
                    // caller depends on currentUri being set.
                    group.currentUri = IMSDKGlobalVariable.getCurrentUri();
                }
                result.addAll(groups);
                if (groups.size() < size) {
                    break;
                } else {
                    startIndex += size;
                }
            }
        }
        return result;
    }

    /**
     * get a group by its conversation id, from the cache first and then from the db
     *
     * @param conversationId conversation id of the group
     * @return the group, or null if the id is empty or no group is found
     */
    public Group getGroupByConversationId(String conversationId) {
        Group group;
        // An empty or null id returns null without touching the cache or the db.
        if (TextUtils.isEmpty(conversationId)) {
            group = null;
        } else {
            // The cache is checked before the db; the db is read only when the cache has no entry.
            group = GroupCacheManager.getInstance().getGroupByConvId(conversationId);
            if (group == null) {
                group = getGroupOperator().dbGetGroup(conversationId);
            }
        }
        return group;
    }

    /**
     * create a group
     *
     * @param groupName   the name of group
     * @param desc        the description of group
     * @param joinPolicy  join group policy
     * @param memberList  the list of group members
     * @param msgPolicy   group message policy
     * @param extraData   extra group's info
     * @return the created group
     */

    public Group createGroup(String groupName, String desc, GroupJoinRequestPolicy joinPolicy, List<String> memberList, GroupMsgPolicy msgPolicy, String extraData) throws Exception {
        // The server call comes first; if it throws, nothing is written to the db and no observer
        // is notified.
        GroupDetail model = getGroupOperator().createGroup(groupName, desc, joinPolicy, memberList, GroupTag.GROUP.getValue(), msgPolicy, extraData);
        final Group group = new Group();
        group.setConvid(model.getConversationId());
        group.setGroupNumber(model.getGroupId() + "");
        group.setGroupName(model.getGroupName());
        group.setGid(model.getGroupId());
        group.setgFullSequencer(model.getFullSequencer());
        group.setgSimpleSequencer(model.getSequencer());
        group.setGroupTag(model.getTag());
        group.setMsgPolicy(model.getMsgPolicy());
        // The owner check parses the current uri as a long, so a uri that is not numeric throws
        // NumberFormatException after the group already exists on the server but before it is
        // saved locally.
        if (model.getOwnerUri() == Long.parseLong(IMSDKGlobalVariable.getCurrentUri())) {
            group.setRoleID(1);
        }
        getGroupOperator().dbSaveGroup(group);//save group to db

        // The member refresh runs on the io scheduler and is not waited for, so createGroup
        // returns and observers hear onAddGroup before the member list is stored; a failure there
        // is only printed and never reaches the caller.
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                GroupMember.reflashGroupMember(group.getGid(), group.currentUri);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Void aVoid) {

            }
        });

        // Listeners are copied into a new Vector before the loop, so an observer that adds or
        // removes itself inside onAddGroup does not change the list being walked; looping over
        // groupChangedListeners directly could throw ConcurrentModificationException.
        Vector<IGroupChangedObserver> result = new Vector<>();
        result.addAll(getInstance().groupChangedListeners);
        for (IGroupChangedObserver observer : result) {
            observer.onAddGroup(group);
        }

        return group;
    }

    /**
     * create a group
     *
     * @param groupName  the name of group
     * @param desc       the description of group
     * @param memberList the list of group members
     * @param msgPolicy  group message policy
     * @param joinPolicy join group policy
     * @param extraData  extra group's info
     * @return the created group
     */

    public Group createGroup(String groupName, String desc, List<String> memberList, GroupMsgPolicy msgPolicy, GroupJoinPolicy joinPolicy, String extraData) throws Exception {
        // The server call comes first; if it throws, nothing is saved or notified.
        GroupDetail model = getGroupOperator().createGroup(groupName, desc, memberList, GroupTag.GROUP.getValue(), msgPolicy, joinPolicy, extraData);
        final Group group = new Group();
        group.setConvid(model.getConversationId());
        group.setGroupNumber(model.getGroupId() + "");
        group.setGroupName(model.getGroupName());
        group.setGid(model.getGroupId());
        group.setgFullSequencer(model.getFullSequencer());
        group.setgSimpleSequencer(model.getSequencer());
        group.setGroupTag(model.getTag());
        group.setMsgPolicy(model.getMsgPolicy());
        // The owner gets grade 3 and role 1 only when the owner uri returned by the server matches
        // the current uri; other creators keep the defaults of Group.
        if (model.getOwnerUri() == Long.parseLong(IMSDKGlobalVariable.getCurrentUri())) {
            group.setGrade(3);
            group.setRoleID(1);
        }
        group.setLevelID(model.getLevelID());

        getGroupOperator().dbSaveGroup(group);//save group to db

        // The member refresh is fire-and-forget on the io scheduler; the caller gets the group
        // before its members are stored, and errors are only printed.
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                GroupMember.reflashGroupMember(group.getGid(), group.currentUri);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Void aVoid) {

            }
        });

        // Listeners are copied before notifying, so observers can register or unregister from
        // inside onAddGroup without breaking the loop.
        Vector<IGroupChangedObserver> result = new Vector<>();
        result.addAll(getInstance().groupChangedListeners);
        for (IGroupChangedObserver observer : result) {
            observer.onAddGroup(group);
        }

        return group;
    }

    /**
     * join group , it is agreed to join group directly, or need to approval
     * @param groupId group id
     * @param reason  reason to join group
     * @return GroupJoinResultType is the result of sending invitation
     *           GroupJoinAccepted is accepted to join group
     *           GroupJoinRequested is left alone
     * @throws Exception
     */
    public GroupJoinResult joinGroup(long groupId, String reason) throws Exception {
        ResultUserReq result = getGroupOperator().userJoinGroupReq(groupId, reason);
        // The group and its members are saved locally only when the join is accepted right away.
        // When it is only requested, nothing is stored, and the caller gets the result type and
        // any join policy.
        if (GroupJoinResultType.getGroupJoinResultByValue(result.getResult()) == GroupJoinResultType.GroupJoinAccepted) {
            Group group = getGroupOperator().getGroupFromNet(groupId);
            if (group != null) {
                getGroupOperator().dbSaveGroupMemberList(groupId, group.getMembersAll());
                getGroupOperator().dbSaveGroup(group);
            }
        }
        IJoinPolicy policy = null;
        if (result.getPolicy() != null)
            policy = JoinPolicyFactory.INSTANCE.getPolicy(result.getPolicy());
        GroupJoinResultType type = GroupJoinResultType.getGroupJoinResultByValue(result.getResult());
        return new GroupJoinResult(type, policy);

    }

    /**
     * join group , it is agreed to join group directly, or need to approval
     *
     * @param groupId     	group id
     * @param joinRequest the join request to send
     * @return GroupJoinResultType is the result of sending invitation
     * GroupJoinAccepted is accepted to join group
     * GroupJoinRequested is left alone
     * @throws Exception
     */
    public GroupJoinResult joinGroup(long groupId, JoinRequest joinRequest) throws Exception {
        ResultUserReq result = GroupJoinDaoManager.joinGroupRequest(String.valueOf(groupId), joinRequest);
        // Same accept rule as the reason-based join: the group is saved locally only when the
        // server accepts it immediately.
        if (GroupJoinResultType.getGroupJoinResultByValue(result.getResult()) == GroupJoinResultType.GroupJoinAccepted) {
            Group group = getGroupOperator().getGroupFromNet(groupId);
            if (group != null) {
                getGroupOperator().dbSaveGroupMemberList(groupId, group.getMembersAll());
                getGroupOperator().dbSaveGroup(group);
            }
        }
        IJoinPolicy policy = null;
        if (result.getPolicy() != null) {
            policy = JoinPolicyFactory.INSTANCE.getPolicy(result.getPolicy());
        }
        GroupJoinResultType type = GroupJoinResultType.getGroupJoinResultByValue(result.getResult());
        return new GroupJoinResult(type, policy);
    }

    /**
     * user approve group invitation
     *
     * @param gid       group id
     * @param inviterId inviter's id
     * @param isAgreed  if agree the invitation
     * @return true is success
     * @throws ResourceException http call exception
     */
    public boolean approveGroupInvitation(long gid, String inviterId, boolean isAgreed) throws ResourceException {
        UserConfirmGroupInviteesCont cont = new UserConfirmGroupInviteesCont();
        // The agreement is sent as 1 for yes and 0 for no; true is returned whenever the call does
        // not throw.
        if (isAgreed) {
            cont.setAgree(1);
        } else
            cont.setAgree(0);
        getGroupOperator().userConfirmGroupInvitees(gid, cont);
        return true;
    }


    /**
     * dissmiss group
     *
     * @param groupId the group's id which you want to dismiss
     * @return true if success
     * @throws Exception http call exception
     */

    public boolean dismissGroup(final long groupId) throws Exception {
        // The local group is looked up before the server call, because only the local copy gives
        // the conversation id that is needed for local cleanup afterwards. If the group is not
        // known locally, conversationId stays null.
        Group group = getLocalGroupByGid(groupId);
        String conversationId = null;
        if (group != null) {
            conversationId = group.getConvid();
        }

        Log.d("chatLog", "dismissGroup:" + groupId + ",conversationId:" + conversationId);
        //http request delete group
        getGroupOperator().dissolveGroup(groupId);

        //delete local conversation
        IConversation conversation = _IMManager.instance.getConversation(conversationId);
        if (conversation != null) {
            ((ConversationImpl) conversation).deleteAllMessageAndExtraInfo();
        }
        Log.d("chatLog", "dismissGroup:" + groupId + ",conversation:" + conversation);
        // The conversation id is dropped from filterGroups; this can be null when the group was
        // not found locally.
        getInstance().filterGroups.remove(conversationId);

        //delete db group
        getGroupOperator().dbDeleteGroup(groupId);
        //db delete group members
        getGroupOperator().dbDeleteGroupMember(groupId, null);
        //send notify
        Observable.from(getInstance().groupChangedListeners).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<IGroupChangedObserver>() {
            @Override
            public void call(IGroupChangedObserver observer) {
                observer.onRemoveGroup(groupId);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });

        return true;
    }


    /**
     * quit group
     *
     * @param groupId group's id which you want to quit
     * @return true if success
     */

    public boolean quitGroup(final long groupId) {
        try {
            // Do-not-disturb is reset only when the group is known locally, because the
            // conversation id comes from the local copy.
            Group group = getLocalGroupByGid(groupId);
            String conversationId = null;
            if (group != null) {
                conversationId = group.getConvid();
                NoDisturbManager.INSTANCE.resetNoDisturb(conversationId);
            }

            //http request delete group
            getGroupOperator().userQuitGroup(groupId, IMSDKGlobalVariable.getCurrentUri());
            //conversation delete
            _IMManager.instance.removeConversation(conversationId);

            getInstance().filterGroups.remove(conversationId);
            //delete group
            getGroupOperator().dbDeleteGroup(groupId);
            //detele group members
            getGroupOperator().dbDeleteGroupMember(groupId, IMSDKGlobalVariable.getCurrentUri());
            //send notify
            Observable.from(getInstance().groupChangedListeners).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<IGroupChangedObserver>() {
                @Override
                public void call(IGroupChangedObserver observer) {
                    observer.onRemoveGroup(groupId);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * get the listened group
     *
     * @param cid group or public group's id
     * @return the group
     */

    public Group getListenGroup(String cid) {
        return ContactGroupOperator.getListenGroup(cid);
    }

    /**
     * get one group by http
     *
     * @param gid group's id
     * @return the group
     */
    public Group getGroup(long gid) {
        return getGroupOperator().getGroupFromNet(gid);
    }

    /**
     * get my one group by http and save local
     *
     * @param gid group's id
     * @return the group
     */
    public Group getMyGroupFromNetAndSaveLocal(long gid) throws Exception {

        Group group = getGroupOperator().getGroupFromNet(gid);
        if (group != null)
            getGroupOperator().dbSaveGroup(group);

        return group;
    }

    /**
     * search groups by group number, name, or locally by tag
     *
     * @param searchType the kind of search
     * @param condition  condition for search group
     * @param startIndex start index, begins at 0
     * @param count      number of groups to get
     * @return the groups found
     */
    public List<Group> searchGroup(GroupSearchType searchType, final String condition, final int startIndex, final int count) throws ResourceException, DbException {
        // An empty condition, a negative start or a negative count throws IllegalArgumentException
        // before any search runs; a count of 0 is allowed.
        if (StringUtils.isEmpty(condition) || startIndex < 0 || count < 0) {
            throw new IllegalArgumentException();
        }
        List<Group> groups = new ArrayList<>();
        switch (searchType) {
            case GroupSearchByNum:
                    // A search by number needs a numeric condition, otherwise Long.parseLong
                    // throws NumberFormatException. Whatever comes back, null included, is added,
                    // so the list always has one element in this case, and startIndex and count
                    // are ignored.
                    Group group = getGroupOperator().searchGroup(Long.parseLong(condition));
                    groups.add(group);

                break;
            case GroupSearchByName:
                groups = getGroupOperator().searchGroupByKeyword(condition, startIndex, count);
                break;
            case GroupSearchByLocal:
                groups = getGroupOperator().dbSearchGroup(GroupTag.GROUP, condition, startIndex, count);
                break;
            case DiscussionSearchByLocal:
                groups = getGroupOperator().dbSearchGroup(GroupTag.DISCUSSION, condition, startIndex, count);
                break;
            case DepartmentSearchByLocal:
                groups = getGroupOperator().dbSearchGroup(GroupTag.DEPARTMENT, condition, startIndex, count);
                break;
            // A search type with no case here returns an empty list.
            default:
                break;
        }
        return groups;
    }

    /**
     * get group by gid
     *
     * @param gid
     * @return
     */
    public Group getLocalGroupByGid(long gid) {
        // The cache is tried first and the db only on a miss; the method returns null when neither
        // has the group.
        Group group = GroupCacheManager.getInstance().getGroupById(gid);
        if (group == null) {
            group = getGroupOperator().dbGetGroup(gid);
        }
        return group;
    }

    /**
     * batch get groups by gids
     *
     * @param gids group ids
     * @return
     */
    public List<Group> getGroupsByGroupIds(final List<Long> gids) {
        // A null or empty id list throws instead of returning an empty list.
        if (gids == null || gids.size() < 1) {
            throw new IllegalArgumentException();
        }

        Group group;
        List<Group> result = new ArrayList<>();
        for (long id : gids) {
            // Only the db is read here, never the cache; ids with no stored group are skipped, so
            // the result can be shorter than gids and keeps their order.
            group = getGroupOperator().dbGetGroup(id);
            if (group != null) {
                result.add(group);
            }
        }

        return result;
    }

    /**
     * get RelatedGroup by startIndex count
     *
     * @param startIndex start index ,start at 0
     * @param count      count  count must be between 1 and 100
     * @return list of RelatedGroup
     */
    public List<RelatedGroup> getRelatedGroups(int startIndex, int count) throws DbException {
        // The page size must be between 1 and RELATED_GROUP_HTTP_MAX_SIZE (100), and the start
        // index must not be negative.
        if (startIndex < 0 || count < 1 || count > RELATED_GROUP_HTTP_MAX_SIZE) {
            throw new IllegalArgumentException();
        }
        return getGroupOperator().dbGetRelatedGroups(startIndex, count);
    }


    /**
     * @param groupId
     * @return true if delete success
     */
    public boolean deleteRelatedGroup(long groupId) throws ResourceException, DbException {
        // Only negative ids are rejected; 0 is passed on.
        if (groupId < 0) {
            throw new IllegalArgumentException();
        }
        // The server delete runs before the local delete, so a server failure leaves the local row
        // untouched.
        getGroupOperator().deleteRelatedGroup(groupId);
        getGroupOperator().dbDeleteRelatedGroup(groupId);

        Vector<IRelatedGroupObserver> observers = MyGroups.getInstance().getIRelatedGroupObservers();
        for (final IRelatedGroupObserver observer : observers) {
            // Each observer is notified on the main thread through its own Observable, so the call
            // returns before any observer runs.
            Observable.just(groupId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    observer.onDelete(aLong);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        }

        if (isRelatedGroupEmpty()) {
        }

        return true;
    }


    /**
     * get recommended groups
     *
     * @param groupId
     * @param startIndex
     * @throws ResourceException
     */
    public List<Group> getRecomGroup(long groupId, long startIndex) throws ResourceException {
        return getGroupOperator().getRecomGroupList(groupId, startIndex);
    }

    /**
     * related groups is empty or not
     *
     * @return return true if new related groups database's num is 0 , else return false
     */
    public boolean isRelatedGroupEmpty() {
        // Looks up a fresh operator for the current uri into a local variable.
        GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
        try {
            // Each list is read with a page of 1, which is enough to tell whether any row exists.
            List<RelatedGroup> relatedGroups = groupOperator.dbGetRelatedGroups(0, 1);
            List<RelatedGroup> aidGroups = groupOperator.dbGetAidRelatedGroups(0, 1);
            // If either db read throws, the error is printed and false is returned, as if related
            // groups existed.
            if (aidGroups.size() + relatedGroups.size() < 1) {
                return true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * get aid-related groups from db
     * @param startIndex start index
     * @param count how much group you want to get
     * @return the aid-related groups
     * @throws DbException
     */
    public List<RelatedGroup> getAidRelatedGroups(int startIndex, int count) throws DbException {
        // Same range rule as getRelatedGroups: start at 0 or above, count from 1 to 100.
        if (startIndex < 0 || count < 1 || count > RELATED_GROUP_HTTP_MAX_SIZE) {
            throw new IllegalArgumentException();
        }
        return getGroupOperator().dbGetAidRelatedGroups(startIndex, count);
    }


    /**
     * @param gid
     * @param status
     * @throws DbException
     */
    public void updateAidRelatedGroupStatus(long gid, final RelatedGroupStatus status) throws DbException {
        // An unknown gid is ignored without error or notification.
        final RelatedGroup relatedGroup = getGroupOperator().dbGetAidRelatedGroup(gid);
        if (relatedGroup == null) {
            return;
        }
        relatedGroup.setRelatedGroupStatus(status);

        //retail model to db model
        AidGroupDB aidGroupDB = AidGroupDB.getAidGroupDB(relatedGroup.getMessageId(), relatedGroup.getGroupId(), relatedGroup.getOperator(),
                relatedGroup.getRelatedGroupStatus(), relatedGroup.getRelatedGroupFlag(), relatedGroup.getTag(), relatedGroup.getConversationId(),
                relatedGroup.getGroupName(), relatedGroup.getFullSequencer(), relatedGroup.getSimpleSequencer(), relatedGroup.getNote());
        // The updated status is written back through an insert of the whole rebuilt row, which
        // carries every field of the related group with the new status.
        getGroupOperator().dbInsertAidRelatedGroup(aidGroupDB);

        final Vector<IRelatedGroupObserver> observers = getIRelatedGroupObservers();
        // The emitted status value is not used; observers receive the related group object, which
        // already holds the new status.
        Observable.just(status).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RelatedGroupStatus>() {
            @Override
            public void call(RelatedGroupStatus relatedGroupStatus) {
                for (IRelatedGroupObserver observer : observers) {
                    observer.onAidRelatedGroupChange(relatedGroup);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    public Observable<Map<String, Object>> getDetailObservable(final long groupId) {

        return Observable.create(new Observable.OnSubscribe<Map<String, Object>>() {
            @Override
            public void call(Subscriber<? super Map<String, Object>> subscriber) {
                // Does nothing if the subscriber has already unsubscribed.
                if (!subscriber.isUnsubscribed()) {
                    try {
                        // Uses only the local cache or db. If the group is missing,
                        // getGroupExtInfo is called on null and the NullPointerException is not
                        // caught here, since only ResourceException is handled.
                        Group group = getLocalGroupByGid(groupId);
                        subscriber.onNext(group.getGroupExtInfo());
                        subscriber.onCompleted();
                    } catch (ResourceException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                }
            }
        });

    }

    public Observable<Group> getGroupObservable(final long groupId) {
        return Observable.create(new Observable.OnSubscribe<Group>() {
            @Override
            public void call(Subscriber<? super Group> subscriber) {
                // Emits null when the group is not cached or stored locally; a null group then
                // reaches modifyGroupDetail in getModificationObservable and ends in onError.
                subscriber.onNext(getLocalGroupByGid(groupId));
                subscriber.onCompleted();
            }
        });
    }
    public Observable<Map<String, Object>> getModificationObservable(final long groupId, final String key, final String value) {
        // The local lookup runs first, then a single key and value pair is sent as the change; any
        // exception is passed on through onError.
        return getGroupObservable(groupId).flatMap(new Func1<Group, Observable<Map<String, Object>>>() {
            @Override
            public Observable<Map<String, Object>> call(final Group group) {
                return Observable.create(new Observable.OnSubscribe<Map<String, Object>>() {
                    @Override
                    public void call(Subscriber<? super Map<String, Object>> subscriber) {
                        try {
                            Map<String, Object> modifies = new HashMap<>();
                            modifies.put(key, value);
                            Map<String, Object> updateResult = group.modifyGroupDetail(modifies);
                            subscriber.onNext(updateResult);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }

                    }
                });
            }
        });
    }

    /**
     * add relatedGroupFlagChangeObserver
     *
     * @param observer
     */
    public void addIRelatedGroupObserver(IRelatedGroupObserver observer) {
        if (!relatedGroupObservers.contains(observer)) {
            relatedGroupObservers.add(observer);
        }
    }

    public void removeIRelatedGroupObserver(IRelatedGroupObserver observer) {
        relatedGroupObservers.remove(observer);
    }

    public Vector<IRelatedGroupObserver> getIRelatedGroupObservers() {
        return relatedGroupObservers;
    }

    /**
     * update the members of a group
     *
     * @param gid
     */
    public void updateGroupMember(long gid) throws Exception {
        GroupInnerUtil.INSTANCE.updateGroupMember(gid, getGroupOperator());
    }

    /**
     * 获取入群验证模板列表
     *
     * @param startIndex
     * @param count
     * @return
     * @throws Exception
     */
    public JoinPolicyTempList getJoinPolicyTempList(int startIndex, int count) throws Exception {
        return GroupJoinDaoManager.getJoinPolicyTemplist(startIndex, count);
    }

    /**
     * 从指定路径获取入群验证
     *
     * @param path
     * @return
     * @throws Exception
     */
    public GroupJoinPolicy getJoinPolicyTemp(String path) throws Exception {
        ModelGroupJoinPolicy temp = GroupJoinDaoManager.getJoinPolicyTemp(path);
        GroupJoinPolicy groupJoinPolicy = new GroupJoinPolicy();
        groupJoinPolicy.setfromJoinPolicy(temp);
        return groupJoinPolicy;
    }

    /**
     * 发起入群验证的后续逻辑
     *
     * @param groupId
     * @param reason
     * @return
     * @throws Exception
     */
    public JoinOrderInfo createJoinOrder(String groupId, String reason) throws Exception {
        // The order is built with the fixed type "2" and the local host ip.
        return GroupJoinDaoManager.joinOrder(groupId, new JoinOrder("2", NetWorkUtils.getLocalHostIp(), reason));
    }

    /**
     * 接收入群邀请
     *
     * @param session
     * @throws Exception
     */
    public void acceptInvitation(String session) throws Exception {
        GroupInvitationDaoManager.accept(session);
        // The session string is parsed as the group id, so it must be numeric or
        // NumberFormatException is thrown after the invitation has already been accepted.
        Group group = getGroupOperator().getGroupFromNet(Long.parseLong(session));
        if (group != null) {
            getGroupOperator().dbSaveGroup(group);
        }
    }

    /**
     * 获取入群验证会话
     *
     * @param sessionId
     * @return
     * @throws Exception
     */
    public CsSession getJoinSession(String sessionId) throws Exception {
        return GroupJoinDaoManager.getJoinSession(sessionId);
    }

    public List<Group> getGroupByTagDb(GroupTag tag) throws Exception {
        return getGroupOperator().getGroupByTagDb(tag);
    }

    public List<Group> getAllGroupDb() throws Exception {
        return getGroupOperator().getAllGroupDb();
    }

    /**
     * @param startIndex
     * @param count
     * @param groupTag
     * @return
     * @throws Exception
     */
    public List<Group> getGroupsByTagNet(int startIndex, int count, @Nullable GroupTag groupTag) throws Exception {
        return Group.groupNodes2Groups(GroupDaoManager.getGroupsByTag(IMSDKGlobalVariable.getCurrentUri(), startIndex, count, groupTag).getList());
    }

    /**
     * @param startIndex
     * @param count
     * @param groupTag
     * @return
     * @throws DaoException
     * @throws DbException
     */
    public List<Group> getGroupsByTagNetSaveLocal(int startIndex, int count, @Nullable GroupTag groupTag) throws DaoException, DbException {
        final List<Group> dstGroups = Group.groupNodes2Groups(GroupDaoManager.getGroupsByTag(IMSDKGlobalVariable.getCurrentUri(), startIndex, count, groupTag).getList());
        // Network results replace or add the matching local rows; groups not in this page are left
        // alone.
        getGroupOperator().dbUpdateGroupOrSave(dstGroups);
        return dstGroups;
    }
}
