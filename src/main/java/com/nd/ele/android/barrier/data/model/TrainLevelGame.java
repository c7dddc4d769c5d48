/*
 * Holds the JSON record that binds a training to a level game: audit fields, the enabled flag and
 * the nested LevelGame. Jackson fills the fields and getters expose them.
 */
package com.nd.ele.android.barrier.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 类描述：关卡活动模型
 */
public class TrainLevelGame {

    @JsonProperty("id")

    private String id;

    @JsonProperty("train_id")

    private String trainId;

    @JsonProperty("enabled")

    private boolean enabled;

    @JsonProperty("create_user")

    private long createUser;

    @JsonProperty("create_time")

    private String createTime;

    @JsonProperty("update_time")

    private String updateTime;

    @JsonProperty("update_user")

    private long updateUser;

    /**
     * Parsed as a full LevelGame object; it is null if the level_game key is absent.
     */
    @JsonProperty("level_game")

    private LevelGame levelGame;

    /**
     * No-argument constructor for Jackson; the Boolean.FALSE branch never runs.
     */
    public TrainLevelGame() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getId() {
        return id;
    }

    public String getTrainId() {
        return trainId;
    }

    public LevelGame getLevelGame() {
        return levelGame;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getCreateUser() {
        return createUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public long getUpdateUser() {
        return updateUser;
    }
}
