package com.nd.social3.org.internal.di;

import com.nd.ent.ILog;
import com.nd.social3.org.IOrgManager;
import com.nd.social3.org.internal.DefaultOrgManager;
import com.nd.social3.org.internal.http_dao.HttpDao;

/**
 * Holds the org SDK's parts (Org finds it by name): the OrgCmp that OrgModule's providers answer,
 * and the org manager for the app, made on first use.
 */
public enum OrgDagger {
    instance;

    private final OrgModule module = new OrgModule();
    private volatile ILog log;
    private volatile IOrgManager orgManager;

    private final OrgCmp orgCmp = new OrgCmp() {
        @Override
        public ILog getILog() {
            if (log == null) {
                log = module.getILog();
            }
            return log;
        }

        @Override
        public long getCurrentUid() {
            return module.currentUid();
        }

        @Override
        public long getCurrentNodeId() {
            return module.currentNodeId();
        }

        @Override
        public HttpDao getHttpDao() {
            return module.getHttpDao();
        }

        @Override
        public long getFixedTime() {
            return module.getFixedTime();
        }

        @Override
        public long getUCOrgId() {
            return module.getUCOrgId();
        }

        @Override
        public boolean isMigrated() {
            return module.isAppMigrated();
        }

        @Override
        public String getAppId() {
            return module.getAppId();
        }

        @Override
        public boolean isVOrg() {
            return module.isVOrg();
        }
    };

    public OrgCmp getOrgCmp() {
        return orgCmp;
    }

    public IOrgManager getIOrgManager() {
        if (orgManager == null) {
            synchronized (this) {
                if (orgManager == null) {
                    orgManager = DefaultOrgManager.newOrgManager(orgCmp.isMigrated(), orgCmp.isVOrg());
                }
            }
        }
        return orgManager;
    }
}
