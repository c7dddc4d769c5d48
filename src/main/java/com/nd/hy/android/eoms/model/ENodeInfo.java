/*
 * Holds one org node, with Jackson annotations binding the m-prefixed fields to snake_case JSON
 * keys. The converting constructor fills those twelve fields from a NodeInfoInternal, and each has
 * a getX accessor paired with a setmX mutator. The unannotated fields from orgCode onward are set
 * by neither constructor and have no accessors here.
 */
package com.nd.hy.android.eoms.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.internal.bean.NodeInfoInternal;

import java.util.HashMap;
import java.util.Map;

/**
 * NodeInfo
 */
public class ENodeInfo {
    @JsonProperty("inst_id")
    private long mInstId;
    @JsonProperty("ext_info")
    private Map<String, Object> mExtInfo = new HashMap<>();
    @JsonProperty("node_alias")
    private String mNodeAlias;
    @JsonProperty("node_id")
    private long mNodeId;
    @JsonProperty("node_name")
    private String mNodeName;
    @JsonProperty("node_name_pinyin")
    private String mNodeNamePinyin;
    @JsonProperty("node_name_py")
    private String mNodeNamePy;
    @JsonProperty("node_type")
    private String mNodeType;
    @JsonProperty("obj_id")
    private long mObjId;
    /**
     * Numeric parent id returned by getParentId; separate from the String parentId field further
     * down.
     */
    @JsonProperty("parent_id")
    private long mParentId;
    @JsonProperty("seq")
    private long mSeq;
    /**
     * Still copied by the converting constructor and readable through getTypeCode despite the
     * deprecation.
     */
    @JsonProperty("type_code")
    @Deprecated
    private String mTypeCode;

    private String orgCode;
    private String nodeFullName;
    private String nodePath;

    protected String orgId;

    private Integer layer;

    protected String parentId;

    protected String name;

    protected String nodeType;

    /**
     * No-argument constructor that lets Jackson create an instance before filling the annotated
     * fields.
     */
    public ENodeInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Copies field by field from the Org library's internal node; nodeInfo must not be null.
     */
    public ENodeInfo(NodeInfoInternal nodeInfo) {
        setmInstId(nodeInfo.getInstId());
        setmExtInfo(nodeInfo.getExtInfo());
        setmNodeAlias(nodeInfo.getNodeAlias());
        setmNodeId(nodeInfo.getNodeId());
        setmNodeName(nodeInfo.getNodeName());
        setmNodeNamePinyin(nodeInfo.getNodeNamePinyin());
        setmNodeNamePy(nodeInfo.getNodeNamePy());
        setmNodeType(nodeInfo.getNodeType());
        setmObjId(nodeInfo.getObjId());
        setmParentId(nodeInfo.getParentId());
        setmSeq(nodeInfo.getSeq());
        setmTypeCode(nodeInfo.getTypeCode());
    }

    public long getInstId() {
        return mInstId;
    }

    public void setmInstId(long mInstId) {
        this.mInstId = mInstId;
    }

    public long getNodeId() {
        return mNodeId;
    }

    public void setmNodeId(long mNodeId) {
        this.mNodeId = mNodeId;
    }

    public long getParentId() {
        return mParentId;
    }

    public void setmParentId(long mParentId) {
        this.mParentId = mParentId;
    }

    public long getObjId() {
        return mObjId;
    }

    public void setmObjId(long mObjId) {
        this.mObjId = mObjId;
    }

    public String getNodeName() {
        return mNodeName;
    }

    public void setmNodeName(String mNodeName) {
        this.mNodeName = mNodeName;
    }

    public String getNodeAlias() {
        return mNodeAlias;
    }

    public void setmNodeAlias(String mNodeAlias) {
        this.mNodeAlias = mNodeAlias;
    }

    public String getTypeCode() {
        return mTypeCode;
    }

    public void setmTypeCode(String mTypeCode) {
        this.mTypeCode = mTypeCode;
    }

    public String getNodeType() {
        return mNodeType;
    }

    public void setmNodeType(String mNodeType) {
        this.mNodeType = mNodeType;
    }

    public String getNodeNamePy() {
        return mNodeNamePy;
    }

    public void setmNodeNamePy(String mNodeNamePy) {
        this.mNodeNamePy = mNodeNamePy;
    }

    public String getNodeNamePinyin() {
        return mNodeNamePinyin;
    }

    public void setmNodeNamePinyin(String mNodeNamePinyin) {
        this.mNodeNamePinyin = mNodeNamePinyin;
    }

    public long getSeq() {
        return mSeq;
    }

    public void setmSeq(long mSeq) {
        this.mSeq = mSeq;
    }

    public Map<String, Object> getExtInfo() {
        return mExtInfo;
    }

    public void setmExtInfo(Map<String, Object> mExtInfo) {
        // Stores the given map reference itself.
        this.mExtInfo = mExtInfo;
    }
}
