package com.nd.social3.org;

/**
 * The logged-in user as the organisation knows it: its institution and node.
 */
public interface ValidInfo {
    long getInstId();

    long getNodeId();
}
