package nd.sdp.android.im.contact.psp.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * How many users follow an official account.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OfficialAccountFollowInfo {
    @JsonProperty("follow_count")
    private long follow_count;

    public OfficialAccountFollowInfo() {
    }

    public long getFollow_count() {
        return follow_count;
    }
}
