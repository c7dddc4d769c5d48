package com.nd.smartcan.appfactory.businessInterface.Operate;

import com.nd.smartcan.appfactory.businessInterface.IActivityLifeCycle;

/**
 * Observers of the native activities' life cycle.
 */
public interface IApfSysNativeComponent {

    boolean registerLifeCycleObserver(IActivityLifeCycle observer);

    boolean registerLifeCycleObserver(IActivityLifeCycle observer, boolean onlyContainer);

    boolean unRegisterLifeCycleObserver(IActivityLifeCycle observer);
}
