/*
 * Carries the arguments for the select-reason screen: the reasons already chosen, a wrong-question
 * id, and an Observable that can supply that id. Builder collects the three values and copies them
 * into a fresh config on build.
 */
package com.nd.ele.android.exp.wq.selectreason;

import com.nd.ele.android.exp.data.model.wq.UserTag;

import java.io.Serializable;
import java.util.List;

import rx.Observable;

/**
 * Serializable settings for the select-reason screen. The Observable field is not Serializable, so
 * it is transient: a config read back from saved state has it null.
 */
public class SelectReasonConfig implements Serializable {
    private List<UserTag> mSelectedReasons;
    private String mWrongQuestionId;
    private transient Observable<String> mGetWrongQuestionId;

    public SelectReasonConfig() {
    }

    public String getWrongQuestionId() {
        return mWrongQuestionId;
    }

    public List<UserTag> getSelectedReasons() {
        return mSelectedReasons;
    }

    public Observable<String> getGetWrongQuestionid() {
        return mGetWrongQuestionId;
    }

    /**
     * Fields are assigned by reference, so the config shares the same List object the caller
     * passed in; each build call creates a new config from the builder's current values.
     */
    public static class Builder {
        private List<UserTag> mSelectedReasons;
        private String mWrongQuestionId;
        private Observable<String> mGetWrongQuestionId;

        public Builder() {
        }

        private void applyConfig(SelectReasonConfig config) {
            config.mSelectedReasons = this.mSelectedReasons;
            config.mWrongQuestionId = this.mWrongQuestionId;
            config.mGetWrongQuestionId = this.mGetWrongQuestionId;
        }

        public Builder setSelectedReasons(List<UserTag> selectedReasons) {
            this.mSelectedReasons = selectedReasons;
            return this;
        }

        public Builder setWrongQuestionId(String wrongQuestionId) {
            this.mWrongQuestionId = wrongQuestionId;
            return this;
        }

        public Builder setGetWrongQuestionId(Observable<String> getWrongQuestionId) {
            this.mGetWrongQuestionId = getWrongQuestionId;
            return this;
        }

        public SelectReasonConfig build() {
            SelectReasonConfig config = new SelectReasonConfig();
            applyConfig(config);
            return config;
        }
    }
}
