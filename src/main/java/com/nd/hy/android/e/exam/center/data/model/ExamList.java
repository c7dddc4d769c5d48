package com.nd.hy.android.e.exam.center.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A page of exams of the exam center (its list, the competitions, the samples' lists).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamList implements Serializable {

    @JsonProperty("total")
    private int totalCount;

    @JsonProperty("items")
    private List<Exam> items;

    public int getTotalCount() {
        return totalCount;
    }

    public List<Exam> getItems() {
        return items;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Exam implements Serializable {

        @JsonProperty("exam_id")
        private String examId;

        @JsonProperty("title")
        private String title;

        @JsonProperty("cover_url")
        private String coverUrl;

        @JsonProperty("status")
        private String status;

        @JsonProperty("begin_time")
        private String beginTime;

        @JsonProperty("end_time")
        private String endTime;

        @JsonProperty("end_answer_time")
        private String endAnswerTime;

        @JsonProperty("duration")
        private int duration;

        @JsonProperty("examinee_count")
        private int examineeCount;

        @JsonProperty("paper_location")
        private int paperLocation;

        @JsonProperty("type")
        private String type;

        @JsonProperty("sub_type")
        private int subType;

        public String getExamId() {
            return examId;
        }

        public String getTitle() {
            return title;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getStatus() {
            return status;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getEndAnswerTime() {
            return endAnswerTime;
        }

        public int getDuration() {
            return duration;
        }

        public int getExamineeCount() {
            return examineeCount;
        }

        public int getPaperLocation() {
            return paperLocation;
        }

        public String getType() {
            return type;
        }

        public int getSubType() {
            return subType;
        }
    }
}
