package com.nd.hy.e.train.certification.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * The hours of required and optional courses an exam of a training asks for first.
 */
public class ExamAccessRule implements Serializable {

    @JsonProperty("require_hour")
    private double requireHour;

    @JsonProperty("option_hour")
    private double optionHour;

    public double getRequireHour() {
        return requireHour;
    }

    public void setRequireHour(double requireHour) {
        this.requireHour = requireHour;
    }

    public double getOptionHour() {
        return optionHour;
    }

    public void setOptionHour(double optionHour) {
        this.optionHour = optionHour;
    }


}
