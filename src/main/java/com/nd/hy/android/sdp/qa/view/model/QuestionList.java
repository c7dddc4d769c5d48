/*
 * Models one page of questions: a total count and a list of QuestionItem entries, with the list
 * copied on the way in and on the way out so callers never hold the stored list. QuestionItem
 * holds one question's JSON fields plus local-only fields (index, module names) and a raw biz_data
 * string. getBizDataBean turns that string into a BizData with Jackson on first use and caches it,
 * so later reads reuse the same object. Empty biz_data or a parse error yields null.
 */
package com.nd.hy.android.sdp.qa.view.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class QuestionList implements Serializable {

    /**
     * Kept as given and never recomputed from the list, so it can differ from
     * getQuestionItemList().size().
     */
    @JsonProperty("total")
    private int total;//总计消息,

    @JsonProperty("items")
    private List<QuestionItem> questionItemList;//消息内容,

    public QuestionList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setQuestionItemList(List<QuestionItem> questionItemList) {
        // Null stays null rather than becoming an empty list, so getQuestionItemList can return
        // null and callers must check for it.
        if (questionItemList == null) {
            this.questionItemList = null;
        } else {
            // Shallow copy: a new ArrayList over the same QuestionItem objects, so editing an item
            // shows in both lists while adding or removing entries in the caller's list does not.
            this.questionItemList = new ArrayList<>(questionItemList);
        }
    }

    public List<QuestionItem> getQuestionItemList() {
        // Each call builds a new list; with 20 stored items, two calls give two distinct
        // 20-element lists over the same items, and add or remove on either never reaches the
        // stored list.
        return questionItemList == null ? null : new ArrayList<>(questionItemList);
    }

    /**
     * One question. Most fields map to JSON names; index, firstModuleName, secondModuleName and
     * bizDataBean have none and are filled only by code in this class or its setters.
     */
    public static class QuestionItem implements Serializable {

        @JsonProperty("id")
        private String questionId;//问答id,

        /**
         * A long read from create_user, so it is 0 when no value was set.
         */
        @JsonProperty("create_user")
        private long uid;//用户id,

        @JsonProperty("display_user")
        private UcUserInfo userInfo;//用户信息,

        @JsonProperty("target_id")
        private String targetId;//来源id (课程id/下载地址),

        @JsonProperty("target_name")
        private String targetName;//来源名称,


        @JsonProperty("title")
        private String title;//标题,

        @JsonProperty("content")
        private String content;//问答内容,

        @JsonProperty("answer_count")
        private int replyCount;//回复量,

        /**
         * Starts at -1 until setIndex runs, so an unset index can be told apart from position 0.
         */
        private int index = -1;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public boolean isCurrentUserFollow() {
            return isCurrentUserFollow;
        }

        public void setCurrentUserFollow(boolean currentUserFollow) {
            isCurrentUserFollow = currentUserFollow;
        }

        @JsonProperty("is_current_user_answer")
        private boolean isCurUserReply;//当前用户是否已回复,

        @JsonProperty("count_question_by_month")
        private int curMonthCounts;//本月提问量,

        @JsonProperty("follow_count")
        private int followCount;// 被关注量,

        @JsonProperty("is_current_user_follow")
        private boolean isCurrentUserFollow;// 当前用户是否已关注,

        /**
         * No JSON name, so only setFirstModuleName fills it; the same holds for secondModuleName.
         */
        private String firstModuleName;//一级模块名称

        private String secondModuleName;//二级模块名称


        @JsonProperty("course_name")
        private String courseName;//课程名称


        @JsonProperty("create_time")
        private String createTime;//创建时间
        @JsonProperty("custom_id")
        private String customId;//子模块编码,
        @JsonProperty("custom_type")
        private String customType;//子类型,
        /**
         * The annotation value is the exact key matched in JSON, so it must keep the spelling
         * resourse_name.
         */
        @JsonProperty("resourse_name")
        private String resourse_name;//目标名称,

        @JsonProperty("last_answer_time")
        private String lastAnswerTime;//最后一次回答时间

        @JsonProperty("context_id")
        private String contextId;//关联场景id,

        @JsonProperty("accepted_answer_id")
        private String acceptedAnswerId;//已采纳的答案id


        @JsonProperty("biz_url")
        private String bizUrl;//业务路由,
        @JsonProperty("biz_param")
        private String bizParam;//业务参数,
        @JsonProperty("biz_view")
        private String bizView;//页面路由
        @JsonProperty("attach_pictures")
        private List<AttachImageUrl> attachImageUrls;//图片


        /**
         * Raw JSON text; getBizDataBean parses it on demand rather than when the item is filled.
         */
        @JsonProperty("biz_data")
        private String biz_data;//biz_data

        /**
         * Cache for the parsed biz_data; it has no JSON name and only getBizDataBean assigns it.
         */
        private BizData bizDataBean;

        public QuestionItem() {
            // Boolean.FALSE unboxes to false, so the print never runs.
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getCustomId() {
            return customId;
        }

        public void setCustomId(String customId) {
            this.customId = customId;
        }

        public String getCustomType() {
            return customType;
        }

        public void setCustomType(String customType) {
            this.customType = customType;
        }

        public void setTargetName(String targetName) {
            this.targetName = targetName;
        }

        public void setAcceptedAnswerId(String acceptedAnswerId) {
            this.acceptedAnswerId = acceptedAnswerId;
        }

        public int getFollowCount() {
            return followCount;
        }

        public void setFollowCount(int followCount) {
            this.followCount = followCount;
        }

        public void setContextId(String contextId) {
            this.contextId = contextId;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getAcceptedAnswerId() {
            return acceptedAnswerId;
        }


        public String getContextId() {
            return contextId;
        }

        public String getTitle() {
            return title;
        }


        public String getCourseName() {
            return courseName;
        }

        public String getQuestionId() {
            return questionId;
        }

        public long getUid() {
            return uid;
        }

        public String getTargetId() {
            return targetId;
        }

        public String getTargetName() {
            return targetName;
        }

        /**
         * Returns targetName, the same value as getTargetName.
         */
        public String getFrom() {
            return targetName;
        }

        public String getContent() {
            return content;
        }

        public int getReplyCount() {
            return replyCount;
        }

        public int getCurMonthCounts() {
            return curMonthCounts;
        }

        public UcUserInfo getUserInfo() {
            return userInfo;
        }

        public boolean isCurUserReply() {
            return isCurUserReply;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setReplyCount(int replyCount) {
            this.replyCount = replyCount;
        }

        public void setCurUserReply(boolean curUserReply) {
            isCurUserReply = curUserReply;
        }

        public String getFirstModuleName() {
            return firstModuleName;
        }

        public String getSecondModuleName() {
            return secondModuleName;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public void setCurMonthCounts(int curMonthCounts) {
            this.curMonthCounts = curMonthCounts;
        }

        public void setUserInfo(UcUserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public void setFirstModuleName(String firstModuleName) {
            this.firstModuleName = firstModuleName;
        }

        public void setSecondModuleName(String secondModuleName) {
            this.secondModuleName = secondModuleName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getLastAnswerTime() {
            return lastAnswerTime;
        }

        public void setLastAnswerTime(String lastAnswerTime) {
            this.lastAnswerTime = lastAnswerTime;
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

        /**
         * Returns the stored list itself, unlike the outer getQuestionItemList, so edits to the
         * result change this item.
         */
        public List<AttachImageUrl> getAttachImageUrls() {
            return attachImageUrls;
        }

        public void setAttachImageUrls(List<AttachImageUrl> attachImageUrls) {
            this.attachImageUrls = attachImageUrls;
        }

        public String getBiz_data() {
            return biz_data;
        }

        /**
         * Replacing biz_data does not clear bizDataBean, so once a bean is cached getBizDataBean
         * keeps returning it for any later non-empty biz_data.
         */
        public void setBiz_data(String biz_data) {
            this.biz_data = biz_data;
        }

        public String getResourse_name() {
            return resourse_name;
        }

        public void setResourse_name(String resourse_name) {
            this.resourse_name = resourse_name;
        }

        public BizData getBizDataBean() {
            // Checked before the cache, so a null or empty biz_data returns null even if a bean
            // was parsed earlier.
            if (TextUtils.isEmpty(biz_data)) return null;
            if (bizDataBean == null) {
                // A new ObjectMapper is created only on a cache miss, so the parse runs once per
                // item after it succeeds.
                ObjectMapper mapper = new ObjectMapper();
                try {
                    bizDataBean = mapper.readValue(biz_data, BizData.class);
                } catch (IOException e) {
                    // The stack trace is printed and null returned; bizDataBean stays null, so the
                    // next call tries to parse again.
                    e.printStackTrace();
                    return null;
                }
                return bizDataBean;
            }
            return bizDataBean;
        }

    }
}
