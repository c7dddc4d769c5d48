package nd.sdp.android.im.sdk.group.level.Dispatch;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.level.http.bean.GroupLevelSetting;

/**
 * A group's rise to a higher level, as the system message tells it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DispatchGroupLevelUpgrade {
    @JsonProperty("group")
    private Group group;
    @JsonProperty("setting")
    private GroupLevelSetting setting;

    public DispatchGroupLevelUpgrade() {
    }

    public Group getGroup() {
        return group;
    }

    public GroupLevelSetting getSetting() {
        return setting;
    }
}
