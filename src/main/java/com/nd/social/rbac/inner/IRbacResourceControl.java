package com.nd.social.rbac.inner;

/**
 * Drops or renews the user's resources kept on the device.
 */
public interface IRbacResourceControl {

    void reset();

    void forceUpdateResources();
}
