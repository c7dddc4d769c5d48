/*
 * Holds the settings for the online preparation step, an exam id and an ONLINE or OFFLINE type,
 * and is Serializable. Callers set values on the nested Builder, and build() creates a fresh
 * config and copies those values into it.
 */
package com.nd.ele.android.exp.period.vp.online.prepare;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class OnlinePrepareConfig implements Serializable {
    public enum Type {
        ONLINE, OFFLINE;

        Type() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    private String mOnlineExamId;
    private Type mType;

    public OnlinePrepareConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getOnlineExamId() {
        return mOnlineExamId;
    }

    public Type getType() {
        return mType;
    }

    /**
     * False both for OFFLINE and for a type that was never set (null).
     */
    public boolean isOnline() {
        return mType == Type.ONLINE;
    }

    public static class Builder {
        private String mOnlineExamId;
        private Type mType;

        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Writes the private fields directly. Each build() makes a new config, so one builder can
         * produce several independent configs.
         */
        private void apply(OnlinePrepareConfig config) {
            config.mOnlineExamId = mOnlineExamId;
            config.mType = mType;
        }

        public Builder setOnlineExamId(String onlineExamId) {
            mOnlineExamId = onlineExamId;
            return this;
        }

        public Builder setType(Type type) {
            mType = type;
            return this;
        }

        public OnlinePrepareConfig build() {
            OnlinePrepareConfig onlinePrepareConfig = new OnlinePrepareConfig();
            apply(onlinePrepareConfig);
            return onlinePrepareConfig;
        }


    }
}
