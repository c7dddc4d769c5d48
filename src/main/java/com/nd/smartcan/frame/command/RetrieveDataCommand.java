package com.nd.smartcan.frame.command;

import java.util.Map;

/**
 * Fetches data for a listener (e.g. a cache DAO's listener), given extra parameters and whether
 * the server must be asked even when a cached copy exists.
 */
public abstract class RetrieveDataCommand<T> {

    public abstract void retrieveData(T listener, Map<String, Object> extra, boolean alwaysPost);
}
