package com.nd.ele.android.exp.pk.vp.choose;

import java.io.Serializable;

/**
 * The PK whose rivals are matched.
 */
public class PkRandomMatchConfig implements Serializable {

    private String pkId;

    public String getPkId() {
        return pkId;
    }

    public static class Builder {

        private final PkRandomMatchConfig mConfig = new PkRandomMatchConfig();

        public Builder setPkId(String pkId) {
            mConfig.pkId = pkId;
            return this;
        }

        public PkRandomMatchConfig build() {
            return mConfig;
        }
    }
}
