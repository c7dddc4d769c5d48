package com.nd.android.weibo.bean.microblog;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * 话题标签, the body of a topic search.
 */
public class MicroblogTopicTag extends MicroblogBaseType {
    @JsonProperty("tag_name")
    private String mTagName;

    public String getmTagName() {
        return mTagName;
    }

    public void setmTagName(String mTagName) {
        this.mTagName = mTagName;
    }
}
