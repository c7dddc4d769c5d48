package nd.sdp.elearning.autoform.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A file uploaded to the content service for an upload field, as the form's data keeps it.
 */
public class FileInfo implements Serializable {
    private String filename;
    private String path;
    @SerializedName("dentry_id")
    private String dentryId;
    @SerializedName("server_name")
    private String serverName;
    private long size;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDentryId() {
        return dentryId;
    }

    public void setDentryId(String dentryId) {
        this.dentryId = dentryId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
