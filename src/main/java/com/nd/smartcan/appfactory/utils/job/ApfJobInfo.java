package com.nd.smartcan.appfactory.utils.job;

import android.content.ComponentName;
import android.os.Bundle;

/**
 * A job to schedule: the system JobInfo's settings (id, service, network, charging, idle,
 * persistence, latency, deadline, period, back-off, extras), and for custom jobs (below Lollipop)
 * the work and its state.
 */
public class ApfJobInfo {

    private final int id;
    private final ComponentName service;
    private final int networkType;
    private final boolean requireCharging;
    private final boolean requireDeviceIdle;
    private final boolean persisted;
    private final long minLatencyMillis;
    private final long maxExecutionDelayMillis;
    private final boolean periodic;
    private final long intervalMillis;
    private final boolean backoffPolicySet;
    private final long initialBackoffMillis;
    private final int backoffPolicy;
    private final Bundle extras;
    private final IApfCustomJobService apfCustomJobService;
    private final ApfCustomJobStatus apfCustomJobStatus = new ApfCustomJobStatus();

    private ApfJobInfo(Builder b) {
        id = b.id;
        service = b.service;
        networkType = b.networkType;
        requireCharging = b.requireCharging;
        requireDeviceIdle = b.requireDeviceIdle;
        persisted = b.persisted;
        minLatencyMillis = b.minLatencyMillis;
        maxExecutionDelayMillis = b.maxExecutionDelayMillis;
        periodic = b.periodic;
        intervalMillis = b.intervalMillis;
        backoffPolicySet = b.backoffPolicySet;
        initialBackoffMillis = b.initialBackoffMillis;
        backoffPolicy = b.backoffPolicy;
        extras = b.extras;
        apfCustomJobService = b.apfCustomJobService;
    }

    public int getId() {
        return id;
    }

    public ComponentName getService() {
        return service;
    }

    public int getNetworkType() {
        return networkType;
    }

    public boolean isRequireCharging() {
        return requireCharging;
    }

    public boolean isRequireDeviceIdle() {
        return requireDeviceIdle;
    }

    public boolean isPersisted() {
        return persisted;
    }

    public long getMinLatencyMillis() {
        return minLatencyMillis;
    }

    public long getMaxExecutionDelayMillis() {
        return maxExecutionDelayMillis;
    }

    public boolean isPeriodic() {
        return periodic;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public boolean isBackoffPolicySet() {
        return backoffPolicySet;
    }

    public long getInitialBackoffMillis() {
        return initialBackoffMillis;
    }

    public int getBackoffPolicy() {
        return backoffPolicy;
    }

    public Bundle getExtras() {
        return extras;
    }

    public IApfCustomJobService getApfCustomJobService() {
        return apfCustomJobService;
    }

    public ApfCustomJobStatus getApfCustomJobStatus() {
        return apfCustomJobStatus;
    }

    public static final class Builder {

        private final int id;
        private final ComponentName service;
        private int networkType;
        private boolean requireCharging;
        private boolean requireDeviceIdle;
        private boolean persisted;
        private long minLatencyMillis;
        private long maxExecutionDelayMillis;
        private boolean periodic;
        private long intervalMillis;
        private boolean backoffPolicySet;
        private long initialBackoffMillis;
        private int backoffPolicy;
        private Bundle extras;
        private IApfCustomJobService apfCustomJobService;

        public Builder(int jobId, ComponentName jobService) {
            id = jobId;
            service = jobService;
        }

        public Builder setRequiredNetworkType(int type) {
            networkType = type;
            return this;
        }

        public Builder setRequiresCharging(boolean value) {
            requireCharging = value;
            return this;
        }

        public Builder setRequiresDeviceIdle(boolean value) {
            requireDeviceIdle = value;
            return this;
        }

        public Builder setPersisted(boolean value) {
            persisted = value;
            return this;
        }

        public Builder setMinimumLatency(long millis) {
            minLatencyMillis = millis;
            return this;
        }

        public Builder setOverrideDeadline(long millis) {
            maxExecutionDelayMillis = millis;
            return this;
        }

        public Builder setPeriodic(long millis) {
            periodic = true;
            intervalMillis = millis;
            return this;
        }

        public Builder setBackoffCriteria(long initialMillis, int policy) {
            backoffPolicySet = true;
            initialBackoffMillis = initialMillis;
            backoffPolicy = policy;
            return this;
        }

        public Builder setExtras(Bundle value) {
            extras = value;
            return this;
        }

        public Builder setApfCustomJobService(IApfCustomJobService value) {
            apfCustomJobService = value;
            return this;
        }

        public ApfJobInfo build() {
            return new ApfJobInfo(this);
        }
    }
}
