package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A user's answer to an invitation into a group: 1 agrees, 0 refuses.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserConfirmGroupInviteesCont {
    @JsonProperty("agree")
    private int agree;

    public UserConfirmGroupInviteesCont() {
    }

    public int getAgree() {
        return agree;
    }

    public void setAgree(int agree) {
        this.agree = agree;
    }
}
