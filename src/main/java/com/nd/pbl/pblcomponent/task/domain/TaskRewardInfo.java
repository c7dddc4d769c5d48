package com.nd.pbl.pblcomponent.task.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The user's rewards (usertasks rewards): the user and each reward, taken (done) or to take.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskRewardInfo {
    @JsonProperty("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    /** The answer: the user and the rewards. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result {
        @JsonProperty("user")
        private TaskListInfo.User user;
        @JsonProperty("dataobj")
        private Dataobj[] dataobj;

        public TaskListInfo.User getUser() {
            return user;
        }

        public Dataobj[] getDataobj() {
            return dataobj;
        }
    }

    /** A reward: the task it is for, its count (number) and state. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Dataobj {
        @JsonProperty("task_code")
        private String taskCode;
        @JsonProperty("number")
        private String number;
        @JsonProperty("name")
        private String name;
        @JsonProperty("status")
        private String status;
        @JsonProperty("target")
        private String target;
        @JsonProperty("end_date")
        private String endDate;
        @JsonProperty("action_rewards")
        private TaskListInfo.ActionReward[] actionRewards;
        @JsonProperty("auth_rewards")
        private TaskListInfo.AuthReward[] authRewards;

        public String getTaskCode() {
            return taskCode;
        }

        public String getNumber() {
            return number;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public String getTarget() {
            return target;
        }

        public String getEndDate() {
            return endDate;
        }

        public TaskListInfo.ActionReward[] getActionRewards() {
            return actionRewards;
        }

        public TaskListInfo.AuthReward[] getAuthRewards() {
            return authRewards;
        }
    }
}
