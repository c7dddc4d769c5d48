/*
 * Hands out DAOs for org nodes, organizations and users, choosing between incremental-cache and
 * plain-cache implementations. It is a process-wide singleton whose local and synchronizing flags
 * drive the no-argument factory methods: these ask for the incremental variant only when both
 * flags are true, and the defaults (false, true) give the plain one. A caller may install a NewDao
 * to supply node and user DAOs; if it throws, the built-in UcNewDao is used instead. Organization
 * DAOs are always built here directly.
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.commons.util.logger.Logger;

public final class UCDaoFactory {
    private static volatile UCDaoFactory instance = null;

    private boolean local = false;
    /**
     * Starts true, so calling withLocal(true) alone is enough to switch to incremental DAOs.
     */
    private boolean synchronizing = true;

    /**
     * Optional override set through setNewDao; while it is null, only defaultNewDao is used.
     */
    private NewDao mNewDao;

    private NewDao defaultNewDao = new UcNewDao();

    /**
     * Built-in mapping: increment true gives the incremental cache DAO, false gives the plain
     * cache DAO.
     */
    public class UcNewDao implements NewDao{

        public UcNewDao() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public OrgNodeDao newOrgNodeDao(boolean increment) {
            if (increment) {
                return new OrgNodeIncrementCacheDao();
            }

            return new OrgNodeCacheDao();
        }

        @Override
        public UserDao newUserDao(boolean increment) {
            if (increment) {
                return new UserIncrementCacheDao();
            }

            return new UserCacheDao();
        }

    }

    private UCDaoFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static UCDaoFactory getInstance() {
        // Double-checked creation; the field is volatile, so other threads see a fully
        // constructed instance.
        if (null == instance) {
            synchronized (UCDaoFactory.class) {
                if (null == instance) {
                    instance = new UCDaoFactory();
                }
            }
        }

        return instance;
    }

    public boolean isLocal() {
        Logger.d("UCDaoFactory","isLocal=" + local);
        return local;
    }

    public boolean isSynchronized() {
        return synchronizing;
    }

    /**
     * 新建节点Dao
     */
    public OrgNodeDao newOrgNodeDao() {
        // local true with synchronizing false yields false here, so the plain cache DAO is built.
        return newOrgNodeDao(local && synchronizing);
    }

    /**
     * 新建节点Dao
     */
    public OrgNodeDao newOrgNodeDao(boolean increment) {
        // A null returned by the override is passed back as it is; only an exception falls back to
        // the default.
        if (null != mNewDao) {
            try {
                return mNewDao.newOrgNodeDao(increment);
            } catch (Exception e) {
                Logger.w("UCDaoFactory","mNewDao.newOrgNodeDao:" + e.getMessage());
            }
        }

        return defaultNewDao.newOrgNodeDao(increment);
    }

    /**
     * 新建组织Dao
     */
    public OrganizationDao newOrganizationDao() {
        return newOrganizationDao(local && synchronizing);
    }

    /**
     * 新建组织Dao
     */
    public OrganizationDao newOrganizationDao(boolean increment) {
        // Not routed through mNewDao, so an installed override has no effect on organization DAOs.
        if (increment) {
            return new OrganizationIncrementCacheDao();
        }

        return new OrganizationCacheDao();
    }

    /**
     * 新建用户Dao
     */
    public UserDao newUserDao() {
        return newUserDao(local && synchronizing);
    }

    /**
     * 新建用户Dao
     */
    public UserDao newUserDao(boolean increment) {
        if (null != mNewDao) {
            try {
                return mNewDao.newUserDao(increment);
            } catch (Exception e) {
                Logger.w("UCDaoFactory","mNewDao.newUserDao:" + e.getMessage());
            }
        }

        return defaultNewDao.newUserDao(increment);
    }

    public void setNewDao(NewDao newDao) {
        this.mNewDao = newDao;
    }

    public UCDaoFactory withLocal(boolean local) {
        this.local = local;
        // Every call also files a warning report that carries the new value and the stack of the
        // calling site.
        UcExceptionReporterHelper.reportWarnException("","UCDaoFactory",new Throwable("设置withLocal=" + local));
        return this;
    }

    public UCDaoFactory withSynchronized(boolean synchronizing) {
        Logger.d("UCDaoFactory","withSynchronized = " + synchronizing);
        this.synchronizing = synchronizing;
        return this;
    }

    /**
     * Lets callers substitute their own node and user DAOs; both methods receive the increment
     * flag the factory resolved.
     */
    public interface NewDao {

        /**
         * 新建节点Dao
         */
        OrgNodeDao newOrgNodeDao(boolean increment);

        /**
         * 新建用户Dao
         */
        UserDao newUserDao(boolean increment);
    }
}
