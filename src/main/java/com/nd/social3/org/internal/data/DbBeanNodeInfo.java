package com.nd.social3.org.internal.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.HashMap;
import java.util.Map;

/**
 * A node of the organisation as the org database keeps it; its JSON names are those of
 * NodeInfoInternal, which DbUtil converts it to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "node")
public class DbBeanNodeInfo {
    @DatabaseField(columnName = "node_id", id = true, index = true)
    @JsonProperty("node_id")
    private long mNodeId;

    @DatabaseField(columnName = "parent_id", index = true)
    @JsonProperty("parent_id")
    private long mParentId;

    @DatabaseField(columnName = "inst_id")
    @JsonProperty("inst_id")
    private long mInstId;

    @DatabaseField(columnName = "obj_id")
    @JsonProperty("obj_id")
    private long mObjId;

    @DatabaseField(columnName = "node_type")
    @JsonProperty("node_type")
    private String mNodeType;

    @DatabaseField(columnName = "type_code")
    @JsonProperty("type_code")
    private String mTypeCode;

    @DatabaseField(columnName = "node_name")
    @JsonProperty("node_name")
    private String mNodeName;

    @DatabaseField(columnName = "node_name_py")
    @JsonProperty("node_name_py")
    private String mNodeNamePy;

    @DatabaseField(columnName = "node_name_pinyin")
    @JsonProperty("node_name_pinyin")
    private String mNodeNamePinyin;

    @DatabaseField(columnName = "node_alias")
    @JsonProperty("node_alias")
    private String mNodeAlias;

    @DatabaseField(columnName = "seq")
    @JsonProperty("seq")
    private long mSeq;

    @DatabaseField(columnName = "ext_info", persisterClass = DbBeanUserInfo.MapStringPersister.class)
    @JsonProperty("ext_info")
    private Map<String, Object> mExtInfo = new HashMap<>();

    public DbBeanNodeInfo() {
    }
}
