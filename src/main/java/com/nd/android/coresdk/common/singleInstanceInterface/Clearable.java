package com.nd.android.coresdk.common.singleInstanceInterface;

/**
 * A single instance that stays across an account switch: {@link #clear()} drops its data.
 */
public interface Clearable extends SingleInstantiatable {
    void clear();
}
