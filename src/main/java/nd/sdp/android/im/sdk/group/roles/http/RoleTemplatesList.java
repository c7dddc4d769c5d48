package nd.sdp.android.im.sdk.group.roles.http;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A page of the role system templates.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RoleTemplatesList {
    @JsonProperty("items")
    private List<RoleTemplate> tempList;

    public RoleTemplatesList() {
    }

    public List<RoleTemplate> getTempList() {
        return tempList;
    }
}
