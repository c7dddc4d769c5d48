/*
 * Base for the business managers; each subclass gets the application context from AppFactory when
 * it is constructed.
 */
package com.nd.android.store.businiss;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;

//子类的方法会跨线程执行，目前所有的子类都是单例。
public abstract class BaseBusManager {

    protected Context mContext;

    public BaseBusManager() {
        mContext = AppFactory.instance().getApplicationContext();
    }
}
