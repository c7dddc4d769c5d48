package com.nd.smartcan.appfactory.businessInterface.Operate;

import android.content.Context;

import com.nd.android.skin.listener.ILoaderListener;
import com.nd.smartcan.appfactory.component.ComponentBase;

/**
 * Tasks after launch, the step after login, component lookup.
 */
public interface IApfOther {

    void callTask(Context context);

    void afterLogin(long uid, ILoaderListener listener);

    ComponentBase getComponent(String key);
}
