package com.nd.smartcan.appfactory.businessInterface.Operate;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

/**
 * The application: its context, ui handler, languages and directories.
 */
public interface IApfApplication {

    Map<String, Object> getAppSupportedLanguagesMap();

    String getDataDir(String componentId);

    String getAppRootSdCardDir(Context context);

    Handler getUiHandler();

    Context getApplicationContext();

    String getAppLanguage();
}
