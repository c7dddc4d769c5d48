/*
 * Answers whether the current user may use a resource code by asking RbacManager for the resources
 * granted to a component or module page. The answer is reported asynchronously, either as a
 * ResultType code to a ResultListener or as a plain boolean to an ICanAccessCallback. The
 * four-argument overloads do the work, and either receiver may be null. identfyPermission takes
 * the component name and code from the component stored by AccessCFGComponet.onInit.
 */
package com.nd.sdp.android.accesscfg;

import android.support.v4.util.ArrayMap;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.social.rbac.RbacManager;
import com.nd.social.rbac.bean.RbacResult;
import com.nd.social.rbac.manager.RabcGetResourceListener;

import java.util.Map;
import java.util.Set;

import rx.Subscriber;

/**
 * Description : 通过读取配置的权限
 */
public class AccessController {

    /**
     * Assigned by AccessCFGComponet.onInit and read by getCmpName and getResCodes.
     */
    static ComponentBase sComponentBase;

    public AccessController() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Codes passed to ResultListener.onSuccess. GUEST and NO_RBAC still count as allowed for
     * ICanAccessCallback, and only RBAC_NOT_ENABLE maps to false.
     */
    interface ResultType{
        int GUEST = 0;
        int RBAC_ENABLE = 1;
        int RBAC_NOT_ENABLE = 2;
        int NO_RBAC = -1;
    }

    public interface ResultListener{
        // 获取结果
        void onSuccess(int result);
        // 获取结果失败
        void onFailed(Throwable e);
    }

    /**
     * Boolean form of ResultListener. It receives true for every outcome except a granted-resource
     * set that lacks the requested code.
     */
    public interface ICanAccessCallback{
        // 获取结果
        void onSuccess(boolean canAccess);
        // 获取结果失败
        void onFailed(Throwable e);
    }

    /**
     *
     * @param moduleResCodes
     * @see #accessEnableByCmpPageAsync(String, String, ICanAccessCallback)
     * @see #accessEnableByComponent(String, String, ICanAccessCallback)
     */
    public static void registerRes(Map<String, Set<String>> moduleResCodes) {
        RbacManager.instance().getResourceManager().registerCmpPageResources(moduleResCodes);
    }

    /**
     * Wraps a single module and its codes in a one-entry map so registration goes through the map
     * overload.
     */
    public static void registerRes(String moduleName, Set<String> resCodes) {
        Map<String, Set<String>> moduleResCodes = new ArrayMap<>();
        moduleResCodes.put(moduleName, resCodes);
        registerRes(moduleResCodes);
    }

    /**
     *
     * @param cmpName 组件名称
     * @param resCode
     * @param listener
     */
    public static void accessEnableByComponent(String cmpName, String resCode, ResultListener listener) {
        accessEnableByComponent(cmpName, resCode, listener, null);
    }

    public static void accessEnableByComponent(String cmpName, String resCode, ICanAccessCallback callback) {
        accessEnableByComponent(cmpName, resCode, null,callback);
    }

