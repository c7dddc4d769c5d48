package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A page of the groups related to the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultRelatedGroupList {
    @JsonProperty("items")
    private List<SRelatedGroup> sRelatedGroupList;

    public ResultRelatedGroupList() {
    }

    public List<SRelatedGroup> getSRelatedGroupList() {
        return sRelatedGroupList;
    }
}
