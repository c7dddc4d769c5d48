package nd.sdp.android.im.sdk.group.invitation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A video an invitation into a group shows: the video, its picture and name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvitationVideo implements java.io.Serializable {
    @JsonProperty("video")
    private String video;
    @JsonProperty("img")
    private String img;
    @JsonProperty("name")
    private String name;

    public InvitationVideo() {
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }
}
