package com.nd.android.forum.dao.thread.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * [新增回帖接口]返回数据
 * 
 */
public class ForumTheadIds extends ForumBaseType {
    private static final long serialVersionUID = 6751267460132039379L;

    /**
     * 回帖ID集合
     */
    @JsonProperty(value = "thread_ids")
    private List<String> objectIds;

    /**
     * The branch never runs because Boolean.FALSE unboxes to false; it only makes this class
     * reference Hack.
     */
    public ForumTheadIds() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 得到新发表的tid的集合数据。
     * @return tid集合
     */
    @JsonProperty(value = "thread_ids")
    public List<String> getObjectIds() {
        return objectIds;
    }

    /**
     * 设置新发表的tid的集合数据。
     * @param objectIds  tids
     */
    @JsonProperty(value = "thread_ids")
    public void setObjectIds(List<String> objectIds) {
        // The list is stored as given, so later changes by the caller show through here, and null
        // means the response had no thread_ids.
        this.objectIds = objectIds;
    }
}
