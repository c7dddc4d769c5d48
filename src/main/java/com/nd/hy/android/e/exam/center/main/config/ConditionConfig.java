package com.nd.hy.android.e.exam.center.main.config;

import java.io.Serializable;

/**
 * A filter of the exam center's list another module asks for: a tag and a sort order.
 */
public class ConditionConfig implements Serializable {

    private String mTagId;
    private int mSortType;

    public String getTagId() {
        return mTagId;
    }

    public int getSortType() {
        return mSortType;
    }

    public static class Builder {

        private final ConditionConfig mConfig = new ConditionConfig();

        public Builder setTagId(String tagId) {
            mConfig.mTagId = tagId;
            return this;
        }

        public Builder setSortType(int sortType) {
            mConfig.mSortType = sortType;
            return this;
        }

        public ConditionConfig build() {
            return mConfig;
        }
    }
}
