package nd.sdp.android.im.sdk.group.level.http.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The group levels of the group service: those in use and those expired.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupLevelInfoList {
    @JsonProperty("items")
    private List<GroupLevelSetting> items;
    @JsonProperty("expires")
    private List<GroupLevelSetting> expires;

    public GroupLevelInfoList() {
    }

    public List<GroupLevelSetting> getItems() {
        return items;
    }

    public List<GroupLevelSetting> getExpires() {
        return expires;
    }
}
