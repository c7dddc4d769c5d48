package nd.sdp.android.im.contact.psp.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import nd.sdp.android.im.sdk.fileTransmit.ISession;

/**
 * The content service session of an official account's files.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OfficalAccountSession implements ISession {
    @JsonProperty("session")
    private String session;
    @JsonProperty("path")
    private String path;

    public OfficalAccountSession() {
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
