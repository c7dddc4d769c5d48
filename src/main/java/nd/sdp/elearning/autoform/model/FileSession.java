package nd.sdp.elearning.autoform.model;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

/**
 * An upload session of the content service that the form service hands out: the session, the
 * service's name and the folder the files go to.
 */
public class FileSession {
    private UUID session;
    @SerializedName("service_name")
    private String serviceName;
    private String path;

    public UUID getSession() {
        return session;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getPath() {
        return path;
    }
}
