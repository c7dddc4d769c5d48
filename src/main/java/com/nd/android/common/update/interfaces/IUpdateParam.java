package com.nd.android.common.update.interfaces;

import android.content.Context;

import com.nd.android.common.update.interfaces.internalInterceptors.UpdateInterceptor;

import java.util.List;

/**
 * What one version check is begun with.
 */
public interface IUpdateParam {

    Context getContext();

    IParseVersionInfo getParseVersionInfo();

    IAppUpdateListener getIAppUpdateListener();

    boolean getIsMulCheck();

    boolean getIsUserTriggerd();

    String getMainClsName();

    List<UpdateInterceptor> getInterceptor();

    List<UpdateInterceptor> getDownloadUIInterceptor();

    String getUid();
}
