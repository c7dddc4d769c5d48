package nd.sdp.android.im.sdk.group.level.db;

import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NoAutoIncrement;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;

import nd.sdp.android.im.sdk.group.level.GroupLevelDataConverter;
import nd.sdp.android.im.sdk.group.level.http.bean.GroupLevelSetting;

/**
 * A group level as the contact database keeps it: id, number, name, icon, and the whole setting
 * as json.
 */
@Table(name = "group_level_info")
public class GroupLevelInfo {
    @Id(column = "level_id")
    @NoAutoIncrement
    private int levelID;
    @Column(column = "level_num")
    private int levelNum;
    @Column(column = "level_name")
    private String levelName;
    @Column(column = "icon_url")
    private String iconUrl;
    @Column(column = "level_raw")
    private String levelRaw;

    public int getLevelID() {
        return levelID;
    }

    public void setLevelID(int levelID) {
        this.levelID = levelID;
    }

    public int getLevelNum() {
        return levelNum;
    }

    public void setLevelNum(int levelNum) {
        this.levelNum = levelNum;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /** The meeting seats the level grants, read from the stored setting; null when it has none. */
    public GroupLevelSetting.Capacity getPriviledgeMeetingCapacity() {
        GroupLevelSetting setting = GroupLevelDataConverter.convertData(this);
        return setting == null ? null : setting.getPriviledgeMeetingCapacity();
    }

    public String getLevelRaw() {
        return levelRaw;
    }

    public void setLevelRaw(String levelRaw) {
        this.levelRaw = levelRaw;
    }
}
