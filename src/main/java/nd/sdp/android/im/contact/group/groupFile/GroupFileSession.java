package nd.sdp.android.im.contact.group.groupFile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import nd.sdp.android.im.sdk.fileTransmit.ISession;

/**
 * The content service session of a group's shared files.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupFileSession implements ISession {
    @JsonProperty("session")
    private String session;
    @JsonProperty("path")
    private String path;

    public GroupFileSession() {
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
