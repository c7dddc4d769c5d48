package nd.sdp.android.im.contact.group;

import com.nd.android.coresdk.common.ClientResourceTool;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.contact.group.groupFile.GroupFileSession;
import nd.sdp.android.im.contact.group.model.GroupDetail;
import nd.sdp.android.im.contact.group.model.GroupNotice;
import nd.sdp.android.im.contact.group.model.GroupUserConf;
import nd.sdp.android.im.contact.group.model.PatchGroupApproveCont;
import nd.sdp.android.im.contact.group.model.PostGroupNotice;
import nd.sdp.android.im.contact.group.model.ResultGetGroupList;
import nd.sdp.android.im.contact.group.model.ResultGetGroupMemberList;
import nd.sdp.android.im.contact.group.model.ResultGetGroupNoticeList;
import nd.sdp.android.im.contact.group.model.ResultGetRecomGroupList;
import nd.sdp.android.im.contact.group.model.ResultGroupInvite;
import nd.sdp.android.im.contact.group.model.ResultGroupMemberSyn;
import nd.sdp.android.im.contact.group.model.ResultGroupRequestList;
import nd.sdp.android.im.contact.group.model.ResultGroupSyn;
import nd.sdp.android.im.contact.group.model.ResultGroupSynInfoRev;
import nd.sdp.android.im.contact.group.model.ResultGroupSynRev;
import nd.sdp.android.im.contact.group.model.ResultRelatedGroupList;
import nd.sdp.android.im.contact.group.model.ResultSearchGroupList;
import nd.sdp.android.im.contact.group.model.ResultUserReq;
import nd.sdp.android.im.contact.group.model.UserConfirmGroupInviteesCont;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMessageConfig;
import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinPolicy;

/**
 * The REST client of the group service (GROUP_URL): groups, members, notices, requests and
 * invitations, the synchronization of the user's groups and members, and the content service
 * sessions of a group. The calls whose callers take no exception answer null (or false) when the
 * request fails.
 */
public final class GroupHttpCom {
    private static final String TAG = "GroupHttpCom";
    private static final GroupHttpCom INSTANCE = new GroupHttpCom();

    private GroupHttpCom() {
    }

    public static GroupHttpCom getInstance() {
        return INSTANCE;
    }

    private static ClientResource resource(String path) {
        ClientResource resource = new ClientResource(GroupFactory.getBaseUrl() + path);
        ClientResourceTool.addContactHeader(resource);
        return resource;
    }

    private static Map<String, Object> newGroupBody(String name, String introduction, List<String> members,
                                                    int tag, int msgPolicy, String extra) {
        Map<String, Object> body = new HashMap<>();
        body.put("gname", name);
        body.put("introduction", introduction);
        body.put("members", members);
        body.put("tag", tag);
        body.put("msg_policy", msgPolicy);
        body.put("extra", extra);
        return body;
    }

    public GroupDetail createGroupByRequestPolicy(String name, String introduction, GroupJoinRequestPolicy policy,
                                                  List<String> members, int tag, int msgPolicy, String extra) throws ResourceException {
        Map<String, Object> body = newGroupBody(name, introduction, members, tag, msgPolicy, extra);
        body.put("request_policy", policy == null ? null : policy.getValue());
        return resource("/groups").post(body, GroupDetail.class);
    }

    public GroupDetail createGroupByJoinPolicy(String name, String introduction, List<String> members, int tag,
                                               int msgPolicy, GroupJoinPolicy policy, String extra) throws ResourceException {
        Map<String, Object> body = newGroupBody(name, introduction, members, tag, msgPolicy, extra);
        body.put("join_policy_id", policy == null ? null : policy.getId());
        return resource("/groups").post(body, GroupDetail.class);
    }

    public Map<String, Object> getGroupDetail(long gid) throws ResourceException {
        return resource("/groups/" + gid).get(Map.class);
    }

    public Group getGroup(String uri, long gid) {
        try {
            return resource("/groups/" + gid).get(Group.class);
        } catch (ResourceException e) {
            Logger.w(TAG, "getGroup " + gid + ": " + e.getMessage());
            return null;
        }
    }

    public Map<String, Object> modifyGroupDetail(long gid, Map<String, Object> groupInfo) throws ResourceException {
        return resource("/groups/" + gid).patch(groupInfo, Map.class);
    }

