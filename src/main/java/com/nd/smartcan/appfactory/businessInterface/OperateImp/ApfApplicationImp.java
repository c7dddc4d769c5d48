package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfApplication;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.system.SDCardUtils;

import java.util.Map;

/**
 * The application: its context (from the factory's configuration), the ui handler, the
 * language in use and the directories.
 */
public class ApfApplicationImp implements IApfApplication {

    private Handler mUiHandler;

    @Override
    @SuppressWarnings("unchecked")
    public Map<String, Object> getAppSupportedLanguagesMap() {
        Object languages = AppFactory.instance().getEnvironmentObject("i18n");
        return languages instanceof Map ? (Map<String, Object>) languages : null;
    }

    @Override
    public String getDataDir(String componentId) {
        return ProtocolUtils.getDataDir(getApplicationContext(), componentId);
    }

    @Override
    public String getAppRootSdCardDir(Context context) {
        return SDCardUtils.getAppRootSdCardDir(context);
    }

    @Override
    public synchronized Handler getUiHandler() {
        if (mUiHandler == null) {
            mUiHandler = new Handler(Looper.getMainLooper());
        }
        return mUiHandler;
    }

    @Override
    public Context getApplicationContext() {
        AppFactoryConfig config = AppFactory.instance().getApfConfig();
        if (config == null || config.getContext() == null) {
            return null;
        }
        return config.getContext().getApplicationContext();
    }

    @Override
    public String getAppLanguage() {
        return AppFactory.instance().getmAppLanguageType();
    }
}
