package nd.sdp.android.im.contact.group.http;

import com.nd.android.coresdk.common.ClientResourceTool;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.model.JoinOrder;
import nd.sdp.android.im.contact.group.model.ModelGroupJoinPolicy;
import nd.sdp.android.im.contact.group.model.ModelModifyGroupJoinPolicyParam;
import nd.sdp.android.im.contact.group.model.ResultUserReq;
import nd.sdp.android.im.sdk.group.invitation.CsSession;
import nd.sdp.android.im.sdk.group.verifyStrategy.JoinOrderInfo;
import nd.sdp.android.im.sdk.group.verifyStrategy.JoinPolicyTempList;
import nd.sdp.android.im.sdk.group.verifyStrategy.JoinRequest;

/**
 * Joining groups on the group service: a group's join policy and its change, the policy
 * templates, requests under a policy, orders to pay for joining, and the session for a request's
 * attachment.
 */
public final class GroupJoinDaoManager {
    private GroupJoinDaoManager() {
    }

    private static ClientResource resource(String path) {
        ClientResource resource = new ClientResource(GroupFactory.getBaseUrl() + path);
        ClientResourceTool.addContactHeader(resource);
        return resource;
    }

    public static ModelGroupJoinPolicy getJoinPolicy(String gid) throws ResourceException {
        return resource("/groups/" + gid + "/join_policy").get(ModelGroupJoinPolicy.class);
    }

    public static ModelGroupJoinPolicy modifyJoinPolicy(String gid, ModelModifyGroupJoinPolicyParam param) throws ResourceException {
        return resource("/groups/" + gid + "/join_policy").put(param, ModelGroupJoinPolicy.class);
    }

    public static JoinPolicyTempList getJoinPolicyTemplist(int offset, int limit) throws ResourceException {
        return resource("/join_policy_templates?$offset=" + offset + "&$limit=" + limit).get(JoinPolicyTempList.class);
    }

    /** A template by its path on the group service. */
    public static ModelGroupJoinPolicy getJoinPolicyTemp(String path) throws ResourceException {
        return resource(path).get(ModelGroupJoinPolicy.class);
    }

    public static ResultUserReq joinGroupRequest(String gid, JoinRequest request) throws ResourceException {
        return resource("/groups/" + gid + "/requests").post(request, ResultUserReq.class);
    }

    public static JoinOrderInfo joinOrder(String gid, JoinOrder order) throws ResourceException {
        return resource("/groups/" + gid + "/join_orders").post(order, JoinOrderInfo.class);
    }

    public static CsSession getJoinSession(String sessionId) throws ResourceException {
        return resource("/join_sessions/" + sessionId).get(CsSession.class);
    }
}
