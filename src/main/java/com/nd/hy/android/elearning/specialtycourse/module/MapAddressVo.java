package com.nd.hy.android.elearning.specialtycourse.module;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * The learning map's address ({specialty_plan_id} in it stands for the plan), and the plan's progress shown with it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MapAddressVo implements Serializable {

    @JsonProperty("map_url")
    private String mapUrl;
    @JsonIgnore
    private UserSpecialtyPlanProgressVo userSpecialtyPlanProgressVo;

    public String getMapUrl() {
        return mapUrl;
    }

    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }

    public UserSpecialtyPlanProgressVo getUserSpecialtyPlanProgressVo() {
        return userSpecialtyPlanProgressVo;
    }

    public void setUserSpecialtyPlanProgressVo(UserSpecialtyPlanProgressVo userSpecialtyPlanProgressVo) {
        this.userSpecialtyPlanProgressVo = userSpecialtyPlanProgressVo;
    }
}
