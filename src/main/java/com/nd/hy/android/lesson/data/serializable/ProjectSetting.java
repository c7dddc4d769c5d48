package com.nd.hy.android.lesson.data.serializable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.lesson.data.model.converter.ConvertUtils;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.io.Serializable;
import java.util.List;

/**
 * A project setting of a course and whether it is on (status 1).
 */
public class ProjectSetting implements Serializable {

    @JsonProperty("type")
    private String type;
    @JsonProperty("status")
    private int status;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class ProjectSettinggListConverter extends TypeConverter<String, List<ProjectSetting>> {

        @Override
        public String getDBValue(List<ProjectSetting> model) {
            return ConvertUtils.getDBValue(model);
        }

        @Override
        public List<ProjectSetting> getModelValue(String data) {
            return ConvertUtils.getModelListValue(data, ProjectSetting.class);
        }
    }
}
