package com.nd.android.im.orgtree_adapter;

import java.util.Map;

import rx.Observable;

/**
 * A node of an org tree (an organisation or a department).
 */
public interface INode {
    long getNodeId();

    String getNodeName();

    NodeType getNodeType();

    Map<String, Object> getExInfo();

    Observable<Map<String, Object>> getExInfoObs();
}
