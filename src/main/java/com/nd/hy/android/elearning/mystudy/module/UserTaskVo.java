package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.mystudy.store.converter.ConvertUtils;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.io.Serializable;
import java.util.List;

/**
 * A study task of the user, as the task service sends it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserTaskVo implements Serializable {

    @JsonProperty("task_id")
    private String taskId;
    @JsonProperty("task_name")
    private String taskName;
    @JsonProperty("task_cover")
    private String taskCover;
    @JsonProperty("sub_task_count")
    private int subTaskCount;
    @JsonProperty("status")
    private int status;
    @JsonProperty("end_time")
    private String endTime;

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskCover() {
        return taskCover;
    }

    public int getSubTaskCount() {
        return subTaskCount;
    }

    public int getStatus() {
        return status;
    }

    public String getEndTime() {
        return endTime;
    }

    /** Stores a page of tasks as one text column. */
    public static class ListConverter extends TypeConverter<String, List<UserTaskVo>> {

        @Override
        public String getDBValue(List<UserTaskVo> model) {
            return ConvertUtils.getDBValue(model);
        }

        @Override
        public List<UserTaskVo> getModelValue(String data) {
            return ConvertUtils.getModelListValue(data, UserTaskVo.class);
        }
    }
}
