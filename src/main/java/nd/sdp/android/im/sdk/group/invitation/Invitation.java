package nd.sdp.android.im.sdk.group.invitation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import nd.sdp.android.im.sdk.group.enumConst.GroupInvitationPolicy;

/**
 * A group's invitation: its text, pictures and videos, who may join by it, how many days it lasts and its address.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Invitation implements java.io.Serializable {
    @JsonProperty("text")
    private String text;
    @JsonProperty("img_list")
    private List<String> images;
    @JsonProperty("video_list")
    private List<InvitationVideo> videos;
    @JsonProperty("policy")
    private String policy;
    @JsonProperty("days")
    private int days;
    @JsonProperty("url")
    private String url;
    @JsonProperty("default_img")
    private String defaultImg;
    @JsonProperty("end_time")
    private long endTime;
    @JsonProperty("update_time")
    private long updateTime;

    public Invitation() {
    }

    public String getText() {
        return text;
    }

    public List<String> getImages() {
        return images;
    }

    public List<InvitationVideo> getVideos() {
        return videos;
    }

    public GroupInvitationPolicy getPolicy() {
        return GroupInvitationPolicy.getByValue(policy);
    }

    public int getDays() {
        return days;
    }

    public String getUrl() {
        return url;
    }

    public String getDefaultImg() {
        return defaultImg;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
