package com.nd.android.forum.bean.counter;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

/**
 * 未读计数: the replies to the user's posts not listed yet.
 */
public class ForumUnreadCounter extends ForumBaseType {

    private static final long serialVersionUID = 5607117804420986093L;

    @JsonProperty("thread_me")
    private int mThreadMe;

    public int getThreadMe() {
        return mThreadMe;
    }

    public void setThreadMe(int threadMe) {
        mThreadMe = threadMe;
    }
}
