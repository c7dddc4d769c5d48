/*
 * Serializable parameters for the offline history screen: the online exam id and the exam name.
 * They are set only through Builder and have no setters afterwards. Being Serializable lets launch
 * place the config in a Bundle.
 */
package com.nd.ele.android.exp.period.vp.offline.history;

import java.io.Serializable;

/**
 * 离线考试历史列表 参数类
 */
public class OfflineHistoryListConfig implements Serializable {

    public OfflineHistoryListConfig() {
    }

    private String mOnlineExamId;
    private String mExamName;

    public String getOnlineExamId() {
        return mOnlineExamId;
    }


    public String getExamName() {
        return mExamName;
    }

    public static class Builder {
        private String mOnlineExamId;
        private String mExamName;

        public Builder() {
        }


        /**
         * build applies the values to a fresh config, so later setter calls on the builder leave
         * earlier configs unchanged. Any field that was never set stays null.
         */
        private void apply(OfflineHistoryListConfig config) {
            config.mOnlineExamId = mOnlineExamId;
            config.mExamName = mExamName;
        }

        public Builder setOnlineExamId(String onlineExamId) {
            mOnlineExamId = onlineExamId;
            return this;
        }

        public Builder setExamName(String examName) {
            mExamName = examName;
            return this;
        }

        public OfflineHistoryListConfig build() {
            OfflineHistoryListConfig config = new OfflineHistoryListConfig();
            this.apply(config);
            return config;
        }
    }
}
