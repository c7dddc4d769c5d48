package com.nd.smartcan.appfactory.businessInterface.Operate;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.component.ComponentEntry;

import java.util.List;

/**
 * The app factory's start.
 */
public interface IApfInitialize {

    void init(AppFactoryConfig wantConfiguration);

    void init(AppFactoryConfig wantConfiguration, List<ComponentEntry> componentEntries);

    void initializeAppFacAfter(AppFactoryConfig wantConfiguration, long beginTimeAll);

    String getLangBeforeInit(Context context);

    void buildBefore(AppFactoryConfig wantConfiguration);

    void buildAfter(AppFactoryConfig wantConfiguration);
}
