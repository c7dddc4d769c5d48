package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * A join policy as the group service sends it: its id, the group's parameters and the policy values.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelJoinPolicy {
    @JsonProperty("id")
    private String id;
    @JsonProperty("param")
    private Map<String, Object> param;
    @JsonProperty("policy")
    private Map<String, Object> policy;

    public ModelJoinPolicy() {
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

    public Map<String, Object> getPolicy() {
        return policy;
    }

    public void setPolicy(Map<String, Object> policy) {
        this.policy = policy;
    }
}
