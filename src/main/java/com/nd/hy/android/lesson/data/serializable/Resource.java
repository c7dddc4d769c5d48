/*
 * Describes one courseware resource as read from JSON. It holds an id, page count and duration,
 * live start and end times and address, two free-form info maps, and exam settings with a nested
 * ExamRuleValue. Unlike the list converters elsewhere, ResourceConverter stores a single Resource
 * as one JSON object in a text column and reads it back through ConvertUtils.getModelValue.
 */
package com.nd.hy.android.lesson.data.serializable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.lesson.data.model.converter.ConvertUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.io.Serializable;
import java.util.Map;

/**
 * 课件资源
 *
 */
public class Resource implements Serializable {

    /**
     * The key "id" is bound to resourceId, so the accessors say resourceId while the JSON says id.
     */
    @JsonProperty("id")
    private String resourceId;
    @JsonProperty("page_count")
    private int pageCount;
    /**
     * A long, so durations beyond the int range survive the round trip; a missing key leaves 0.
     */
    @JsonProperty("duration")
    private long duration;
    @JsonProperty("live_start_time")
    private String liveStartTime; // 直播开始时间
    /**
     * A raw Map, so Jackson fills it with whatever the JSON object holds, nested objects included
     * as maps, with no typed checks.
     */
    @JsonProperty("record_info")
    private Map recordInfo;// 三分屏课件资源
    @JsonProperty("third_party_info")
    private Map thirdPartyInfo;// 第三方信息
    @JsonProperty("live_end_time")
    private String liveEndTime; // 直播结束时间
    @JsonProperty("location")
    private String location; // 回放或直播地址

    @JsonProperty("exam_id")
    private String examId;
    @JsonProperty("rule_type")
    private String ruleType;
    /**
     * Nested object parsed into ExamRuleValue, whose own question_count is separate from the
     * top-level questionCount field below.
     */
    @JsonProperty("rule_value")
    private ExamRuleValue ruleValue;
    /**
     * Bound to the top-level "question_count" key of the resource, not the one inside rule_value.
     */
    @JsonProperty("question_count")
    private int questionCount;

    public Resource() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public void setRuleValue(ExamRuleValue ruleValue) {
        this.ruleValue = ruleValue;
    }

    public String getExamId() {
        return examId;
    }

    public String getRuleType() {
        return ruleType;
    }

    public ExamRuleValue getRuleValue() {
        return ruleValue;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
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

    public String getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(String liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public Map getRecordInfo() {
        return recordInfo;
    }

    public void setRecordInfo(Map recordInfo) {
        this.recordInfo = recordInfo;
    }

    public Map getThirdPartyInfo() {
        return thirdPartyInfo;
    }

    public void setThirdPartyInfo(Map thirdPartyInfo) {
        this.thirdPartyInfo = thirdPartyInfo;
    }

    public String getLiveEndTime() {
        return liveEndTime;
    }

    public void setLiveEndTime(String liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public static class ResourceConverter extends TypeConverter<String, Resource> {
        public ResourceConverter() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getDBValue(Resource model) {
            return ConvertUtils.getDBValue(model);
        }

        @Override
        public Resource getModelValue(String data) {
            // Uses getModelValue, which reads with its own new ObjectMapper; empty text or a parse
            // failure gives null.
            return ConvertUtils.getModelValue(data, Resource.class);
        }
    }
}
