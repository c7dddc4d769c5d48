/*
 * Presents an account-service organisation as an Org node of the tree, taking its id and name from
 * the organisation. Extra info is built lazily on first use by merging the organisation's
 * additional properties with its org exinfo. The merged map is then kept, so every later call
 * returns the same instance.
 */
package com.nd.android.im.orgtree_adapter.impl.uc_impl;

import com.nd.android.im.orgtree_adapter.INode;
import com.nd.android.im.orgtree_adapter.NodeType;
import com.nd.smartcan.accountclient.core.Organization;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class UcOrgNode implements INode{

    private Organization organization;
    private Map<String, Object> exInfo;

    public UcOrgNode(Organization organization){
        this.organization = organization;
    }

    @Override
    public long getNodeId() {
        return organization.getOrgId();
    }

    @Override
    public String getNodeName() {
        return organization.getOrgName();
    }

    @Override
    public NodeType getNodeType() {
        return NodeType.Org;
    }

    @Override
    public Map<String, Object> getExInfo() {
        if(exInfo != null){
            return exInfo;
        }

        // When both maps share a key, the org exinfo value wins because it is copied last. Nothing
        // rebuilds the map, so it reflects the organisation as it was on the first call.
        exInfo = new HashMap<>();
        exInfo.putAll(organization.getAdditionalProperties());
        exInfo.putAll(organization.getOrgExinfo());

        return exInfo;
    }

    @Override
    public Observable<Map<String, Object>> getExInfoObs() {
        // Wraps the already-built map, so the observable emits immediately with no asynchronous
        // work.
        return Observable.just(getExInfo());
    }
}
