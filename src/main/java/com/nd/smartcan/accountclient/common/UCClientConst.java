package com.nd.smartcan.accountclient.common;

import com.nd.smartcan.datalayer.db.IDbInfo;

/**
 * Where the account client caches what it reads: the "uc" module's cache database, and a
 * separate database for the organisations' increment files.
 */
public final class UCClientConst {
    public static final IDbInfo UC_CACHE_DB_INFO = new IDbInfo() {
        @Override
        public String getDbName() {
            return "cache";
        }

        @Override
        public String getModuleName() {
            return "uc";
        }
    };

    public static final IDbInfo UC_INCREMENT_CACHE_DB_INFO = new IDbInfo() {
        @Override
        public String getDbName() {
            return "increment";
        }

        @Override
        public String getModuleName() {
            return "uc";
        }
    };

    private UCClientConst() {
    }
}
