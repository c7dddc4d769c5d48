/*
 * Models a level game as read from JSON. Jackson creates it and its nested classes with their
 * no-argument constructors and fills the private fields by their @JsonProperty keys; callers then
 * read the values through getters. Three nested static classes hold the visible_config,
 * level_config and affiliated_config objects, and the level_config array becomes a list of
 * LevelConfigItem. BusinessCourseLevelGame, TrainLevelGame, CommonLevelGame and UserLevelResult
 * all refer to this type.
 */
package com.nd.ele.android.barrier.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class LevelGame {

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

    /**
     * level_count is read separately from level_config, so nothing here ties the count to the size
     * of that list.
     */
    @JsonProperty("level_count")

    private int levelCount;
    @JsonProperty("name")

    private String name;
    @JsonProperty("context_id")

    private String contextId;
    @JsonProperty("cover")

    private String cover;
    @JsonProperty("cover_url")

    private String coverUrl;
    @JsonProperty("action_rule_link")

    private String actionRuleLink;
    @JsonProperty("description")

    private String description;

    /**
     * This flag and the two flags below default to false when their keys are absent from the JSON.
     */
    @JsonProperty("progress_enable")
    private boolean progressEnable;

    @JsonProperty("rank_enable")
    private boolean rankEnable;

    @JsonProperty("road_map_enable")
    private boolean roadMapEnable;

    @JsonProperty("visible_config")

    private VisibleConfig visibleConfig;

    /**
     * The list is null when the key is missing or holds JSON null, and empty for an empty array.
     * getLevelConfig returns this same list object, so changes made through it alter this
     * instance.
     */
    @JsonProperty("level_config")

    private List<LevelConfigItem> levelConfig;

    @JsonProperty("enabled")

    private boolean enabled;

    @JsonProperty("affiliated_config")
    private AffiliatedConfig   affiliatedConfig;
    @JsonProperty("user_count")

    private int userCount;

    /**
     * Stored as a long like the user ids, so values outside the int range survive parsing.
     */
    @JsonProperty("project_id")

    private long projectId;

    public LevelGame() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isRankEnable() {
        return rankEnable;
    }

    public boolean isRoadMapEnable() {
        return roadMapEnable;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getActionRuleLink() {
        return actionRuleLink;
    }

    public String getDescription() {
        return description;
    }

    public List<LevelConfigItem> getLevelConfig() {
        return levelConfig;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getLevelCount() {
        return levelCount;
    }

    public String getCover() {
        return cover;
    }

    public boolean isProgressEnable() {
        return progressEnable;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public long getUpdateUser() {
        return updateUser;
    }

    public long getProjectId() {
        return projectId;
    }

    public String getName() {
        return name;
    }

    public VisibleConfig getVisibleConfig() {
        return visibleConfig;
    }

    public String getContextId() {
        return contextId;
    }

    public String getId() {
        return id;
    }

    public long getCreateUser() {
        return createUser;
    }

    public AffiliatedConfig getAffiliatedConfig() {
        return affiliatedConfig;
    }

    public int getUserCount() {
        return userCount;
    }

    /**
     * Maps visible_config as an int type and a list of numeric node ids; a missing nodes key
     * leaves the list null.
     */
    public static class VisibleConfig {
        @JsonProperty("type")
        private int type;
        @JsonProperty("nodes")
        private List<Long> nodes;

        public VisibleConfig() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * One element of the level_config array, pairing star_level with correct_rate, both as ints.
     */
    public static class LevelConfigItem {
        @JsonProperty("star_level")
        private int starLevel;
        @JsonProperty("correct_rate")
        private int correctRate;

        public LevelConfigItem() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Maps affiliated_config as two long values; missing keys leave them at 0.
     */
    public static class AffiliatedConfig {
        @JsonProperty("affiliated_org_node")
        private long affiliatedOrgNode;
        @JsonProperty("affiliated_org_root")
        private long affiliatedOrgRoot;

        public AffiliatedConfig() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
