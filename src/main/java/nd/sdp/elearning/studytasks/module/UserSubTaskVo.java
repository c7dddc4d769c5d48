package nd.sdp.elearning.studytasks.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * A sub-task of a study task (a course, an exam or another activity to finish), as the task
 * service sends it; cached in the user_sub_task_vo table by user and task.
 */
public class UserSubTaskVo extends BaseModel implements Serializable {

    @JsonProperty("sub_task_id")
    private String subTaskId;
    @JsonProperty("task_id")
    private String taskId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("cover")
    private String cover;
    @JsonProperty("content")
    private SubTaskContent subTaskContent;
    @JsonProperty("type")
    private String type;
    @JsonProperty("period")
    private int period;
    @JsonProperty("sort")
    private int sort;
    @JsonProperty("activity_id")
    private String activityId;
    @JsonProperty("user_id")
    private Long userId;
    @JsonProperty("end_time")
    private String endTime;
    @JsonProperty("status")
    private int status;
    @JsonProperty("web_link")
    private String webLink;
    @JsonProperty("link")
    private String link;
    @JsonProperty("lock")
    private boolean lock;
    @JsonProperty("ended")
    private boolean ended;
    @JsonProperty("tag")
    private String tag;

    public String getSubTaskId() {
        return subTaskId;
    }

    public void setSubTaskId(String subTaskId) {
        this.subTaskId = subTaskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public SubTaskContent getSubTaskContent() {
        return subTaskContent;
    }

    public void setSubTaskContent(SubTaskContent subTaskContent) {
        this.subTaskContent = subTaskContent;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public boolean isEnded() {
        return ended;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
