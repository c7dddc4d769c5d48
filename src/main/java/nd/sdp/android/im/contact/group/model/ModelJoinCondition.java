package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * A join condition as the group service sends it: its id and parameters.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelJoinCondition {
    @JsonProperty("id")
    private String id;
    @JsonProperty("param")
    private Map<String, Object> param;

    public ModelJoinCondition() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Map<String, Object> getParam() {
        return param;
    }

    public void setParam(Map<String, Object> param) {
        this.param = param;
    }
}
