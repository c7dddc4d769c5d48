/*
 * Holds one user's state in a single level of a level game, parsed from JSON: passed and unlocked
 * flags, a progress value and a star level, plus audit fields. Jackson fills it through the
 * @JsonProperty keys and getters expose the values. UserLevelResult uses this type for both the
 * current level and the next level.
 */
package com.nd.ele.android.barrier.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class UserLevel {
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

    @JsonProperty("level_game_id")

    private String levelGameId;

    @JsonProperty("level_id")

    private String levelId;

    @JsonProperty("user_id")

    private long userId;

    /**
     * passed and unlocked are separate flags, and nothing here keeps them consistent with each
     * other; both default to false when absent.
     */
    @JsonProperty("passed")

    private boolean passed;

    /**
     * progress and star_level are ints taken as sent, with 0 when the key is missing.
     */
    @JsonProperty("progress")

    private int progress;

    @JsonProperty("unlocked")

    private boolean unlocked;

    @JsonProperty("star_level")

    private int starLevel;

    public UserLevel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getStarLevel() {
        return starLevel;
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

    public long getUserId() {
        return userId;
    }

    public String getLevelId() {
        return levelId;
    }

    public int getProgress() {
        return progress;
    }

    public String getId() {
        return id;
    }

    public String getLevelGameId() {
        return levelGameId;
    }

    public boolean isPassed() {
        return passed;
    }

    public long getCreateUser() {
        return createUser;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

}
