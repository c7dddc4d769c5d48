/*
 * Presents an account-service organisation node as a Department node of the tree. Its id and name
 * come straight from the wrapped node. Its extra info is built once on first request by merging
 * two maps from that node, then cached for every later call.
 */
package com.nd.android.im.orgtree_adapter.impl.uc_impl;

import com.nd.android.im.orgtree_adapter.INode;
import com.nd.android.im.orgtree_adapter.NodeType;
import com.nd.smartcan.accountclient.core.OrgNode;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class UcDepartNode implements INode{

    private OrgNode orgNode;
    private Map<String, Object> exInfo;

    public UcDepartNode(OrgNode orgNode){
        this.orgNode = orgNode;
    }

    @Override
    public long getNodeId() {
        return orgNode.getNodeId();
    }

    @Override
    public String getNodeName() {
        return orgNode.getNodeName();
    }

    @Override
    public NodeType getNodeType() {
        return NodeType.Department;
    }

    @Override
    public Map<String, Object> getExInfo() {
        if(exInfo != null){
            return exInfo;
        }

        // Additional properties go in first, so a key present in both maps ends up with the org
        // exinfo value. Because the result is cached, later changes to the wrapped node are not
        // seen.
        exInfo = new HashMap<>();
        exInfo.putAll(orgNode.getAdditionalProperties());
        exInfo.putAll(orgNode.getOrgExinfo());

        return exInfo;
    }

    @Override
    public Observable<Map<String, Object>> getExInfoObs() {
        // Emits the same cached map once, built synchronously at call time.
        return Observable.just(getExInfo());
    }
}
