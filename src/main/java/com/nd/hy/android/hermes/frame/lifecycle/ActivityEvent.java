package com.nd.hy.android.hermes.frame.lifecycle;

/**
 * The lifecycle steps of an activity page.
 */
public enum ActivityEvent {
    CREATE, START, RESUME, PAUSE, STOP, DESTROY
}
