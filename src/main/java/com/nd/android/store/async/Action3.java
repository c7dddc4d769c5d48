/*
 * Callback contract with a single no-argument, no-result run method.
 */
package com.nd.android.store.async;

public interface Action3 {
    void run();
}
