package com.nd.android.im.remind.sdk.basicService;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.sdk.basicService.dao.IAlarmStoreService;
import com.nd.android.im.remind.sdk.basicService.dao.db.AlarmDatabaseHelper;
import com.nd.android.im.remind.sdk.basicService.dao.db.IRemindDbService;
import com.nd.android.im.remind.sdk.basicService.dao.db.impl.AlarmDbServiceImpl;
import com.nd.android.im.remind.sdk.basicService.dao.db.impl.RemindDbServiceImpl;
import com.nd.android.im.remind.sdk.basicService.dao.http.IAlarmHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.IRemindHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.IRemindRequestHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.IUserHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.impl.AlarmHttpServiceImpl;
import com.nd.android.im.remind.sdk.basicService.dao.http.impl.RemindHttpServiceImpl;
import com.nd.android.im.remind.sdk.basicService.dao.http.impl.RemindRequestHttpServiceImpl;
import com.nd.android.im.remind.sdk.basicService.dao.http.impl.UserHttpServiceImpl;
import com.nd.android.im.remind.sdk.basicService.dao.impl.AlarmStoreServiceImpl;

import java.sql.SQLException;

/**
 * Makes the remind SDK's services once per login: the server's services on the configured
 * address, and the stores in the current user's own database; clear() lets them go at a logout.
 */
public class RemindServiceFactory {

    private static final RemindServiceFactory sInstance = new RemindServiceFactory();

    private IAlarmHttpService mAlarmHttpService;
    private IRemindHttpService mRemindHttpService;
    private IRemindRequestHttpService mRemindRequestHttpService;
    private IUserHttpService mUserHttpService;
    private IAlarmStoreService mAlarmStoreService;
    private IRemindDbService mRemindDbService;

    public static RemindServiceFactory getInstance() {
        return sInstance;
    }

    public synchronized IAlarmHttpService getAlarmHttpService() {
        if (mAlarmHttpService == null) {
            mAlarmHttpService = new AlarmHttpServiceImpl(BusinessConfig.getInstance().getBaseUrl());
        }
        return mAlarmHttpService;
    }

    public synchronized IRemindHttpService getRemindHttpService() {
        if (mRemindHttpService == null) {
            mRemindHttpService = new RemindHttpServiceImpl(BusinessConfig.getInstance().getBaseUrl());
        }
        return mRemindHttpService;
    }

    public synchronized IRemindRequestHttpService getRemindRequestHttpService() {
        if (mRemindRequestHttpService == null) {
            mRemindRequestHttpService = new RemindRequestHttpServiceImpl(BusinessConfig.getInstance().getBaseUrl());
        }
        return mRemindRequestHttpService;
    }

    public synchronized IUserHttpService getUserHttpService() {
        if (mUserHttpService == null) {
            mUserHttpService = new UserHttpServiceImpl(BusinessConfig.getInstance().getBaseUrl());
        }
        return mUserHttpService;
    }

    public synchronized IAlarmStoreService getAlarmStorageService() {
        if (mAlarmStoreService == null) {
            try {
                mAlarmStoreService = new AlarmStoreServiceImpl(new AlarmDbServiceImpl(
                        BusinessConfig.getInstance().getContext(), getDbPath()));
            } catch (SQLException pE) {
                ThrowableExtension.printStackTrace(pE);
            }
        }
        return mAlarmStoreService;
    }

    public synchronized IRemindDbService getRemindDbService() {
        if (mRemindDbService == null) {
            try {
                mRemindDbService = new RemindDbServiceImpl(BusinessConfig.getInstance().getContext(), getDbPath());
            } catch (SQLException pE) {
                ThrowableExtension.printStackTrace(pE);
            }
        }
        return mRemindDbService;
    }

    /** Lets the services go and closes the user's database. */
    public synchronized void clear() {
        mAlarmHttpService = null;
        mRemindHttpService = null;
        mRemindRequestHttpService = null;
        mUserHttpService = null;
        mAlarmStoreService = null;
        mRemindDbService = null;
        AlarmDatabaseHelper.releaseHelper();
    }

    private String getDbPath() {
        return "remind_" + BusinessConfig.getInstance().getUserID() + ".db";
    }
}
