package com.nd.ent.anonymous_name;

import com.nd.smartcan.frame.exception.DaoException;

/**
 * The names a guest sees other users by. This program configures no anonymous-name service, so
 * there is none: a guest sees users by their uid (the callers' fallback).
 */
public final class AnonymousNameManager {
    private static final AnonymousNameManager INSTANCE = new AnonymousNameManager();

    private AnonymousNameManager() {
    }

    public static AnonymousNameManager getInstance() {
        return INSTANCE;
    }

    public String getAnonymousName(long uid) throws DaoException {
        return null;
    }
}
