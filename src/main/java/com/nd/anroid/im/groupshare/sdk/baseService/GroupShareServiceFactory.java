/*
 * Lazily creates and caches the group-share storage services (entity, tenant and transmit
 * databases) and a token-based file downloader in one process-wide instance. Each database service
 * opens the per-user path from GroupShareConfig.getDbFilePath, so the path is fixed when that
 * service is first built. clear drops every cached instance and the shared database helper, so the
 * next calls open the current user's file.
 */
package com.nd.anroid.im.groupshare.sdk.baseService;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.EntityDbServiceImpl;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.IEntityDbService;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.ITenantDbService;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.ITransmitDbService;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.TenantDbServiceImpl;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.TransmitDbServiceImpl;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.dao.CommonDatabaseHelper;
import com.nd.android.im.filecollection.sdk.transferer.download.common.CSTokenDownloader;
import com.nd.android.im.filecollection.sdk.transferer.download.common.ICommonFileDownloader;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.authorize.TokenInfo;

import java.sql.SQLException;

public class GroupShareServiceFactory {
    private static GroupShareServiceFactory ourInstance = new GroupShareServiceFactory();

    /**
     * Each field stays null until its getter first succeeds; a failed creation leaves it null, so
     * the next call tries again.
     */
    private ITenantDbService mTenantDbService = null;
    private IEntityDbService mEntityDbService = null;
    private ITransmitDbService mTransmitDbService = null;
    private ICommonFileDownloader<TokenInfo> mFileDownloader = null;

    private GroupShareServiceFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static GroupShareServiceFactory getInstance() {
        return ourInstance;
    }

    /**
     * Returns null when construction throws SQLException, after printing the stack trace, so
     * callers must check. The Context is used only on the first successful call; later calls
     * ignore it.
     */
    public IEntityDbService getEntityDbService(Context pContext) {
        if (mEntityDbService == null) {
            try {
                mEntityDbService = new EntityDbServiceImpl(pContext, GroupShareConfig.getInstance().getDbFilePath());
            } catch (SQLException pE) {
                ThrowableExtension.printStackTrace(pE);
                return null;
            }
        }
        return mEntityDbService;
    }

    /**
     * Same lazy, retry-on-failure pattern as getEntityDbService, for the tenant database service.
     */
    public ITenantDbService getTenantDbService(Context pContext) {
        if (mTenantDbService == null) {
            try {
                mTenantDbService = new TenantDbServiceImpl(pContext, GroupShareConfig.getInstance().getDbFilePath());
            } catch (SQLException pE) {
                ThrowableExtension.printStackTrace(pE);
                return null;
            }
        }
        return mTenantDbService;
    }

    /**
     * Same lazy, retry-on-failure pattern as getEntityDbService, for the transmit database
     * service.
     */
    public ITransmitDbService getTransmitDbService(Context pContext) {
        if (mTransmitDbService == null) {
            try {
                mTransmitDbService = new TransmitDbServiceImpl(pContext, GroupShareConfig.getInstance().getDbFilePath());
            } catch (SQLException pE) {
                ThrowableExtension.printStackTrace(pE);
                return null;
            }
        }
        return mTransmitDbService;
    }

    /**
     * Has no failure branch, so once built the same downloader is returned on every call until
     * clear.
     */
    public ICommonFileDownloader<TokenInfo> getFileDownloader() {
        if (mFileDownloader == null) {
            mFileDownloader = new CSTokenDownloader();
        }
        return mFileDownloader;
    }

    /**
     * Without this, cached services keep the database path of the user who was current when they
     * were built.
     */
    public void clear() {
        mEntityDbService = null;
        mTenantDbService = null;
        mTransmitDbService = null;
        mFileDownloader = null;
        CommonDatabaseHelper.clear();
    }
}
