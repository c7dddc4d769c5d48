package nd.sdp.android.im.contact.psp.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A page of recommended official accounts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetRecommendPspList {
    @JsonProperty("items")
    private List<OfficialAccountDetail> items;
    @JsonProperty("count")
    private int count;
    /** 1 when the server has more recommendations after this page. */
    @JsonProperty("has_more")
    private int hasMore;

    public ResultGetRecommendPspList() {
    }

    public List<OfficialAccountDetail> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }

    public int getHasMore() {
        return hasMore;
    }
}