    /**
     *
     * @param callback 需要配置权限码
     */
    public static void identfyPermission(ICanAccessCallback callback) {
        // Both values come from component config with defaults, so callers need no arguments once
        // onInit has run.
        String cmpName = getCmpName();
        String resCode = getResCodes();
        accessEnableByComponent(cmpName, resCode, callback);
    }
    /**
     *
     * @param cmpName 组件名称
     * @param resCode
     * @param listener
     * @param callback
     */
    public static void accessEnableByComponent(String cmpName, String resCode, ResultListener listener, final ICanAccessCallback callback) {
        // Each RbacResult emitted for the component is classified in onNext. If both a listener
        // and a callback are given, the listener is told first on success and the callback first
        // on error.
        RbacManager.instance().getResourceManager().getResourcesWithCmpNameObservable(cmpName)
                .subscribe(new Subscriber<RbacResult>(){
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                    if (callback != null) {
                        callback.onFailed(e);
                    }
                    if (listener != null) {
                        listener.onFailed(e);
                    }
            }

            @Override
            public void onNext(RbacResult rbacResult) {
                int i = rbacResult.getResultCode();
                // Guests are let through without checking the resource set.
                if (RbacResult.isGuest(i)) {
                    if(listener != null) {
                        listener.onSuccess(ResultType.GUEST);
                    }
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                } else if (RbacResult.isEnable(i)) {
                    // Access is granted only if the set holds a string equal to resCode. For
                    // example, with results {"a.view", "b.edit"}, a resCode of "b.edit" gives
                    // RBAC_ENABLE and true, while "c.view" gives RBAC_NOT_ENABLE and false.
                    Set<String> results = rbacResult.getResultResources();
                    boolean isRbac = false;
                    for(String s: results) {
                        if (resCode.equals(s)) {
                            isRbac = true;
                            break;
                        }
                    }
                    if (isRbac) {
                        if (listener != null) {
                            listener.onSuccess(ResultType.RBAC_ENABLE);
                        }
                        if (callback != null) {
                            callback.onSuccess(true);
                        }
                    } else {
                        if (listener != null) {
                            listener.onSuccess(ResultType.RBAC_NOT_ENABLE);
                        }
                        if (callback != null) {
                            callback.onSuccess(false);
                        }
                    }
                } else {
                    // A result code that is neither guest nor enabled still reports access as
                    // allowed, with NO_RBAC as the detailed code.
                    if (listener != null) {
                        listener.onSuccess(ResultType.NO_RBAC);
                    }
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                }
            }
        });
    }

    private static String getCmpName() {
        // The "elearning" component name is the fallback when the rbac_cmp_name property is
        // absent.
        return sComponentBase.getComponentConfigBean().getProperty("rbac_cmp_name", "elearning");
    }


    private static String getResCodes() {
        // The property value is compared as one whole string against each granted resource, so it
        // matches only a resource equal to the entire value.
        return sComponentBase.getComponentConfigBean().getProperty("rbac_res_codes", "elearning.mob.access_elearning");
    }

    /**
     *
     * @param moduleName 模块名称
     * @param resCode
     * @param listener
     * use {#accessEnableByComponent}
     */
    public static void accessEnableByCmpPageAsync(final String moduleName, final String resCode, final ResultListener listener) {
        accessEnableByCmpPageAsync(moduleName, resCode, listener,null);
    }

    /**
     *
     * @param moduleName 模块名称
     * @param resCode
     * @param callback
     * use {#accessEnableByComponent}
     */
    public static void accessEnableByCmpPageAsync(final String moduleName, final String resCode,final ICanAccessCallback callback) {
        accessEnableByCmpPageAsync(moduleName, resCode, null, callback);
    }

    /**
     *
     * 通过模块检测权限 如果有返回在监听中返回值
     * @param moduleName 模块名称
     * @param resCode
     * @param listener
     * use {#accessEnableByComponent}
     */
    public static void accessEnableByCmpPageAsync(final String moduleName, final String resCode, final ResultListener listener, final ICanAccessCallback callback) {
        // This page-based check receives only a resource set, with no result code. It therefore
        // has no guest or NO_RBAC outcome and yields only RBAC_ENABLE/true or
        // RBAC_NOT_ENABLE/false.
        RbacManager.instance().getResourceManager().getResourcesWithCmpPageAsync(moduleName, new RabcGetResourceListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onGetResourceSuccess(Set<String> set) {
                boolean isRbac = false;
                for(String s: set) {
                    if (resCode.equals(s)) {
                        isRbac = true;
                        break;
                    }
                }
                if (isRbac) {
                    if (listener != null) {
                        listener.onSuccess(ResultType.RBAC_ENABLE);
                    }
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                } else {
                    if (listener != null) {
                        listener.onSuccess(ResultType.RBAC_NOT_ENABLE);
                    }
                    if (callback != null) {
                        callback.onSuccess(false);
                    }
                }
            }

            @Override
            public void onGetResourceFailed(Throwable throwable) {
                // On failure the callback is told before the listener, the reverse of the success
                // order.
                if (callback != null) {
                    callback.onFailed(throwable);
                }
                if (listener != null) {
                    listener.onFailed(throwable);
                }
            }
        });
    }
}
