package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * What became of the users invited into a group: added at once, waiting for their confirmation, or refused.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGroupInvite {
    @JsonProperty("added_uids")
    private List<String> added_uids;
    @JsonProperty("unconfirmed")
    private List<String> unconfirmed;
    @JsonProperty("unaccepted_uids")
    private List<String> unaccepted_uids;

    public ResultGroupInvite() {
    }

    public List<String> getAdded_uids() {
        return added_uids;
    }

    public List<String> getUnconfirmed() {
        return unconfirmed;
    }

    public List<String> getUnaccepted_uids() {
        return unaccepted_uids;
    }
}
