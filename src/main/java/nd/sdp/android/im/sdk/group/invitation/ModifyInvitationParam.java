/*
 * Carries the fields for changing a group invitation. Jackson reads and writes the annotated
 * fields directly, and every getter is marked JsonIgnore, so only the field names such as img_list
 * and video_list appear in JSON. The policy is kept as its String form:
 * setPolicy(GroupInvitationPolicy) stores the enum's value, and getPolicy converts back through
 * GroupInvitationPolicy.getByValue.
 */
package nd.sdp.android.im.sdk.group.invitation;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.List;

import nd.sdp.android.im.sdk.group.enumConst.GroupInvitationPolicy;

/**
 * 修改入群通告参数类
 *
 */

public class ModifyInvitationParam implements Serializable{


    /**
     * No-argument constructor used by Jackson and Java serialization; every field starts as null,
     * and days starts as 0.
     */
    public ModifyInvitationParam() {
    }

    /**
     * text
     */
    @JsonProperty("text")
    private String text;
    /**
     * 邀请函会关联的图片列表
     */
    @JsonProperty("img_list")
    @JsonDeserialize( contentAs = String.class )
    private List<String> images;
    /**
     * 邀请函会关联的视频列表
     */
    @JsonProperty("video_list")
    @JsonDeserialize( contentAs = InvitationVideo.class )
    private List<InvitationVideo> videos;
    /**
     * 入群策略
     */
    @JsonProperty("policy")
    private String policy;
    /**
     * 邀请函有效期天数
     */
    @JsonProperty("days")
    private int days;



    @JsonIgnore
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @JsonIgnore
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    @JsonIgnore
    public List<InvitationVideo> getVideos() {
        return videos;
    }

    public void setVideos(List<InvitationVideo> videos) {
        this.videos = videos;
    }

    @JsonIgnore
    public GroupInvitationPolicy getPolicy() {
        return GroupInvitationPolicy.getByValue(this.policy);
    }

    /**
     * Stores the enum's string value; a null argument throws NullPointerException.
     */
    public void setPolicy(GroupInvitationPolicy groupInvitationPolicy){
        this.policy = groupInvitationPolicy.getValue();
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    @JsonIgnore
    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }
}
