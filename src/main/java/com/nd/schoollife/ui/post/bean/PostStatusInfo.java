/*
 * Serializable record of a post's state: its id, comment and praise counts, a NORMAL or DELETED
 * status, and whether it has been praised.
 */
package com.nd.schoollife.ui.post.bean;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * @对象名: PostStatusInfo
 * @描述: 帖子的状态信息
 */
public class PostStatusInfo implements Serializable{
    /**
     * Fixed at 1, so serialized copies stay readable only while the field layout remains
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Enum constants serialize by name, so renaming NORMAL or DELETED breaks stored instances.
     */
    enum PostStatus
    {
        /** 正常 */
        NORMAL,
        /** 删除 */
        DELETED;

        PostStatus()
        {
            if (Boolean.FALSE)
            {
                System.out.println(Hack.class);
            }
        }
    }
    /** 帖子ID */
    private long postId;
    /** 评论数量 */
    private long commentCount;
    /** 点赞数量 */
    private long praiseCount;
    /** 帖子状态 */
    private PostStatus status;
    /** 是否点过赞 */
    private boolean isPraise;

    public PostStatusInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
