package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A page of the requests to join a group.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGroupRequestList {
    @JsonProperty("items")
    private List<GroupRequest> groupRequests;
    @JsonProperty("count")
    private int count;

    public ResultGroupRequestList() {
    }

    public List<GroupRequest> getGroupRequests() {
        return groupRequests;
    }

    public int getCount() {
        return count;
    }
}
