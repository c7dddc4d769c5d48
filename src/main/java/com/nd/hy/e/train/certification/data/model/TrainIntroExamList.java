package com.nd.hy.e.train.certification.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A page of a training's exams and how many there are in all.
 */
public class TrainIntroExamList implements Serializable {

    @JsonProperty("total")
    private int total;

    @JsonProperty("items")
    private java.util.List<TrainIntroExam> exams;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public java.util.List<TrainIntroExam> getExams() {
        return exams;
    }

    public void setExams(java.util.List<TrainIntroExam> exams) {
        this.exams = exams;
    }


}
