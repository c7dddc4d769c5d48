package com.nd.hy.android.elearning.specialtycourse.module;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * The user's progress in a plan: credits got and needed, the title got, the user's photo.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserSpecialtyPlanProgressVo implements Serializable {

    @JsonProperty("user_score")
    private double userScore;
    @JsonProperty("pass_score")
    private double passScore;
    @JsonProperty("achieve")
    private String achieve;
    @JsonProperty("user_photo")
    private String userPhoto;

    public double getUserScore() {
        return userScore;
    }

    public void setUserScore(double userScore) {
        this.userScore = userScore;
    }

    public double getPassScore() {
        return passScore;
    }

    public void setPassScore(double passScore) {
        this.passScore = passScore;
    }

    public String getAchieve() {
        return achieve;
    }

    public void setAchieve(String achieve) {
        this.achieve = achieve;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }
}
