/*
 * Wraps a reply whose Data is a single OrgDepartment. It also carries a TreeList that is never
 * read from or written to JSON.
 */
package com.nd.cloud.org.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.cloud.base.adapter.tree.TreeList;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 树形层级
 * 
 */
public class ReqOrganizationTree extends AbstractReq {
    private OrgDepartment Data;

    public ReqOrganizationTree() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "Data")
    public OrgDepartment getData() {
        return Data;
    }

    @JSONField(name = "Data")
    public void setData(OrgDepartment data) {
        Data = data;
    }
    
    /**
     * Filled only through setTree. It stays null after parsing, since fastjson skips it in both
     * directions.
     */
    @JSONField(serialize = false, deserialize = false)
    private TreeList tree;

    @JSONField(serialize = false, deserialize = false)
    public TreeList getTree() {
        return tree;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setTree(TreeList tree) {
        this.tree = tree;
    }
}
