package com.nd.ent;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ids of creations (the views made by one call), one higher each time.
 */
public final class CreateIdGenerator {
    private static final AtomicInteger NEXT = new AtomicInteger(1);

    private CreateIdGenerator() {
    }

    public static int generateCreateId() {
        return NEXT.getAndIncrement();
    }
}
