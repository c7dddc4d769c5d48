package com.nd.social3.org;

/**
 * An organisation user that an account (auth id) may work as.
 */
public interface AccountUser {
    long getUid();

    long getInstId();
}
