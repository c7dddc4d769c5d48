package nd.sdp.android.im.sdk.group.sysMsg;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the members a group system message names: the uris of its "members" array.
 */
public final class SysMsgJsonHelper {
    private SysMsgJsonHelper() {
    }

    public static List<String> getUidsFromJson(JSONObject message) {
        List<String> uids = new ArrayList<>();
        JSONArray members = message == null ? null : message.optJSONArray("members");
        if (members == null) {
            return uids;
        }
        for (int i = 0; i < members.length(); i++) {
            String uid = members.optString(i);
            if (!uid.isEmpty()) {
                uids.add(uid);
            }
        }
        return uids;
    }
}
