package com.nd.schoollife.bussiness.bean;

import java.util.List;

/**
 * A page of a post's replies (floors) with their comments, and the ids of the replies in it,
 * comma-separated, for fetching their comments.
 */
public class ThreadInfoList {

    private String threadIds;
    private List<ThreadInfoBean> threadPost;

    public String getThreadIds() {
        return threadIds;
    }

    public void setThreadIds(String threadIds) {
        this.threadIds = threadIds;
    }

    public List<ThreadInfoBean> getThreadPost() {
        return threadPost;
    }

    public void setThreadPost(List<ThreadInfoBean> threadPost) {
        this.threadPost = threadPost;
    }
}
