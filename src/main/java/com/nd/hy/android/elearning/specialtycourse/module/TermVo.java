package com.nd.hy.android.elearning.specialtycourse.module;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * A term (or chapter) of a plan: its name and summary, the credits it asks and the user has, whether the user passed it, what it gives.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TermVo implements Serializable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("term_name")
    private String termName;
    @JsonProperty("summary")
    private String summary;
    @JsonProperty("pass_required_score")
    private double pass_required_score;
    @JsonProperty("pass_optional_score")
    private double pass_optional_score;
    @JsonProperty("user_required_score")
    private double userRequiredScore;
    @JsonProperty("user_optional_score")
    private double userOptionalScore;
    @JsonProperty("pass")
    private boolean pass;
    @JsonProperty("achieve")
    private String achieve;
    @JsonProperty("points")
    private int points;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTermName() {
        return termName;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public double getPass_required_score() {
        return pass_required_score;
    }

    public void setPass_required_score(double pass_required_score) {
        this.pass_required_score = pass_required_score;
    }

    public double getPass_optional_score() {
        return pass_optional_score;
    }

    public void setPass_optional_score(double pass_optional_score) {
        this.pass_optional_score = pass_optional_score;
    }

    public double getUserRequiredScore() {
        return userRequiredScore;
    }

    public void setUserRequiredScore(double userRequiredScore) {
        this.userRequiredScore = userRequiredScore;
    }

    public double getUserOptionalScore() {
        return userOptionalScore;
    }

    public void setUserOptionalScore(double userOptionalScore) {
        this.userOptionalScore = userOptionalScore;
    }

    public boolean isPass() {
        return pass;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }

    public String getAchieve() {
        return achieve;
    }

    public void setAchieve(String achieve) {
        this.achieve = achieve;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}
