/*
 * Sizes and lifetime shared by the contact and name caches and the not-found cache.
 */
package com.torsavio.chatroom.core.im.usercache;

/**
 * 联系人缓存常量
 */
public final class LiveContactCacheConst {

    public LiveContactCacheConst() {
    }

    public static final int CONTACT_USER_CACHE_SIZE = 3000;     // 用户缓存数量
    public static final int CONTACT_USER_NAME_CACHE_SIZE = 3000;
    /**
     * 24 × 3600 × 1000 = 86,400,000, which is one day counted in milliseconds.
     */
    public static final int CONTACT_EXPIRE_TIME = 24 * 3600 * 1000;
}
