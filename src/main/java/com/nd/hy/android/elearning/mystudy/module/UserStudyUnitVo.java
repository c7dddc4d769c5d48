package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.mystudy.store.converter.ConvertUtils;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A unit of the user's study (a course, a training, a specialty, an exam...): its state, progress
 * and hours, the extras of its type and how it shows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserStudyUnitVo implements Serializable {

    @JsonProperty("unit_id")
    private String unitId;
    @JsonProperty("unit_type")
    private String unitType;
    @JsonProperty("status")
    private int status;
    @JsonProperty("progress")
    private int progress;
    @JsonProperty("had_period")
    private double hadPeriod;
    @JsonProperty("extra")
    private Map<String, Object> extra;
    @JsonProperty("display_info")
    private DisplayInfoVo displayInfoVo;

    public String getUnitId() {
        return unitId;
    }

    public String getUnitType() {
        return unitType;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public double getHadPeriod() {
        return hadPeriod;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    public DisplayInfoVo getDisplayInfoVo() {
        return displayInfoVo;
    }

    /** Stores a page's units as one text column. */
    public static class ListConverter extends TypeConverter<String, List<UserStudyUnitVo>> {

        @Override
        public String getDBValue(List<UserStudyUnitVo> model) {
            return ConvertUtils.getDBValue(model);
        }

        @Override
        public List<UserStudyUnitVo> getModelValue(String data) {
            return ConvertUtils.getModelListValue(data, UserStudyUnitVo.class);
        }
    }
}
