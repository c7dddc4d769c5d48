/*
 * Serializable view object for one resource in a lesson list. It holds ids (user, business course,
 * lesson, knowledge, resource), a name, an int type and live-status code, counts, a duration, list
 * head/tail flags and an ExtendData bag. getTypeStr turns the int type into a label. equals and
 * hashCode identify an item solely by resourceId plus lessonId, so other fields do not affect set
 * or map lookups.
 */
package com.nd.hy.android.lesson.core.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class PlatformResourceVo implements Serializable {
    /**
     * VIDEO
     */
    public static final int TYPE_VIDEO = 0;
    /**
     * DOCUMENT
     */
    public static final int TYPE_DOCUMENT = 1;
    /**
     * URL
     */
    public static final int TYPE_URL = 3;
    /**
     * EXERCISE
     */
    public static final int TYPE_EXERCISE = 9;
    public static final int TYPE_EXAM = 10;
    /** 直播 */
    public static final int TYPE_LIVE = 17;

    /** 直播尚未开始 */
    public static final int STATUS_NOT_STARTED = 0;

    /** 直播正在进行中 */
    public static final int STATUS_LIVE = 1;

    /** 直播结束, 但无课程回放 */
    public static final int STATUS_FINISHED_NO_RECORD = 2;

    /** 直播结束, 课程回放正在生成 */
    public static final int STATUS_FINISHED_RECORD_IN_PREPERATION = 5;

    /** 直播结束, 课程回放已经生成 */
    public static final int STATUS_FINISHED_RECORD_READY = 6;


    /**
     * Defaults to false and takes no part in equals or hashCode.
     */
    private boolean isFromKnowledge;

    public PlatformResourceVo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setFromKnowledge(boolean fromKnowledge) {
        isFromKnowledge = fromKnowledge;
    }

    public boolean isFromKnowledge() {
        return isFromKnowledge;
    }

    /**
     * listHead and listTail default to false and change only through their setters; no method here
     * derives them from list position.
     */
    private boolean listHead;
    private boolean listTail;
    /**
     * 直播开始时间
     */
    private String liveStartTime;

    public String getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(String liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public boolean isListHead() {
        return listHead;
    }

    public void setListHead(boolean listHead) {
        this.listHead = listHead;
    }

    public boolean isListTail() {
        return listTail;
    }

    public void setListTail(boolean listTail) {
        this.listTail = listTail;
    }

    private String userId;

    private String businessCourseId;
    private String lessonId;
    private String knowledgeId;
    private String resourceId;
    private String name;

    private int type;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    private int questionCount;
    /**
     * 总页数
     */
    private int pageCount;

    /**
     * 视频/音频播放时长
     */
    private long duration;

    /**
     * 二级个性化接口
     */
    @JsonIgnore
    private ExtendData exData = new ExtendData();
    /**
     * 状态
     */
    private int status;

    /**
     * Unlike type, cataType has no label mapping here; it is stored and returned as given.
     */
    private int cataType;

    /**
     * 应用追加的资源地址
     */
    private String urlLocation;
    public String getBusinessCourseId() {
        return businessCourseId;
    }

    public void setBusinessCourseId(String businessCourseId) {
        this.businessCourseId = businessCourseId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Maps the int type to a label: TYPE_DOCUMENT (1) gives LESSON_DOCUMENT, TYPE_VIDEO (0) gives
     * LESSON_VIDEO and TYPE_EXAM (10) gives LESSON_EXERCISE. Every other value, including
     * TYPE_EXERCISE (9), TYPE_URL (3) and TYPE_LIVE (17), falls to LESSON_UNKNOWN; for example,
     * type 9 returns LESSON_UNKNOWN.
     */
    public String getTypeStr() {
        String typeStr;
        switch (type) {
            case TYPE_DOCUMENT:
                typeStr = "LESSON_DOCUMENT";
                break;
            case TYPE_VIDEO:
                typeStr = "LESSON_VIDEO";
                break;
            case TYPE_EXAM:
                typeStr = "LESSON_EXERCISE";
                break;
            default:
                typeStr = "LESSON_UNKNOWN";
                break;
        }
        return typeStr;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Any int is accepted; the named STATUS_* codes are 0, 1, 2, 5 and 6.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getCataType() {
        return cataType;
    }

    public void setCataType(int cataType) {
        this.cataType = cataType;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public String getUrlLocation() {
        return urlLocation;
    }

    public void setUrlLocation(String urlLocation) {
        this.urlLocation = urlLocation;
    }

    public ExtendData getExData() {
        return exData;
    }

    public void setExData(ExtendData exData) {
        this.exData = exData;
    }

    @Override
    public boolean equals(Object o) {
        // Two objects are equal only when this object's resourceId and lessonId are both non-null
        // and equal the other's. If either is null here, the result is false whatever o holds.
        // Example: ids ("r1","l1") and ("r1","l1") are equal even when names differ, while
        // ("r1","l1") and ("r1","l2") are not.
        boolean result = false;
        if (o != null && o instanceof PlatformResourceVo) {
            PlatformResourceVo newObj = (PlatformResourceVo) o;
            if (this.resourceId != null
                    && this.resourceId.equals(newObj.getResourceId()) &&
                    this.lessonId != null
                    && this.lessonId.equals(newObj.getLessonId())) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Combines the same two ids as equals, using the 31 multiplier and treating null as 0, so
        // objects that compare equal always hash alike. Example: resourceId null and lessonId null
        // give 0; resourceId null with lessonId "a" gives "a".hashCode().
        int result = resourceId != null ? resourceId.hashCode() : 0;
        result = 31 * result + (lessonId != null ? lessonId.hashCode() : 0);
        return result;
    }

}
