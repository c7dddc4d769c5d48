package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A group's join policies and conditions, or a template of them, as the group service sends them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelGroupJoinPolicy {
    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("policies")
    private List<ModelJoinPolicy> policies;
    @JsonProperty("conditions")
    private List<ModelJoinCondition> conditions;

    public ModelGroupJoinPolicy() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public List<ModelJoinPolicy> getPolicies() {
        return policies;
    }

    public void setPolicies(List<ModelJoinPolicy> policies) {
        this.policies = policies;
    }

    public List<ModelJoinCondition> getConditions() {
        return conditions;
    }

    public void setConditions(List<ModelJoinCondition> conditions) {
        this.conditions = conditions;
    }
}
