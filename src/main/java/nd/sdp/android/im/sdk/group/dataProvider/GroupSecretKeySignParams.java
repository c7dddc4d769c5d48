/*
 * POST body for the download-sign request, serialized by Jackson as a single dentry_id key.
 */
package nd.sdp.android.im.sdk.group.dataProvider;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class GroupSecretKeySignParams {
    @JsonProperty("dentry_id")
    private String dentryId;

    public GroupSecretKeySignParams(String dentryId) {
        this.dentryId = dentryId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
