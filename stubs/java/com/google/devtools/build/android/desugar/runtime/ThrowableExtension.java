/*
 * Stand-in for the desugar runtime class that Android's D8/desugar tool inserts into compiled
 * code (no registry serves it). The project's files call only printStackTrace(Throwable); on a
 * Java 8+ runtime it simply hands on to Throwable.printStackTrace().
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }
}
