package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An order to pay for joining a group: its type, the client's address and the reason.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JoinOrder {
    @JsonProperty("type")
    private String type;
    @JsonProperty("ip")
    private String ip;
    @JsonProperty("reason")
    private String reason;

    public JoinOrder() {
    }

    public JoinOrder(String type, String ip, String reason) {
        this.type = type;
        this.ip = ip;
        this.reason = reason;
    }

    public String getType() {
        return type;
    }

    public String getIp() {
        return ip;
    }

    public String getReason() {
        return reason;
    }
}
