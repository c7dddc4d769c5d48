/*
 * Key-value provider that takes a JSON string with session_id, ticket, group_id and dentry_id and
 * asks the server to sign a group file download. getString parses the input, builds the group's
 * encrypted-download action URL with the session id and ticket as query values, and POSTs a
 * GroupSecretKeySignParams body carrying the dentry id. It returns the response body as a string.
 * Blank input, bad JSON, missing required values or a ResourceException all give "".
 */
package nd.sdp.android.im.sdk.group.dataProvider;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.contact.group.GroupFactory;
import com.nd.android.coresdk.common.ClientResourceTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据group id和dentry id，生成签名的数据
 * com.nd.module_im.group.dataProvider.GroupSecretKeySignDataProvider
 */
public class GroupSecretKeySignDataProvider extends KvDataProviderBase {

    public GroupSecretKeySignDataProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void upDate(Map<String, String> arg0) {

    }

    @Override
    public void upDate(String arg0, String arg1) {

    }

    @Override
    public List<String> getProviderFilter() {
        return null;
    }

    @Override
    public String getProviderName() {
        return "com.nd.module_im.group.dataProvider.GroupSecretKeySignDataProvider";
    }

    @Override
    public String getString(String json) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }

        String sessionId;
        String ticket;
        String gid;
        String dentryId;
        try {
            JSONObject object = new JSONObject(json);
            // optString returns an empty string for missing keys, so the emptiness check below
            // also catches keys that are absent.
            sessionId = object.optString("session_id");
            ticket = object.optString("ticket");
            gid = object.optString("group_id");
            dentryId = object.optString("dentry_id");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        // session_id, ticket and group_id are required; dentry_id is not checked and is sent as it
        // is.
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(ticket)
                || TextUtils.isEmpty(gid)) {
            return "";
        }
        // With group_id "42" the path becomes
        // "/enc/groups/42/actions/download?session_id=…&ticket=…" after the replacements below.
        String path = "/enc/groups/_gid_/actions/download" +
                "?session_id=_session_id_" +
                "&ticket=_ticket_";
        // The placeholders are replaced literally; the query values are URL encoded.
        String url = GroupFactory.getBaseUrl() + path.replace("_gid_", gid)
                .replace("_session_id_", Uri.encode(sessionId))
                .replace("_ticket_", Uri.encode(ticket));
        ClientResource clientResource = new ClientResource(url);
        // Contact headers must be added before the POST is sent.
        ClientResourceTool.addContactHeader(clientResource);

        String signString;
        try {
            // The response body is returned as raw text without parsing.
            signString = clientResource.post(new GroupSecretKeySignParams(dentryId), String.class);
        } catch (ResourceException e) {
            e.printStackTrace();
            return "";
        }
        return signString;
    }

    @Override
    public Float getFloat(String arg0) throws NumberFormatException {
        return null;
    }

    @Override
    public Integer getInt(String arg0) throws NumberFormatException {
        return null;
    }

    @Override
    public Long getLong(String arg0) throws NumberFormatException {
        return null;
    }
}
