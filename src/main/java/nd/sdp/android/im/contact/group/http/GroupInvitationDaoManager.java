package nd.sdp.android.im.contact.group.http;

import com.nd.android.coresdk.common.ClientResourceTool;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.sdk.group.invitation.CsSession;
import nd.sdp.android.im.sdk.group.invitation.Invitation;
import nd.sdp.android.im.sdk.group.invitation.ModifyInvitationParam;

/**
 * The invitations of groups on the group service: a group's invitation, its change, the session
 * for its QR code picture, and joining a group by an invitation.
 */
public final class GroupInvitationDaoManager {
    private GroupInvitationDaoManager() {
    }

    private static ClientResource resource(String path) {
        ClientResource resource = new ClientResource(GroupFactory.getBaseUrl() + path);
        ClientResourceTool.addContactHeader(resource);
        return resource;
    }

    public static Invitation getInvitation(String gid) throws ResourceException {
        return resource("/groups/" + gid + "/invitation").get(Invitation.class);
    }

    public static Invitation modifyInvitation(String gid, ModifyInvitationParam param) throws ResourceException {
        return resource("/groups/" + gid + "/invitation").put(param, Invitation.class);
    }

    public static CsSession getSession(String gid) throws ResourceException {
        return resource("/groups/" + gid + "/invitation/session").post("{}", CsSession.class);
    }

    /** Joins the group of an invitation; the session names the group. */
    public static void accept(String session) throws ResourceException {
        resource("/groups/" + session + "/invitation/actions/accept").post("{}");
    }
}
