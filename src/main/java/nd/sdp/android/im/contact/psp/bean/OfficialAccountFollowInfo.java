package nd.sdp.android.im.contact.psp.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * How many users follow an official account, and whether the account shows it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OfficialAccountFollowInfo {
    @JsonProperty("follow_count")
    private long follow_count;
    @JsonProperty("visible")
    private boolean visible;

    public OfficialAccountFollowInfo() {
    }

    public long getFollow_count() {
        return follow_count;
    }

    /** Whether the account shows how many users follow it. */
    public boolean isVisible() {
        return visible;
    }
}
