package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import nd.sdp.android.im.sdk.fileTransmit.ISession;

/**
 * The content service session of an entity group's files.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupSession implements ISession {
    @JsonProperty("session")
    private String session;
    @JsonProperty("path")
    private String path;

    public GroupSession() {
    }

    @Override
    public String getSession() {
        return session;
    }

    @Override
    public String getPath() {
        return path;
    }
}
