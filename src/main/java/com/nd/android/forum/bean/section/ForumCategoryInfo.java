/*
 * Describes one category node in a tree whose children key holds a list of the same type, so
 * Jackson reads nested categories to any depth. The id is read from the uuid key rather than id.
 */
package com.nd.android.forum.bean.section;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

import java.util.ArrayList;

public class ForumCategoryInfo extends ForumBaseType {

    private static final long serialVersionUID = 5607117804420986093L;

    @JsonProperty("uuid")
    private String mId;

    @JsonProperty("name")
    private String mName;

    /**
     * Null when the key is missing, so code walking the tree should check for null as well as an
     * empty list.
     */
    @JsonProperty("children")
    private ArrayList<ForumCategoryInfo> mChildren;


    public ForumCategoryInfo() {
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public ArrayList<ForumCategoryInfo> getChildren() {
        return mChildren;
    }

    public void setChildren(ArrayList<ForumCategoryInfo> children) {
        mChildren = children;
    }
}
