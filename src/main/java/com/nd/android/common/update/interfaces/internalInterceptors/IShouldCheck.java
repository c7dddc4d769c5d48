package com.nd.android.common.update.interfaces.internalInterceptors;

/**
 * Decides whether a version check is due.
 */
public interface IShouldCheck {

    boolean shouldBeginCheck(boolean isUserTriggerd, long lastDownFileTime, long expireTime);

    boolean isExpire(long lastTick, long expireTick);
}
