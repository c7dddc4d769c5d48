package nd.sdp.elearning.studytasks.module;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A study task of the user's task list page (its name, requirement, period, end and state, and the
 * page it opens), as the task list service sends it; a list of them is cached as one column of
 * UserLearningTaskEntity.
 */
public class UserLearningTaskVo implements Serializable {

    @JsonProperty("task_id")
    private String taskId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("intro")
    private String intro;
    @JsonProperty("task_require")
    private String taskRequire;
    @JsonProperty("period")
    private int period;
    @JsonProperty("end_time")
    private String endTime;
    @JsonProperty("status")
    private int status;
    @JsonProperty("cmp")
    private String cmp;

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

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getTaskRequire() {
        return taskRequire;
    }

    public void setTaskRequire(String taskRequire) {
        this.taskRequire = taskRequire;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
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

    public String getCmp() {
        return cmp;
    }

    public void setCmp(String cmp) {
        this.cmp = cmp;
    }
}
