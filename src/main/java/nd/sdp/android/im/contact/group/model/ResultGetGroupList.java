package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A page of the user's groups.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetGroupList {
    @JsonProperty("items")
    private List<GroupNode> list;
    @JsonProperty("count")
    private int count;

    public ResultGetGroupList() {
    }

    public List<GroupNode> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }
}
