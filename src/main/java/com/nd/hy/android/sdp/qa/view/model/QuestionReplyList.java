/*
 * Models a page of replies: a total and a list of ReplyItem entries, read through a getter that
 * hands out a fresh copy. ReplyItem holds one reply as JSON fields: ids, creator and answer-author
 * user info, acceptance flag, content, pictures, routing strings, times and like state. It also
 * holds an index with no JSON name. Acceptance is stored as an int and read as a boolean through
 * isAnswerAccepted. setVip and setIconType write into the held UcUserInfo rather than into
 * ReplyItem, so userInfo must be set before they are called.
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.sdp.qa.view.model.vip.VipParams;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class QuestionReplyList {

    @JsonProperty("total")
    private int total;//总计消息,

    @JsonProperty("items")
    private List<ReplyItem> replyList;//消息内容,

    public int getTotal() {
        return total;
    }

    public List<ReplyItem> getReplyList() {
        // Returns a new ArrayList over the same ReplyItem objects, so adding or removing entries
        // in the result leaves the stored list unchanged; a null list is returned as null.
        return replyList == null ? null : new ArrayList<>(replyList);
    }

    public QuestionReplyList() {
        // Boolean.FALSE unboxes to false, so the print never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static class ReplyItem implements Serializable {

        @JsonProperty("id")
        private String replyId;//回复id,

        @JsonProperty("create_user")
        private long uid;//用户id,

        @JsonProperty("display_user")
        private UcUserInfo userInfo;//回复用户信息,

        /**
         * Kept apart from userInfo; setVip and setIconType touch only userInfo, never this object.
         */
        @JsonProperty("answer_display_user")
        private UcUserInfo answerUserInfo;//回复的答案用户信息,

        @JsonProperty("question_id")
        private String questionId;//回复所属的问题id,

        /**
         * Stored as an int; isAnswerAccepted turns it into a boolean.
         */
        @JsonProperty("accepted")
        private int accepted;//是否采纳 1=已采纳 0=未采纳,

        @JsonProperty("title")
        private String title;//标题,

        /**
         * Primitive int, so it reads 0 when not set.
         */
        @JsonProperty("reply_count")
        private int reply_count;

        public int getReply_count() {
            return reply_count;
        }

        public void setReply_count(int reply_count) {
            this.reply_count = reply_count;
        }

        @JsonProperty("is_current_user_like")
        private boolean is_current_user_like;//当前用户是否点赞

        @JsonProperty("like_count")
        private int like_count;//总计点赞量

        /**
         * The accessor is named is_current_user_like(), paired with setIs_current_user_like.
         */
        public boolean is_current_user_like() {
            return is_current_user_like;
        }

        public void setIs_current_user_like(boolean is_current_user_like) {
            this.is_current_user_like = is_current_user_like;
        }

        public int getLike_count() {
            return like_count;
        }

        public void setLike_count(int like_count) {
            this.like_count = like_count;
        }

        @JsonProperty("answer_to_id")
        private String answerToId;// 回复的答案id,

        @JsonProperty("answer_object")
        private String answerObject;// 回复的回复内容,

        @JsonProperty("content")
        private String content;//回复内容,


        @JsonProperty("attach_pictures")
        private List<AttachImageUrl> attachImageUrls;//图片

        @JsonProperty("biz_url")
        private String bizUrl;//业务路由,
        @JsonProperty("biz_param")
        private String bizParam;//业务参数,
        @JsonProperty("biz_view")
        private String bizView;//页面路由

        @JsonProperty("create_time")
        private String createTime;

        @JsonProperty("update_time")
        private String updateTime;

        /**
         * Starts at 0, not -1 as in QuestionItem, so an unset index reads the same as position 0.
         */
        private int index;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public ReplyItem() {
            // Boolean.FALSE unboxes to false, so the print never runs.
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void setReplyId(String replyId) {
            this.replyId = replyId;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }


        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setAccepted(int accepted) {
            this.accepted = accepted;
        }


        public void setTitle(String title) {
            this.title = title;
        }

        public void setAnswerToId(String answerToId) {
            this.answerToId = answerToId;
        }

        public void setAnswerObject(String answerObject) {
            this.answerObject = answerObject;
        }


        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserInfo(UcUserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public void setAnswerUserInfo(UcUserInfo answerUserInfo) {
            this.answerUserInfo = answerUserInfo;
        }


        public int getAccepted() {
            return accepted;
        }

        /**
         * True only for exactly 1: accepted 1 gives true, while 0, 2 or any other value gives
         * false.
         */
        public boolean isAnswerAccepted() {
            return accepted == 1;
        }

        public String getTitle() {
            return title;
        }


        public String getAnswerToId() {
            return answerToId;
        }

        public String getAnswerObject() {
            return answerObject;
        }

        public UcUserInfo getAnswerUserInfo() {
            return answerUserInfo;
        }

        public String getReplyId() {
            return replyId;
        }

        public long getUid() {
            return uid;
        }

        public String getQuestionId() {
            return questionId;
        }

        public String getContent() {
            return content;
        }

        public UcUserInfo getUserInfo() {
            return userInfo;
        }


        public void setContent(String content) {
            this.content = content;
        }

        public String getBizUrl() {
            return bizUrl;
        }

        public void setBizUrl(String bizUrl) {
            this.bizUrl = bizUrl;
        }

        public String getBizParam() {
            return bizParam;
        }

        public void setBizParam(String bizParam) {
            this.bizParam = bizParam;
        }

        public String getBizView() {
            return bizView;
        }

        public void setBizView(String bizView) {
            this.bizView = bizView;
        }

        public List<AttachImageUrl> getAttachImageUrls() {
            // Returns the stored list itself, not a copy.
            return attachImageUrls;
        }

        public void setAttachImageUrls(List<AttachImageUrl> attachImageUrls) {
            this.attachImageUrls = attachImageUrls;
        }

        /**
         * Forwards to userInfo.setVip; if userInfo was never set, this throws
         * NullPointerException.
         */
        public void setVip(VipParams vip){
            userInfo.setVip(vip);
        }
        /**
         * Writes the icon through userInfo.setIcon and, like setVip, throws NullPointerException
         * when userInfo is null.
         */
        public void setIconType(String iconType){
            userInfo.setIcon(iconType);
        }

    }
}
