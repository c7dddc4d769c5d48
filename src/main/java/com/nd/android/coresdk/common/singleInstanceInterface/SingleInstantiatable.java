package com.nd.android.coresdk.common.singleInstanceInterface;

/**
 * Marks a class that {@link com.nd.android.coresdk.common.Instance} keeps as one instance per
 * account (created through its no-argument constructor, private ones included).
 */
public interface SingleInstantiatable {
}
