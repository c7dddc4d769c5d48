package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A request to join a group.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupRequest {
    @JsonProperty("gid")
    private long gid;
    @JsonProperty("uri")
    private String uri;
    @JsonProperty("reason")
    private String reason;
    @JsonProperty("status")
    private int status;
    @JsonProperty("time")
    private long time;

    public GroupRequest() {
    }

    public long getGid() {
        return gid;
    }

    public String getUri() {
        return uri;
    }

    public String getReason() {
        return reason;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }
}
