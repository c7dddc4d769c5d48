package com.nd.android.common.update.interceptor;

import android.content.Context;

import com.nd.android.common.update.interfaces.IAppUpdateListener;
import com.nd.android.common.update.interfaces.IParseVersionInfo;
import com.nd.android.common.update.interfaces.IVersionInfo;

/**
 * What one version check carries from step to step; steps that learn more build a new one from it.
 */
public final class UpdateRequest {

    private final Builder mBuilder;

    private UpdateRequest(Builder builder) {
        mBuilder = builder;
    }

    public Context getContext() {
        return mBuilder.context;
    }

    public String getMainContainerActivityName() {
        return mBuilder.mainContainerActivityName;
    }

    public IAppUpdateListener getAppUpdateListener() {
        return mBuilder.appUpdateListener;
    }

    public IParseVersionInfo getParseVersionInfo() {
        return mBuilder.parseVersionInfo;
    }

    public IVersionInfo getVersionInfo() {
        return mBuilder.versionInfo;
    }

    public boolean isMultiCheck() {
        return mBuilder.isMultiCheck;
    }

    public long getLastTick() {
        return mBuilder.lastTick;
    }

    public long getLastDownFileTime() {
        return mBuilder.lastDownFileTime;
    }

    public boolean isUserTriggerd() {
        return mBuilder.isUserTriggerd;
    }

    public long getExpireTick() {
        return mBuilder.expireTick;
    }

    public String getUid() {
        return mBuilder.uid;
    }

    public ChainState.CheckUpdateState getCheckUpdateState() {
        return mBuilder.updateState;
    }

    /**
     * @return a builder holding this request's values
     */
    public Builder newBuild() {
        return new Builder(mBuilder);
    }

    public static final class Builder {
        private Context context;
        private String mainContainerActivityName;
        private IAppUpdateListener appUpdateListener;
        private IParseVersionInfo parseVersionInfo;
        private IVersionInfo versionInfo;
        private boolean isMultiCheck;
        private long lastTick;
        private long lastDownFileTime;
        private boolean isUserTriggerd;
        private long expireTick;
        private String uid;
        private ChainState.CheckUpdateState updateState;

        public Builder() {
        }

        private Builder(Builder other) {
            context = other.context;
            mainContainerActivityName = other.mainContainerActivityName;
            appUpdateListener = other.appUpdateListener;
            parseVersionInfo = other.parseVersionInfo;
            versionInfo = other.versionInfo;
            isMultiCheck = other.isMultiCheck;
            lastTick = other.lastTick;
            lastDownFileTime = other.lastDownFileTime;
            isUserTriggerd = other.isUserTriggerd;
            expireTick = other.expireTick;
            uid = other.uid;
            updateState = other.updateState;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder mainContainerActivityName(String name) {
            this.mainContainerActivityName = name;
            return this;
        }

        public Builder appUpdateListener(IAppUpdateListener listener) {
            this.appUpdateListener = listener;
            return this;
        }

        public Builder parseVersionInfo(IParseVersionInfo parseVersionInfo) {
            this.parseVersionInfo = parseVersionInfo;
            return this;
        }

        public Builder versionInfo(IVersionInfo versionInfo) {
            this.versionInfo = versionInfo;
            return this;
        }

        public Builder isMultiCheck(boolean isMultiCheck) {
            this.isMultiCheck = isMultiCheck;
            return this;
        }

        public Builder lastTick(long lastTick) {
            this.lastTick = lastTick;
            return this;
        }

        public Builder lastDownFileTime(long lastDownFileTime) {
            this.lastDownFileTime = lastDownFileTime;
            return this;
        }

        public Builder isUserTriggerd(boolean isUserTriggerd) {
            this.isUserTriggerd = isUserTriggerd;
            return this;
        }

        public Builder expireTick(long expireTick) {
            this.expireTick = expireTick;
            return this;
        }

        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder updateState(ChainState.CheckUpdateState updateState) {
            this.updateState = updateState;
            return this;
        }

        public UpdateRequest build() {
            return new UpdateRequest(new Builder(this));
        }
    }
}
