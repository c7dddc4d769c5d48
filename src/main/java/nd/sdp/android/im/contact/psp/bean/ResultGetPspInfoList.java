package nd.sdp.android.im.contact.psp.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A list of official accounts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetPspInfoList {
    @JsonProperty("items")
    private List<OfficialAccountDetail> items;
    @JsonProperty("count")
    private int count;

    public ResultGetPspInfoList() {
    }

    public List<OfficialAccountDetail> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }
}