    public void dissolveGroup(long gid) throws ResourceException {
        resource("/groups/" + gid).delete();
    }

    public void transferGroup(long gid, String uri) throws ResourceException {
        Map<String, Object> body = new HashMap<>();
        body.put("uri", uri);
        resource("/groups/" + gid + "/actions/transfer").post(body);
    }

    public GroupUserConf getGroupUserConf(String uri) {
        try {
            return resource("/users/" + uri + "/conf").get(GroupUserConf.class);
        } catch (ResourceException e) {
            Logger.w(TAG, "getGroupUserConf: " + e.getMessage());
            return null;
        }
    }

    public void putGroupUserConf(String uri, GroupUserConf conf) throws ResourceException {
        resource("/users/" + uri + "/conf").put(conf);
    }

    public ResultGetGroupList getGroupList(String uri, int offset, int limit) throws ResourceException {
        return resource("/entities/" + uri + "/groups?$offset=" + offset + "&$limit=" + limit).get(ResultGetGroupList.class);
    }

    public ResultGetGroupMemberList getGroupMemberList(long gid, int offset, int limit) throws ResourceException {
        return resource("/groups/" + gid + "/members?$offset=" + offset + "&$limit=" + limit)
                .get(ResultGetGroupMemberList.class);
    }

    public Map<String, Object> getGroupMemberDetail(long gid, String uri) {
        try {
            return resource("/groups/" + gid + "/members/" + uri).get(Map.class);
        } catch (ResourceException e) {
            Logger.w(TAG, "getGroupMemberDetail: " + e.getMessage());
            return null;
        }
    }

    public boolean modGroupMemberInfo(long gid, String uri, Map<String, Object> member) throws ResourceException {
        resource("/groups/" + gid + "/members/" + uri).patch(member);
        return true;
    }

    public boolean modGroupMessageConfig(long gid, String uri, GroupMessageConfig config) {
        Map<String, Object> body = new HashMap<>();
        body.put("msg_config", config.getIntValue());
        try {
            resource("/groups/" + gid + "/members/" + uri).patch(body);
            return true;
        } catch (ResourceException e) {
            Logger.w(TAG, "modGroupMessageConfig: " + e.getMessage());
            return false;
        }
    }

    public ResultGroupInvite inviteGroup(long gid, String... uris) throws ResourceException {
        Map<String, Object> body = new HashMap<>();
        body.put("uris", Arrays.asList(uris));
        return resource("/groups/" + gid + "/members").post(body, ResultGroupInvite.class);
    }

    /** Removes a member; the server lets an admin remove others. */
    public void removeGroupMember(long gid, String uri) throws ResourceException {
        resource("/groups/" + gid + "/members/" + uri).delete();
    }

    /** The user leaves the group. */
    public void userQuitGroup(long gid, String uri) throws ResourceException {
        resource("/groups/" + gid + "/members/" + uri + "/actions/quit").post("{}");
    }

    public void addGroupAdmin(long gid, String... uris) throws ResourceException {
        Map<String, Object> body = new HashMap<>();
        body.put("uris", Arrays.asList(uris));
        resource("/groups/" + gid + "/admins").post(body);
    }

    public void cancelGroupAdmin(long gid, String uri) throws ResourceException {
        resource("/groups/" + gid + "/admins/" + uri).delete();
    }

    public ResultGetGroupNoticeList getGroupNoticeList(long gid, int offset, int limit) {
        try {
            return resource("/groups/" + gid + "/notices?$offset=" + offset + "&$limit=" + limit)
                    .get(ResultGetGroupNoticeList.class);
        } catch (ResourceException e) {
            Logger.w(TAG, "getGroupNoticeList: " + e.getMessage());
            return null;
        }
    }

    public GroupNotice postGroupNotice(long gid, PostGroupNotice notice) throws ResourceException {
        return resource("/groups/" + gid + "/notices").post(notice, GroupNotice.class);
    }

    public void modifyGroupNotice(long gid, long noticeId, PostGroupNotice notice) throws ResourceException {
        resource("/groups/" + gid + "/notices/" + noticeId).put(notice);
    }

    public GroupNotice deleteGroupNotice(long gid, long noticeId, PostGroupNotice notice) throws ResourceException {
        return resource("/groups/" + gid + "/notices/" + noticeId).delete(GroupNotice.class);
    }

