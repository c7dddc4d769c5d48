/*
 * Immutable pair of a comment or reply id and its list index, set once in the constructor and read
 * back through the getters.
 */
package com.nd.schoollife.ui.post.bean;

import com.nd.sdp.imapp.fix.Hack;

/**
 * @对象名: CommentOrReplyIndexBean
 * @描述: 回复或被回复消息的id和对应索引
 */
public class CommentOrReplyIndexBean {
    private String mID;
    private int mIndex;

    public CommentOrReplyIndexBean(String id, int index) {
        mID = id;
        mIndex = index;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getID() {
        return mID;
    }

    public int getIndex() {
        return mIndex;
    }
}
