package nd.sdp.android.im.sdk.group.level.Dispatch;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.level.http.bean.GroupLevelSetting;

/**
 * A group's fall to a lower level, as the system message tells it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DispatchGroupLevelDegrade {
    @JsonProperty("group")
    private Group group;
    @JsonProperty("setting")
    private GroupLevelSetting setting;
    @JsonProperty("last_setting")
    private GroupLevelSetting lastSetting;
    /** Why the level fell: 0 the level was changed, 2 it expired, otherwise the group no longer qualifies. */
    @JsonProperty("cause")
    private int cause;

    public DispatchGroupLevelDegrade() {
    }

    public Group getGroup() {
        return group;
    }

    public GroupLevelSetting getSetting() {
        return setting;
    }

    public GroupLevelSetting getLastSetting() {
        return lastSetting;
    }

    public int getCause() {
        return cause;
    }
}
