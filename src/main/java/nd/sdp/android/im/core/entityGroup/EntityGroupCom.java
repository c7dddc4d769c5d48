/*
 * Static helpers for group-related REST calls: each request builds a URL from GroupFactory's main
 * group base URL, adds the contact header through ClientResourceTool and reads a typed response,
 * while the file-session lookup delegates to GroupHttpCom.
 */
package nd.sdp.android.im.core.entityGroup;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.android.coresdk.entityGroup.EntityGroup;
import com.nd.android.coresdk.entityGroup.EntityGroupInfo;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.GroupHttpCom;
import nd.sdp.android.im.contact.group.groupFile.GroupFileSession;
import nd.sdp.android.im.contact.group.model.GroupSession;
import com.nd.android.coresdk.common.ClientResourceTool;
import nd.sdp.android.im.core.utils.StringUtils;

/**
 * 跟api 交互的相关实现
 */
@SuppressWarnings("ALL")
public final class EntityGroupCom {
    private EntityGroupCom() {
    }

    public static EntityGroup getEntityGroup(final String conversationId) throws ResourceException {
        // The conversation id is appended to the query as is, and agent_to_user=true is sent on
        // every call.
        String url = GroupFactory.getMainGroupBaseUrl() + "/groups?convid=" + conversationId + "&agent_to_user=true";
        ClientResource clientResource = new ClientResource(url);
        ClientResourceTool.addContactHeader(clientResource);
        EntityGroupInfo result = clientResource.get(EntityGroupInfo.class);
        EntityGroup group = null;
        // A null response body yields null instead of an exception; a ResourceException from the
        // request propagates to the caller.
        if (result != null) {
            group = result.getEntityGroup();
        }
        return group;
    }

    /**
     * 获取 GroupSession
     */
    public static GroupSession getSessionByGid(String gid)
            throws ResourceException {
        // Posts to /groups/{gid}/content/session and maps the response to GroupSession.
        String url = String.format(GroupFactory.getMainGroupBaseUrl() + "/groups/%s/content/session", gid);
        ClientResource resource = new ClientResource(url);
        ClientResourceTool.addContactHeader(resource);
        return resource.post(GroupSession.class);
    }


    public static GroupFileSession getGroupFileSessionByGid(@Nullable String gid) {

        // A null or empty gid returns null without a request; otherwise the string is converted
        // with StringUtils.getLong before the lookup.
        if (TextUtils.isEmpty(gid)) {
            return null;
        }

        long iGid = StringUtils.getLong(gid);
        return GroupHttpCom.getInstance().getGroupsContentSession(iGid);
    }


}
