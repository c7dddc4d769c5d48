package com.nd.smartcan.appfactory.businessInterface.Operate;

import com.nd.smartcan.appfactory.businessInterface.ICmpDelegateInterface;
import com.nd.smartcan.appfactory.businessInterface.IPluginDelegate;

/**
 * Components: existence checks and the delegates for components that are not in the build.
 */
public interface IApfComponent {

    boolean componentExist(String comId);

    boolean componentExist(String comId, Boolean shouldLazyInit);

    boolean registerCmpDelegate(ICmpDelegateInterface delegate);

    void unRegisterCmpDelegate();

    ICmpDelegateInterface getCmpDelegate();

    boolean registerPluginDelegate(IPluginDelegate delegate);

    void unRegisterPluginDelegate();

    IPluginDelegate getPluginDelegate();
}
