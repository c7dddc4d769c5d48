/*
 * JSON body returned by the group conversation info provider, with keys gid, conv_id and
 * group_type.
 */
package nd.sdp.android.im.sdk.group.dataProvider;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.group.enumConst.GroupTag;

/**
 * 群信息回包实体类
 */
public class GroupConvInfoResponse {
    @JsonProperty("gid")
    private String gid;

    @JsonProperty("conv_id")
    private String convID;

    /**
     * Falls back to the GroupTag.GROUP value when setGroupType is never called.
     */
    @JsonProperty("group_type")
    private int groupType = GroupTag.GROUP.getValue();

    public GroupConvInfoResponse() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getConvID() {
        return convID;
    }

    public void setConvID(String convID) {
        this.convID = convID;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }
}
