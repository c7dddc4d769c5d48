package com.nd.social3.org.internal.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.social3.org.NodeInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * A node of the organisation service (its JSON, node_id, node_name, ...).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NodeInfoInternal implements NodeInfo {
    @JsonProperty("node_id")
    private long nodeId;
    @JsonProperty("parent_id")
    private long parentId;
    @JsonProperty("inst_id")
    private long instId;
    @JsonProperty("obj_id")
    private long objId;
    @JsonProperty("node_type")
    private String nodeType;
    @JsonProperty("type_code")
    private String typeCode;
    @JsonProperty("node_name")
    private String nodeName;
    @JsonProperty("node_name_py")
    private String nodeNamePy;
    @JsonProperty("node_name_pinyin")
    private String nodeNamePinyin;
    @JsonProperty("node_alias")
    private String nodeAlias;
    @JsonProperty("seq")
    private long seq;
    @JsonProperty("ext_info")
    private Map<String, Object> extInfo = new HashMap<>();

    @Override
    public long getNodeId() {
        return nodeId;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    @Override
    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    @Override
    public long getInstId() {
        return instId;
    }

    public void setInstId(long instId) {
        this.instId = instId;
    }

    @Override
    public long getObjId() {
        return objId;
    }

    public void setObjId(long objId) {
        this.objId = objId;
    }

    @Override
    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    @Override
    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    @Override
    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    @Override
    public String getNodeNamePy() {
        return nodeNamePy;
    }

    public void setNodeNamePy(String nodeNamePy) {
        this.nodeNamePy = nodeNamePy;
    }

    @Override
    public String getNodeNamePinyin() {
        return nodeNamePinyin;
    }

    public void setNodeNamePinyin(String nodeNamePinyin) {
        this.nodeNamePinyin = nodeNamePinyin;
    }

    @Override
    public String getNodeAlias() {
        return nodeAlias;
    }

    @Override
    public long getSeq() {
        return seq;
    }

    @Override
    public Map<String, Object> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, Object> extInfo) {
        this.extInfo = extInfo;
    }
}
