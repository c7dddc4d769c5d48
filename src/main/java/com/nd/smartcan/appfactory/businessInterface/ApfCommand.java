package com.nd.smartcan.appfactory.businessInterface;

/**
 * A deferred step, run for example after the login that a page needs.
 */
public interface ApfCommand<T> {

    T execute() throws Exception;
}
