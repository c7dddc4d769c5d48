/*
 * Adds and removes activity lifecycle observers in two lists owned by AppFactory: a common list
 * and a container list. Registration checks the configuration, rejects an observer with a blank
 * name, and adds it while holding the lock on AppFactory.class. Removal holds the same lock, so
 * adds and removes on the shared lists do not run at the same time. ArrayList allows duplicates,
 * so registering the same observer twice adds it twice.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IActivityLifeCycle;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfSysNativeComponent;

import java.util.ArrayList;

/**
 * 系统原生组件功能对外业务接口类
 */
public class ApfSysNativeComponentImp implements IApfSysNativeComponent {
    private static final String TAG = "IApfSysNativeComponentImp";

    /**
     * 注册生命周期观察者，数据存储在 CommonActivityObserverList 中
     *
     * @param observer 观察者
     * @return true:添加到观察者列表中
     */
    @Override
    public boolean registerLifeCycleObserver(IActivityLifeCycle observer) {
        // A null observer returns false without an exception; a non-null one with a null, empty or
        // whitespace-only name throws IllegalStateException.
        boolean bAdded = false;
        AppFactory.instance().checkConfiguration();
        if (observer != null) {
            if (observer.getName() == null || observer.getName().trim().length() == 0) {
                throw new IllegalStateException("registerLifeCycleObserver 注册的观察者中getName不能为空");
            }
            synchronized (AppFactory.class) {
                ArrayList<IActivityLifeCycle> commonActivityObserverList = AppFactory.instance()
                        .getCommonActivityObserverList();
                // Returns true only when AppFactory supplied a list to add to; a null list leaves
                // the observer unregistered and returns false.
                if (commonActivityObserverList != null) {
                    commonActivityObserverList.add(observer);
                    bAdded = true;
                }
            }
        }
        return bAdded;
    }

    @Override
    public boolean registerLifeCycleObserver(IActivityLifeCycle observer, boolean onlyContainer) {
        boolean bAdded = false;
        AppFactory.instance().checkConfiguration();
        if (observer != null) {
            if (observer.getName() == null || observer.getName().trim().length() == 0) {
                throw new IllegalStateException("registerLifeCycleObserver 注册的观察者中getName不能为空");
            }
            synchronized (AppFactory.class) {
                // onlyContainer picks exactly one list: true adds only to the container list,
                // false only to the common list, never to both.
                if (onlyContainer) {
                    ArrayList<IActivityLifeCycle> containerActivityObserverList = AppFactory.instance()
                            .getContainerActivityObserverList();
                    if (containerActivityObserverList != null) {
                        containerActivityObserverList.add(observer);
                        bAdded = true;
                    }
                } else {
                    ArrayList<IActivityLifeCycle> commonActivityObserverList = AppFactory.instance()
                            .getCommonActivityObserverList();
                    if (commonActivityObserverList != null) {
                        commonActivityObserverList.add(observer);
                        bAdded = true;
                    }
                }
            }
        }
        return bAdded;
    }

    /**
     * 从生命周期观察者列表中移除此观察者(从容器和普通列表中移除)
     */
    @Override
    public boolean unRegisterLifeCycleObserver(IActivityLifeCycle observer) {
        // Removes from both lists, so the caller need not know which one the observer was
        // registered in. The result is true whenever either list exists, even if the observer was
        // in neither. ArrayList.remove drops only the first equal entry, so an observer added
        // twice to one list stays registered once.
        boolean bRemoved = false;
        if (observer != null) {
            synchronized (AppFactory.class) {
                ArrayList<IActivityLifeCycle> containerActivityObserverList = AppFactory.instance().getContainerActivityObserverList();
                if (containerActivityObserverList != null) {
                    containerActivityObserverList.remove(observer);
                    bRemoved = true;
                }

                ArrayList<IActivityLifeCycle> commonActivityObserverList = AppFactory.instance()
                        .getCommonActivityObserverList();
                if (commonActivityObserverList != null) {
                    commonActivityObserverList.remove(observer);
                    bRemoved = true;
                }
            }
        }
        return bRemoved;
    }
}
