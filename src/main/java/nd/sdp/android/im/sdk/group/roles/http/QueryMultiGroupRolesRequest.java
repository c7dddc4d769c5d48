package nd.sdp.android.im.sdk.group.roles.http;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A query of the roles of several groups.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryMultiGroupRolesRequest {
    @JsonProperty("items")
    private List<Long> items;

    public QueryMultiGroupRolesRequest() {
    }

    public List<Long> getItems() {
        return items;
    }

    public void setItems(List<Long> items) {
        this.items = items;
    }
}
