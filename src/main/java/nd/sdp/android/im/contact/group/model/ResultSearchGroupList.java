package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A page of the groups a search found.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultSearchGroupList {
    @JsonProperty("items")
    private List<GroupDetail> list;
    @JsonProperty("count")
    private int count;

    public ResultSearchGroupList() {
    }

    public List<GroupDetail> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }
}
