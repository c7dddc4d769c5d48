package com.nd.android.weiboui.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weibo.bean.vote.VoteInfo;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 发布参数: what the compose page hands to the sender (text, pictures, audio, video, vote, place, scope, visibility), kept with the local copy of a post until the server took it.
 */
public class PostParam implements Serializable {
    @JsonProperty("post_type")
    private int postType;
    @JsonProperty("content")
    private String content;
    @JsonProperty("local_create_at")
    private long localCreateAt;
    @JsonProperty("local_img_path_list")
    private ArrayList<AttachInfo> localImgPathList;
    @JsonProperty("audio_info")
    private AttachInfo audioInfo;
    @JsonProperty("video_info")
    private AttachInfo videoInfo;
    @JsonProperty("vote_info")
    private VoteInfo voteInfo;
    @JsonProperty("geo_info")
    private GeoInfo geoInfo;
    @JsonProperty("scope")
    private MicroblogScope scope;
    @JsonProperty("publish_type")
    private int publishType;
    @JsonProperty("forbid_uids")
    private ArrayList<Long> forbidtUids;
    @JsonProperty("permit_uids")
    private ArrayList<Long> permitUids;
    @JsonProperty("addition_json")
    private String additionJson;
    @JsonProperty("layout_id")
    private String layoutId;
    @JsonProperty("microblog_id")
    private String microblogId;
    @JsonProperty("microblog_user_id")
    private long microblogUserId;
    @JsonProperty("compose_more")
    private boolean composeMore;
    @JsonProperty("need_forward_broadcast")
    private boolean needForwardBroadcast;
    @JsonProperty("need_comment_broadcast")
    private boolean needCommentBroadcast;
    @JsonProperty("is_fail_to_send")
    private boolean isFailToSend;

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getLocalCreateAt() {
        return localCreateAt;
    }

    public void setLocalCreateAt(long localCreateAt) {
        this.localCreateAt = localCreateAt;
    }

    public ArrayList<AttachInfo> getLocalImgPathList() {
        return localImgPathList;
    }

    public void setLocalImgPathList(ArrayList<AttachInfo> localImgPathList) {
        this.localImgPathList = localImgPathList;
    }

    public AttachInfo getAudioInfo() {
        return audioInfo;
    }

    public void setAudioInfo(AttachInfo audioInfo) {
        this.audioInfo = audioInfo;
    }

    public AttachInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(AttachInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public VoteInfo getVoteInfo() {
        return voteInfo;
    }

    public void setVoteInfo(VoteInfo voteInfo) {
        this.voteInfo = voteInfo;
    }

    public GeoInfo getGeoInfo() {
        return geoInfo;
    }

    public void setGeoInfo(GeoInfo geoInfo) {
        this.geoInfo = geoInfo;
    }

    public MicroblogScope getScope() {
        return scope;
    }

    public void setScope(MicroblogScope scope) {
        this.scope = scope;
    }

    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public ArrayList<Long> getForbidtUids() {
        return forbidtUids;
    }

    public void setForbidtUids(ArrayList<Long> forbidtUids) {
        this.forbidtUids = forbidtUids;
    }

    public ArrayList<Long> getPermitUids() {
        return permitUids;
    }

    public void setPermitUids(ArrayList<Long> permitUids) {
        this.permitUids = permitUids;
    }

    public String getAdditionJson() {
        return additionJson;
    }

    public void setAdditionJson(String additionJson) {
        this.additionJson = additionJson;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public String getMicroblogId() {
        return microblogId;
    }

    public void setMicroblogId(String microblogId) {
        this.microblogId = microblogId;
    }

    public long getMicroblogUserId() {
        return microblogUserId;
    }

    public void setMicroblogUserId(long microblogUserId) {
        this.microblogUserId = microblogUserId;
    }

    public boolean isComposeMore() {
        return composeMore;
    }

    public void setComposeMore(boolean composeMore) {
        this.composeMore = composeMore;
    }

    public boolean isNeedForwardBroadcast() {
        return needForwardBroadcast;
    }

    public void setNeedForwardBroadcast(boolean needForwardBroadcast) {
        this.needForwardBroadcast = needForwardBroadcast;
    }

    public boolean isNeedCommentBroadcast() {
        return needCommentBroadcast;
    }

    public void setNeedCommentBroadcast(boolean needCommentBroadcast) {
        this.needCommentBroadcast = needCommentBroadcast;
    }

    public boolean isFailToSend() {
        return isFailToSend;
    }

    public void setIsFailToSend(boolean isFailToSend) {
        this.isFailToSend = isFailToSend;
    }
}
