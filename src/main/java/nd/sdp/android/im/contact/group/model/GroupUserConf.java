package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A user's settings for groups: whether the groups they are in are shown to others.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupUserConf {
    @JsonProperty("privacy")
    private int privacy;

    public GroupUserConf() {
    }

    public int getPrivacy() {
        return privacy;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }
}
