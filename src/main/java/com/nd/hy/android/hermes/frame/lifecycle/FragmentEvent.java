package com.nd.hy.android.hermes.frame.lifecycle;

/**
 * The lifecycle steps of a fragment page.
 */
public enum FragmentEvent {
    ATTACH, CREATE, CREATE_VIEW, START, RESUME, PAUSE, STOP, DESTROY_VIEW, DESTROY, DETACH
}
