/*
 * Holds one JSON record linking a business course to a level game. Jackson fills the private
 * fields through their @JsonProperty keys, and callers read them only through getters because
 * there are no setters. The nested level_game object is parsed into a full LevelGame.
 */
package com.nd.ele.android.barrier.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class BusinessCourseLevelGame {

    @JsonProperty("id")

    private String id;
    @JsonProperty("create_time")

    private String createTime;
    @JsonProperty("create_user")

    private long createUser;
    @JsonProperty("update_time")

    private String updateTime;
    @JsonProperty("update_user")

    private long updateUser;

    @JsonProperty("business_course_id")

    private String businessCourseId;

    @JsonProperty("level_game")
    private LevelGame levelGame;


    /**
     * A key missing from the JSON leaves this at 0, and leaves enabled at false, because primitive
     * fields cannot hold null.
     */
    @JsonProperty("progress_condition")

    private int progressCondition;

    @JsonProperty("enabled")

    private boolean enabled;

    /**
     * Jackson needs this no-argument constructor to create the object before it sets the fields;
     * the if block never runs because Boolean.FALSE unboxes to false.
     */
    public BusinessCourseLevelGame() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getProgressCondition() {
        return progressCondition;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public long getUpdateUser() {
        return updateUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getBusinessCourseId() {
        return businessCourseId;
    }

    public String getId() {
        return id;
    }

    public long getCreateUser() {
        return createUser;
    }

    public LevelGame getLevelGame() {
        return levelGame;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
