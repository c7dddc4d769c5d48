package nd.sdp.android.im.sdk.group.verifyStrategy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.group.model.ModelGroupJoinPolicy;
import nd.sdp.android.im.contact.group.model.ModelJoinCondition;
import nd.sdp.android.im.contact.group.model.ModelJoinPolicy;
import nd.sdp.android.im.contact.group.utils.JoinConditionFactory;
import nd.sdp.android.im.contact.group.utils.JoinPolicyFactory;

/**
 * How a group lets users in: its join policies and the conditions on the users, made from what
 * the group service sends.
 */
public class GroupJoinPolicy implements Serializable {
    private String id;
    private String name;
    private final List<IJoinPolicy> joinPolicys = new ArrayList<>();
    private final List<IJoinCondition> joinConditions = new ArrayList<>();

    /** Takes the policies and conditions of a model; those of unknown ids are left out. */
    public void setfromJoinPolicy(ModelGroupJoinPolicy model) {
        joinPolicys.clear();
        joinConditions.clear();
        if (model == null) {
            return;
        }
        id = model.getId();
        name = model.getName();
        if (model.getPolicies() != null) {
            for (ModelJoinPolicy policyModel : model.getPolicies()) {
                IJoinPolicy policy = JoinPolicyFactory.INSTANCE.getPolicy(policyModel);
                if (policy != null) {
                    joinPolicys.add(policy);
                }
            }
        }
        if (model.getConditions() != null) {
            for (ModelJoinCondition conditionModel : model.getConditions()) {
                IJoinCondition condition = JoinConditionFactory.INSTANCE.getPolicy(conditionModel);
                if (condition != null) {
                    joinConditions.add(condition);
                }
            }
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The template's name, as the group service gives it. */
    public String getName() {
        return name;
    }

    public void setJoinPolicys(List<IJoinPolicy> policys) {
        joinPolicys.clear();
        joinPolicys.addAll(policys);
    }

    public void setIJoinConditions(List<IJoinCondition> conditions) {
        joinConditions.clear();
        joinConditions.addAll(conditions);
    }

    public List<IJoinPolicy> getJoinPolicys() {
        return joinPolicys;
    }

    public List<IJoinCondition> getJoinConditions() {
        return joinConditions;
    }
}
