package com.nd.sdp.star.starmodule.dao;

/**
 * One command: execute runs off the main thread (StarCommandHelper), getDao gives the HTTP access.
 */
public abstract class StarRequest<T> {

    public abstract T execute() throws Exception;

    /**
     * A new dao for each call, so a request may set its own resource factory on it.
     */
    public StarHttpDao getDao() {
        return new StarHttpDaoImpl();
    }
}
