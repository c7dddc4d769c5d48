package nd.sdp.elearning.studytasks.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

import nd.sdp.elearning.studytasks.utils.ConvertUtils;

/**
 * A task of the user's study task list, as the task list service sends it; cached in the
 * user_task_vo table (user_id and task_id pick a user's row) and, as a list, inside a cached page
 * of tasks.
 */
public class UserTaskVo extends BaseModel implements Serializable {

    @JsonProperty("user_task_id")
    private String userTaskId;
    @JsonProperty("task_id")
    private String taskId;
    @JsonProperty("user_id")
    private long userId;
    @JsonProperty("task_name")
    private String taskName;
    @JsonProperty("task_intro")
    private String taskIntro;
    @JsonProperty("task_cover")
    private String taskCover;
    @JsonProperty("order_require")
    private int orderRequire;
    @JsonProperty("sub_task_count")
    private int subTaskCount;
    @JsonProperty("status")
    private int status;
    @JsonProperty("start_time")
    private String startTime;
    @JsonProperty("end_time")
    private String endTime;
    @JsonProperty("start_learn_time")
    private String startLearnTime;
    @JsonProperty("last_learn_time")
    private String lastLearnTime;
    @JsonProperty("is_read")
    private int isRead;

    public String getUserTaskId() {
        return userTaskId;
    }

    public void setUserTaskId(String userTaskId) {
        this.userTaskId = userTaskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskIntro() {
        return taskIntro;
    }

    public void setTaskIntro(String taskIntro) {
        this.taskIntro = taskIntro;
    }

    public String getTaskCover() {
        return taskCover;
    }

    public void setTaskCover(String taskCover) {
        this.taskCover = taskCover;
    }

    public int getOrderRequire() {
        return orderRequire;
    }

    public void setOrderRequire(int orderRequire) {
        this.orderRequire = orderRequire;
    }

    public int getSubTaskCount() {
        return subTaskCount;
    }

    public void setSubTaskCount(int subTaskCount) {
        this.subTaskCount = subTaskCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartLearnTime() {
        return startLearnTime;
    }

    public void setStartLearnTime(String startLearnTime) {
        this.startLearnTime = startLearnTime;
    }

    public String getLastLearnTime() {
        return lastLearnTime;
    }

    public void setLastLearnTime(String lastLearnTime) {
        this.lastLearnTime = lastLearnTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    /** Stores a list of UserTaskVo as one text column (the page of tasks it belongs to). */
    public static class UserTaskVoConverter extends TypeConverter<String, List<UserTaskVo>> {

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
