package com.nd.hy.android.error.log.model;

/**
 * The kind of resource an error report is about.
 */
public enum ResourceType {
    VIDEO
}
