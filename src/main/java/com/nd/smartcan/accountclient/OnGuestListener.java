package com.nd.smartcan.accountclient;

/**
 * Told when the server refuses a request of a guest (no user logged in) in guest mode.
 */
public interface OnGuestListener {
    void onGuestAccessDenied();
}
