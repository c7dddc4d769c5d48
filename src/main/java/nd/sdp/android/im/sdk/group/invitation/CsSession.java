package nd.sdp.android.im.sdk.group.invitation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A content service session of a group's invitation, for uploading its QR code picture.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CsSession implements nd.sdp.android.im.sdk.fileTransmit.ISession {
    @JsonProperty("session")
    private String session;
    @JsonProperty("sessions")
    private String sessions;
    @JsonProperty("path")
    private String path;
    @JsonProperty("expire_at")
    private long expireAt;

    public CsSession() {
    }

    @Override
    public String getSession() {
        return session;
    }

    public String getSessions() {
        return sessions;
    }

    @Override
    public String getPath() {
        return path;
    }

    public long getExpireAt() {
        return expireAt;
    }
}
