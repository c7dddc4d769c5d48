package nd.sdp.android.im.contact.psp.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The official accounts the user follows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetPspSubInfoList {
    @JsonProperty("items")
    private List<OfficialAccountDetail> items;
    @JsonProperty("count")
    private int count;

    public ResultGetPspSubInfoList() {
    }

    public List<OfficialAccountDetail> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }
}
