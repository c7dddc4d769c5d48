package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.mystudy.store.converter.ConvertUtils;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.io.Serializable;
import java.util.List;

/**
 * One of the user's registrations (enrolments): the unit, its type, price, state and how it
 * shows; activeStatus is the list status it was fetched under.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Registration implements Serializable {

    @JsonProperty("unit_id")
    private String unitId;
    @JsonProperty("object_type")
    private String objectType;
    @JsonProperty("custom_type")
    private String customType;
    @JsonProperty("title")
    private String title;
    @JsonProperty("price")
    private String price;
    @JsonProperty("status")
    private int status;
    @JsonProperty("active_status")
    private int activeStatus;
    @JsonProperty("display_info")
    private DisplayInfoVo displayInfoVo;

    public String getUnitId() {
        return unitId;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getCustomType() {
        return customType;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public int getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(int activeStatus) {
        this.activeStatus = activeStatus;
    }

    public DisplayInfoVo getDisplayInfoVo() {
        return displayInfoVo;
    }

    /** Stores a page of registrations as one text column. */
    public static class ListConverter extends TypeConverter<String, List<Registration>> {

        @Override
        public String getDBValue(List<Registration> model) {
            return ConvertUtils.getDBValue(model);
        }

        @Override
        public List<Registration> getModelValue(String data) {
            return ConvertUtils.getModelListValue(data, Registration.class);
        }
    }
}
