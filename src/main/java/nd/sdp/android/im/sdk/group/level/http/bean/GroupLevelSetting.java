package nd.sdp.android.im.sdk.group.level.http.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A group level as the group service defines it: id, number, name, icon, and the privileges it
 * grants (the seats of a group meeting).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupLevelSetting {
    @JsonProperty("level_id")
    private int levelID;
    @JsonProperty("level_num")
    private int levelNum;
    @JsonProperty("level_name")
    private String levelName;
    @JsonProperty("level_icon")
    private LevelIcon levelIcon;
    @JsonProperty("priviledge_meeting_capacity")
    private Capacity priviledgeMeetingCapacity;

    public GroupLevelSetting() {
    }

    public int getLevelID() {
        return levelID;
    }

    public int getLevelNum() {
        return levelNum;
    }

    public String getLevelName() {
        return levelName;
    }

    public LevelIcon getLevelIcon() {
        return levelIcon;
    }

    public Capacity getPriviledgeMeetingCapacity() {
        return priviledgeMeetingCapacity;
    }

    /** A privilege's count: how many the level grants (limit) and the most any level grants (bound). */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Capacity {
        @JsonProperty("limit")
        private int limit;
        @JsonProperty("bound")
        private int bound;

        public int getLimit() {
            return limit;
        }

        public int getBound() {
            return bound;
        }
    }

    /** The icon of a level, by device. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LevelIcon {
        @JsonProperty("mobile_url")
        private String mobileUrl;

        public String getMobileUrl() {
            return mobileUrl;
        }
    }
}