    public ResultUserReq userJoinGroupReq(long gid, String remark) throws ResourceException {
        Map<String, Object> body = new HashMap<>();
        body.put("remark", remark);
        return resource("/groups/" + gid + "/requests").post(body, ResultUserReq.class);
    }

    public ResultGroupRequestList getGroupJoinRequestList(long gid, int offset, int limit) {
        try {
            return resource("/groups/" + gid + "/requests?$offset=" + offset + "&$limit=" + limit)
                    .get(ResultGroupRequestList.class);
        } catch (ResourceException e) {
            Logger.w(TAG, "getGroupJoinRequestList: " + e.getMessage());
            return null;
        }
    }

    /** An admin agrees to or refuses a user's request to join. */
    public void approveGroup(String uri, long gid, PatchGroupApproveCont approve) throws ResourceException {
        resource("/groups/" + gid + "/requests/" + uri).patch(approve);
    }

    /** The user agrees to or refuses an invitation into the group. */
    public void userConfirmGroupInvitees(long gid, UserConfirmGroupInviteesCont confirm) throws ResourceException {
        resource("/groups/" + gid + "/invitations/actions/confirm").post(confirm);
    }

    public ResultSearchGroupList searchGroup(long gid) throws ResourceException {
        return resource("/groups/actions/search?gid=" + gid).get(ResultSearchGroupList.class);
    }

    public ResultSearchGroupList searchGroupByKeyword(String keyword, int offset, int limit) throws ResourceException {
        return resource("/groups/actions/search?keyword=" + android.net.Uri.encode(keyword)
                + "&$offset=" + offset + "&$limit=" + limit).get(ResultSearchGroupList.class);
    }

    public ResultSearchGroupList userSearchGroup(int type, String target, int offset, int limit) {
        try {
            return resource("/groups/actions/search?type=" + type + "&keyword=" + android.net.Uri.encode(target)
                    + "&$offset=" + offset + "&$limit=" + limit).get(ResultSearchGroupList.class);
        } catch (ResourceException e) {
            Logger.w(TAG, "userSearchGroup: " + e.getMessage());
            return null;
        }
    }

    public ResultGetRecomGroupList getRecomGroupList(long offset, long limit) throws ResourceException {
        return resource("/groups/recommends?$offset=" + offset + "&$limit=" + limit).get(ResultGetRecomGroupList.class);
    }

    public ResultGroupSynRev getGroupSynRev(String uri) throws ResourceException {
        return resource("/users/" + uri + "/groups/rev").get(ResultGroupSynRev.class);
    }

    public ResultGroupSyn getGroupSyn(String uri, long rev, long limit) throws ResourceException {
        return resource("/users/" + uri + "/groups/syn?rev=" + rev + "&$limit=" + limit).get(ResultGroupSyn.class);
    }

    public ResultGroupSynInfoRev getGroupSynInfoRev(String gid) throws ResourceException {
        return resource("/groups/" + gid + "/rev").get(ResultGroupSynInfoRev.class);
    }

    public ResultGroupMemberSyn getGroupMemberSyn(long gid, long rev, long limit) throws ResourceException {
        return resource("/groups/" + gid + "/members/syn?rev=" + rev + "&$limit=" + limit).get(ResultGroupMemberSyn.class);
    }

    public ResultRelatedGroupList getRelatedGroups(String uri, int offset, int limit) throws ResourceException {
        return resource("/users/" + uri + "/related_groups?$offset=" + offset + "&$limit=" + limit)
                .get(ResultRelatedGroupList.class);
    }

    public void deleteRelatedGroup(String uri, long gid) throws ResourceException {
        resource("/users/" + uri + "/related_groups/" + gid).delete();
    }

    /** The session of the group's shared files. */
    public GroupFileSession getGroupsContentSession(long gid) {
        return session("/groups/" + gid + "/content/session");
    }

    /** The session under which the group's avatar is uploaded. */
    public GroupFileSession getGroupsAvatarSession(long gid) {
        return session("/groups/" + gid + "/avatar/session");
    }

    private GroupFileSession session(String path) {
        try {
            return resource(path).post("{}", GroupFileSession.class);
        } catch (ResourceException e) {
            Logger.w(TAG, path + ": " + e.getMessage());
            return null;
        }
    }
}
