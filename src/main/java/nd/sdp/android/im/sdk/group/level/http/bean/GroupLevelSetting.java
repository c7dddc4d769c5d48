package nd.sdp.android.im.sdk.group.level.http.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A group level as the group service defines it: id, number, name and icon.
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
