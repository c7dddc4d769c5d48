package com.nd.hy.android.elearning.specialtycourse.module;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * A learning unit on the map: its id, kind and title, whether it is locked, and the units to learn first.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WebMapLearningUnitVo implements Serializable {

    @JsonProperty("unit_id")
    private String unitId;
    @JsonProperty("unit_type")
    private String unitType;
    @JsonProperty("title")
    private String title;
    @JsonProperty("lock")
    private boolean lock;
    @JsonProperty("pre_learning_units")
    private List<PreLearningUnits> preLearningUnits;

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public List<PreLearningUnits> getPreLearningUnits() {
        return preLearningUnits;
    }

    public void setPreLearningUnits(List<PreLearningUnits> preLearningUnits) {
        this.preLearningUnits = preLearningUnits;
    }

    /** A unit to learn first: its kind, title, the user's progress (100 done) and status (0 not passed). */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PreLearningUnits implements Serializable {

        @JsonProperty("pre_unit_type")
        private String preUnitType;
        @JsonProperty("title")
        private String title;
        @JsonProperty("progress")
        private int progress;
        @JsonProperty("status")
        private int status;

        public String getPreUnitType() {
            return preUnitType;
        }

        public void setPreUnitType(String preUnitType) {
            this.preUnitType = preUnitType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

    }
}
