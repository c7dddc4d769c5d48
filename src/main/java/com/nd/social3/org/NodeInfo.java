package com.nd.social3.org;

import java.util.Map;

/**
 * A node of an organisation (an institution, a department, ...).
 */
public interface NodeInfo {
    long getNodeId();

    long getParentId();

    long getInstId();

    long getObjId();

    String getNodeType();

    String getTypeCode();

    String getNodeName();

    String getNodeNamePy();

    String getNodeNamePinyin();

    String getNodeAlias();

    long getSeq();

    Map<String, Object> getExtInfo();
}
