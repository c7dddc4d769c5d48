package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A page of a group's notices.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetGroupNoticeList {
    @JsonProperty("items")
    private List<GroupNotice> list;
    @JsonProperty("count")
    private int count;

    public ResultGetGroupNoticeList() {
    }

    public List<GroupNotice> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }
}
