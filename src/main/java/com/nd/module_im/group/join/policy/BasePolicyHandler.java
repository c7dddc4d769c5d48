/*
 * Stores the policy for subclasses, which read its parameters later inside their dialog callbacks.
 */
package com.nd.module_im.group.join.policy;

import com.nd.module_im.group.join.JoinPolicyHandler;

import nd.sdp.android.im.sdk.group.verifyStrategy.IJoinPolicy;

public abstract class BasePolicyHandler implements JoinPolicyHandler {

    protected IJoinPolicy policy;

    @Override
    public void setPolicy(IJoinPolicy policy) {
        this.policy = policy;
    }
}
