package com.android.internal.util;

/**
 * Stand-in for the Android platform's hidden com.android.internal.util.Predicate, which newer
 * platforms (and the android-all jar this build compiles against) no longer hold: a test on one
 * value.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
