package com.nd.pbl.pblcomponent.task.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The user's tasks (usertasks): the user's level, experience and items, the progress of the
 * tasks (schedules "done/total", shown in message's #schedules#) and each task.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskListInfo {
    @JsonProperty("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    /** The answer: the user, the progress and the tasks. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result {
        @JsonProperty("user")
        private User user;
        @JsonProperty("schedules")
        private String schedules;
        @JsonProperty("message")
        private String message;
        @JsonProperty("dataobj")
        private Dataobj[] dataobj;

        public User getUser() {
            return user;
        }

        public String getSchedules() {
            return schedules;
        }

        public String getMessage() {
            return message;
        }

        public Dataobj[] getDataobj() {
            return dataobj;
        }
    }

    /** The user: VIP marks, level, experience and items. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class User {
        @JsonProperty("vip")
        private String[] vip;
        @JsonProperty("level")
        private Integer level;
        @JsonProperty("exp")
        private Long exp;
        @JsonProperty("items")
        private Item[] items;

        public String[] getVip() {
            return vip;
        }

        public Integer getLevel() {
            return level;
        }

        public Long getExp() {
            return exp;
        }

        public Item[] getItems() {
            return items;
        }
    }

    /** An item the user holds: its icon and count. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Item {
        @JsonProperty("icon")
        private String icon;
        @JsonProperty("value")
        private String value;

        public String getIcon() {
            return icon;
        }

        public String getValue() {
            return value;
        }
    }

    /** A task: its code, kind (cycle), state, progress and rewards. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Dataobj {
        @JsonProperty("task_code")
        private String taskCode;
        @JsonProperty("icon")
        private String icon;
        @JsonProperty("cycle")
        private String cycle;
        @JsonProperty("desc")
        private String desc;
        @JsonProperty("link")
        private String link;
        @JsonProperty("schedule")
        private String schedule;
        @JsonProperty("name")
        private String name;
        @JsonProperty("status")
        private String status;
        @JsonProperty("target")
        private String target;
        @JsonProperty("end_date")
        private String endDate;
        @JsonProperty("action_rewards")
        private ActionReward[] actionRewards;
        @JsonProperty("auth_rewards")
        private AuthReward[] authRewards;

        public String getTaskCode() {
            return taskCode;
        }

        public String getIcon() {
            return icon;
        }

        public String getCycle() {
            return cycle;
        }

        public String getDesc() {
            return desc;
        }

        public String getLink() {
            return link;
        }

        public String getSchedule() {
            return schedule;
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

        public ActionReward[] getActionRewards() {
            return actionRewards;
        }

        public AuthReward[] getAuthRewards() {
            return authRewards;
        }
    }

    /** A reward of a task. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ActionReward {
        @JsonProperty("icon")
        private String icon;
        @JsonProperty("desc")
        private String desc;

        public String getIcon() {
            return icon;
        }

        public String getDesc() {
            return desc;
        }
    }

    /** A reward of a task for VIP users. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AuthReward {
        @JsonProperty("icon")
        private String icon;
        @JsonProperty("desc")
        private String desc;

        public String getIcon() {
            return icon;
        }

        public String getDesc() {
            return desc;
        }
    }
}
