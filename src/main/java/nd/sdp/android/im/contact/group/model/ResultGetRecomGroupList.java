package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A page of recommended groups and how many there are.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetRecomGroupList {
    @JsonProperty("items")
    private List<GroupDetail> list;
    @JsonProperty("count")
    private int total;

    public ResultGetRecomGroupList() {
    }

    public List<GroupDetail> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
