package com.nd.social3.org.internal;

/**
 * The org manager over the org database (OrgDbDao): the lookups it overrides answer from the
 * database, the others from the organisation service as DefaultOrgManager does.
 */
public class DefaultOrgDatabaseManager extends DefaultOrgManager {
    public DefaultOrgDatabaseManager() {
    }
}
