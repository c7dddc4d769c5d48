package com.nd.hy.android.e.exam.center.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the exams the user has taken part in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyExamList implements Serializable {

    @JsonProperty("total")
    private int totalCount;

    @JsonProperty("items")
    private List<UserExam> items;

    public int getTotalCount() {
        return totalCount;
    }

    public List<UserExam> getItems() {
        return items;
    }

    /**
     * An exam the user has taken part in, with the user's standing in it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UserExam implements Serializable {

        @JsonProperty("exam_id")
        private String examId;

        @JsonProperty("name")
        private String name;

        @JsonProperty("begin_time")
        private String beginTime;

        @JsonProperty("end_time")
        private String endTime;

        public String getExamId() {
            return examId;
        }

        public String getName() {
            return name;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
