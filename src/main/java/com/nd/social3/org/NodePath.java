package com.nd.social3.org;

import java.util.List;

/**
 * Where an organisation user stands: its id and the nodes from the root down to its own.
 */
public interface NodePath {
    long getUid();

    List<NodeInfo> getPath();
}
