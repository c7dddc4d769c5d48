package nd.sdp.android.im.sdk.group.verifyStrategy;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import nd.sdp.android.im.contact.group.model.ModelGroupJoinPolicy;

/**
 * A page of the join policy templates of the group service.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JoinPolicyTempList {
    @JsonProperty("items")
    private List<ModelGroupJoinPolicy> modelList;
    @JsonProperty("count")
    private int count;

    public JoinPolicyTempList() {
    }

    public List<ModelGroupJoinPolicy> getModelList() {
        return modelList;
    }

    public int getCount() {
        return count;
    }

    /** The templates of the page as join policies, one for each model. */
    public List<GroupJoinPolicy> getTempList() {
        List<GroupJoinPolicy> list = new ArrayList<>();
        if (modelList != null) {
            for (ModelGroupJoinPolicy model : modelList) {
                GroupJoinPolicy policy = new GroupJoinPolicy();
                policy.setfromJoinPolicy(model);
                list.add(policy);
            }
        }
        return list;
    }
}
