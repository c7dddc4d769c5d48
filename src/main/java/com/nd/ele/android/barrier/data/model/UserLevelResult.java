/*
 * Gathers one JSON response into a single object: the user's exam session, the current and next
 * level state, the next level's periodic exam session, the level game, a list of ModuleSetting
 * entries and the remaining chance count. Jackson maps each key to its field, and the getters
 * return the parsed objects directly.
 */
package com.nd.ele.android.barrier.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class UserLevelResult {
    @JsonProperty("user_exam_session_vo")
    private UserExamSession userExamSession;

    @JsonProperty("user_level")
    private UserLevel userLevel;

    @JsonProperty("user_next_level")
    private UserLevel userNextLevel;

    @JsonProperty("next_level_exam_session_vo")
    private PeriodicExamSession nextPeriodicExamSession;

    @JsonProperty("level_game_vo")
    private LevelGame levelGame;

    @JsonProperty("module_setting")
    private List<ModuleSetting> moduleSetting;

    /**
     * remain_chance falls back to 0 when missing, which looks the same as having no chances left.
     * Object fields such as user_next_level become null instead.
     */
    @JsonProperty("remain_chance")
    private int remainChance;

    public UserLevelResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getRemainChance() {
        return remainChance;
    }

    public UserExamSession getUserExamSession() {
        return userExamSession;
    }


    public UserLevel getUserLevel() {
        return userLevel;
    }

    public UserLevel getUserNextLevel() {
        return userNextLevel;
    }

    public PeriodicExamSession getNextPeriodicExamSession() {
        return nextPeriodicExamSession;
    }

    public LevelGame getLevelGame() {
        return levelGame;
    }

    public List<ModuleSetting> getModuleSetting() {
        return moduleSetting;
    }
}
