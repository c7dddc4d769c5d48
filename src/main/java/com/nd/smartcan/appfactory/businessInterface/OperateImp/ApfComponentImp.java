/*
 * Answers whether a component is present and keeps one component delegate and one plugin delegate
 * for the rest of the app. componentExist can trigger lazy initialisation of the requested
 * component, then matches the id against the ids built from each ComponentEntry's namespace and
 * name. Each delegate slot holds at most one object: registering replaces the previous one,
 * unregistering clears it, and the getters return null while a slot is empty.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.ICmpDelegateInterface;
import com.nd.smartcan.appfactory.businessInterface.IPluginDelegate;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfComponent;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.lazyInit.LazyInitUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

/**
 * 组件相关操作接口实现
 *
 */
public class ApfComponentImp implements IApfComponent {

    private static final String TAG = "IApfComponentImp";
    private ICmpDelegateInterface mCmpDelegate = null;
    private IPluginDelegate mPluginDelegate = null;

    public ApfComponentImp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean componentExist(String comId) {
        // Defaults to lazy initialisation, so asking about a component may initialise it as a side
        // effect.
        return componentExist(comId, true);
    }

    @Override
    public boolean componentExist(String comId, Boolean shouldLazyInit) {
        // shouldLazyInit is a Boolean that gets unboxed, so passing null for it throws
        // NullPointerException once these early returns are passed.
        if (TextUtils.isEmpty(comId)) {
            Logger.e(TAG, "组件名为空");
            return false;
        }

        // This id is reported present before any lazy init or entry lookup happens.
        if (TextUtils.equals("com.nd.apf.h5.widget", comId)) {
            Logger.e(TAG, "特殊处理:com.nd.apf.h5.widget");
            return true;
        }

        // Declared outside the loop so the catch block can log it; if getComId throws, key still
        // holds the previous entry's id, or "" for the first entry.
        String key = "";

        // Lazy init runs first so the entry list is fetched after initComponent has run for this
        // id.
        if (shouldLazyInit) {
            LazyInitUtils.initComponent(comId);
        }
        List<ComponentEntry> component_entrys = AppFactory.instance().getComponentEntries();

        for (ComponentEntry entry : component_entrys) {
            try {
                key = ProtocolUtils.getComId(entry.mNamespace, entry.mName);
                if (TextUtils.equals(key, comId)) {
                    return true;
                }
            } catch (Exception e) {
                Logger.e(TAG, "组件异常 key " + key + " error is " + e.getMessage());
                return false;
            }
        }
        Logger.e(TAG, "组件不存在");
        return false;
    }

    @Override
    public boolean registerCmpDelegate(ICmpDelegateInterface delegate) {
        // A null delegate is refused and the one already registered, if any, stays in place.
        if (null == delegate) {
            Logger.w(TAG, "registerCmpDelegate: 代理对象为空");
            return false;
        }

        // Overwrites any earlier delegate without notifying it.
        mCmpDelegate = delegate;

        return true;
    }

    @Override
    public void unRegisterCmpDelegate() {
        if (null != mCmpDelegate) {
            mCmpDelegate = null;
        }
    }

    @Override
    public ICmpDelegateInterface getCmpDelegate() {
        if (null != mCmpDelegate) {
            return mCmpDelegate;
        } else {
            Logger.d(TAG, "registerCmpDelegate: 当前无代理对象");
        }
        return null;
    }

    @Override
    public boolean registerPluginDelegate(IPluginDelegate delegate) {
        // As with the component delegate, null is refused and leaves the current plugin delegate
        // untouched.
        if (null == delegate) {
            Logger.w(TAG, "registerPluginDelegate: 代理对象为空");
            return false;
        }

        mPluginDelegate = delegate;

        return true;
    }

    @Override
    public void unRegisterPluginDelegate() {
        if (null != mPluginDelegate) {
            mPluginDelegate = null;
        }
    }

    @Override
    public IPluginDelegate getPluginDelegate() {
        // Returns null while no plugin delegate is registered, logging at debug level.
        if (null != mPluginDelegate) {
            return mPluginDelegate;
        } else {
            Logger.d(TAG, "registerPluginDelegate: 当前无代理对象");
        }
        return null;
    }

}
