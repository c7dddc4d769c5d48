/*
 * Holds one forum tag as read from or written to JSON. Jackson maps the keys id, tid, heat, name,
 * add_time and addition onto the private fields through @JsonProperty, and plain getters and
 * setters expose them. ForumTagList carries a list of these under its items key.
 */
package com.nd.android.forum.bean.tag;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

public class ForumTagInfo extends ForumBaseType {

    private static final long serialVersionUID = 5607117804420986093L;

    @JsonProperty("id")
    private String mId; // 标签id

    @JsonProperty("tid")
    private long mTid; // 标签关联帖子数目

    @JsonProperty("heat")
    private int mHeat; // 热度

    @JsonProperty("name")
    private String mName; // 标签名称

    @JsonProperty("add_time")
    private Date mAddTime;

    @JsonProperty("addition")
    private String mAddition;

    /**
     * Boolean.FALSE unboxes to false, so the print never runs. A new instance keeps every field at
     * its default: null for id, name, addTime and addition, and zero for tid and heat.
     */
    public ForumTagInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public long getTid() {
        return mTid;
    }

    public void setTid(long tid) {
        this.mTid = tid;
    }

    public int getHeat() {
        return mHeat;
    }

    public void setHeat(int heat) {
        this.mHeat = heat;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public Date getAddTime() {
        return mAddTime;
    }

    public void setAddTime(Date addTime) {
        this.mAddTime = addTime;
    }

    public String getAddition() {
        return mAddition;
    }

    public void setAddition(String addition) {
        this.mAddition = addition;
    }

}
