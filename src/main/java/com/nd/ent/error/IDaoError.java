package com.nd.ent.error;

/**
 * The error-code prefixes a DAO error processor rewrites into string resource names.
 */
public interface IDaoError {
    void setDaoProcessorPrefix(String prefixOriginal, String prefixUpdated);

    void addDaoProcessorPrefix(String prefixOriginal, String prefixUpdated);
}
