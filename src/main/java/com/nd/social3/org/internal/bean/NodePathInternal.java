package com.nd.social3.org.internal.bean;

import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.NodePath;

import java.util.ArrayList;
import java.util.List;

/**
 * Where an organisation user stands: its institution, id and the nodes from the root down.
 */
public class NodePathInternal implements NodePath {
    private final long instId;
    private final long uid;
    private final List<NodeInfo> path;

    public NodePathInternal(long instId, long uid, List<? extends NodeInfo> path) {
        this.instId = instId;
        this.uid = uid;
        this.path = new ArrayList<>(path);
    }

    public long getInstId() {
        return instId;
    }

    @Override
    public long getUid() {
        return uid;
    }

    @Override
    public List<NodeInfo> getPath() {
        return path;
    }
}
