/*
 * Finds a registered JS bridge module by its entry name and calls one of its methods through
 * reflection, or builds a new instance of a module class for each call. invokeSync and invokeAsync
 * check their arguments, resolve the module object with getInvokeObj, then hand it to
 * invokeMethodSync or invokeMethodAsyn, which look up a public method taking (INativeContext,
 * JSONObject). getNewInstance goes through getMulInstanceDelegate, which resolves a class name
 * with getInvokeClsName, instantiates that class and wraps the result in MulInstanceDelegateImp.
 * All module lookups read the lists held by the JsBridgeManager singleton. The argument checks and
 * the checked reflection exceptions handled here are logged and give a null result or no call,
 * rather than an exception.
 */
package com.nd.smartcan.appfactory.utils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.businessInterface.IJsCallBack;
import com.nd.smartcan.appfactory.js.IMulInstanceDelegate;
import com.nd.smartcan.appfactory.js.MulInstanceDelegateImp;
import com.nd.smartcan.appfactory.script.common.AdapterJsModule;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.IJsNewInstance;
import com.nd.smartcan.frame.js.INativeContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * 调用JS SDK方法相关Utils
 */
public final class InvokeJsMethodUtils {

    /**
     * Log tag
     */
    private static final String TAG = "InvokeJsMethodUtils";

    /**
     * 适配模块 AdapterJsModule 的名称
     */
    private static final String ADAPTER_MODULE = "AdapterJsModule";

    private InvokeJsMethodUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 调用 Jssdk ,同步
     *
     * @param context
     *            SmcContext
     * @param moduleName
     *            jssdk Module的key,如CookieModule
     * @param methodName
     *            方法名
     * @param param
     *            定义参数
     * @return 返回Object
     */
    @SuppressWarnings("javadoc")
    public static Object invokeSync(SmcContext context, String moduleName, String methodName, JSONObject param) {
        // Stays null when a check below fails, when no module matches or when reflection fails, so
        // a null return looks the same as a module method that returned null.
        Object result = null;
        // The context, its component id and the module name are required; each missing one is
        // logged and ends the call with a null result.
        if (context == null) {
            Logger.w(TAG, "param error: context is null");
        } else if (context.getComponentId() == null) {
            Logger.w(TAG, "param error: component id is null");
        } else if (moduleName == null) {
            Logger.w(TAG, "param error: module name id is null");
        } else {
            // 检查param JSON对象
            if (param == null) {
                // A null param is only logged; the call still goes ahead and the module method
                // receives null as its JSONObject argument.
                Logger.w(TAG, "param error: param  is null");
            }

            // 获取反射实例
            Object invokeObj = getInvokeObj(moduleName);
            // getInvokeObj tries an exact entry-name match before a substring match, so a partial
            // key such as "Cookie" can still reach a module.
            if (invokeObj == null) {
                Logger.w(TAG, "反射类实例化失败");
            } else {
                // methodName is not checked here; an unknown name ends in a logged
                // NoSuchMethodException inside invokeMethodSync and a null result.
                result = invokeMethodSync(context, methodName, invokeObj, param);
            }
        }

        return result;
    }

    /**
     * 调用 JsSDK Asyn
     *
     * @param context
     *            SmcContext
     * @param moduleName
     *            jssdk Module的key,如CookieModule
     * @param methodName
     *            方法名
     * @param param
     *            定义参数
     * @param jsCallBack
     *            IJsCallBack
     */
    @SuppressWarnings("javadoc")
    public static void invokeAsync(SmcContext context, String moduleName, String methodName, JSONObject param,
            IJsCallBack jsCallBack) {
        Logger.i(TAG, "invokeJsSDKAsync start");
        // Same required-argument checks as invokeSync; a failed check only logs and returns
        // without calling anything.
        if (context == null) {
            Logger.w(TAG, "param error: context is null");
        } else if (context.getComponentId() == null) {
            Logger.w(TAG, "param error: component id is null");
        } else if (moduleName == null) {
            Logger.w(TAG, "param error: module name id is null");
        } else {

            // 检查param JSON对象
            if (param == null) {
                Logger.w(TAG, "param error: param  is null");
            }

            // 检查cb JSON对象
            if (jsCallBack == null) {
                // A null callback is only logged; invokeMethodAsyn still stores it on the context
                // and calls the method.
                Logger.w(TAG, "param error: callBack  is null");
            }

            // 获取反射实例
            Object invokeObj = getInvokeObj(moduleName);
            if (invokeObj == null) {
                Logger.w(TAG, "反射类实例化失败");
            } else {
                // The invoked method's return value is discarded on this path.
                invokeMethodAsyn(context, methodName, invokeObj, param, jsCallBack);
            }
        }

    }

    /**
     * 获取newInstance
     *
     * @param moduleName
     *            Module 的Key
     * @param param
     *            定义参数
     * @return IMulInstanceDelegate
     */
    @SuppressWarnings("javadoc")
    public static IMulInstanceDelegate getNewInstance(String moduleName, JSONObject param) {
        IMulInstanceDelegate multInstanceDelegateImpl = null;
        // Unlike invokeSync, a null param is rejected here because it becomes the construct
        // parameter of the new instance.
        if (moduleName == null) {
            Logger.w(TAG, "param error: moduleName is null");
        } else if (param == null) {
            Logger.w(TAG, "param error: param is null");
        } else {
            Object multInstanceDelegate = getMulInstanceDelegate(moduleName, param);
            if (multInstanceDelegate == null) {
                Logger.w(TAG, "获取多实例类对象失败");
            } else {
                // Each call yields a newly created module object wrapped in the delegate, whereas
                // getInvokeObj returns the shared registered module.
                multInstanceDelegateImpl = new MulInstanceDelegateImp(multInstanceDelegate);
            }
        }
        return multInstanceDelegateImpl;
    }

    /**
     * 同步
     *
     * @param context
     *            SmcContext
     * @param methodName
     *            方法名
     * @param invokeObj
     *            反射类
     * @param param
     *            定义参数
     * @return 返回Object
     */
    @SuppressWarnings("javadoc")
    public static Object invokeMethodSync(SmcContext context, String methodName, Object invokeObj, JSONObject param) {
        Object result = null;
        try {
            // getMethod finds only public methods, inherited ones included, whose parameter types
            // are exactly INativeContext and JSONObject; overloads with other parameter types are
            // not considered.
            Method method = invokeObj.getClass().getMethod(methodName, INativeContext.class, JSONObject.class);
            if (method == null) {
                Logger.w(TAG, "反射类内部方法失败");
                result = null;
            } else {
                // The module receives the SmcContext as its INativeContext argument; for a void
                // method invoke returns null.
                result = method.invoke(invokeObj, context, param);
            }
        } catch (NoSuchMethodException e) {
            Logger.w(TAG, e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.w(TAG, e.getMessage());
        } catch (InvocationTargetException e) {
            // The exception wraps whatever the module method threw; only its message is logged and
            // result stays null.
            Logger.w(TAG, "InvocationTargetException:there is something wrong in the js method you called");
            Logger.w(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * 异步
     *
     * @param context
     *            SmcContext
     * @param methodName
     *            方法名
     * @param invokeObj
     *            反射类
     * @param param
     *            定义参数
     * @param cb
     *            IJsCallBack
     */
    @SuppressWarnings("javadoc")
    public static void invokeMethodAsyn(SmcContext context, String methodName, Object invokeObj, JSONObject param,
            IJsCallBack cb) {
        try {
            Method method = invokeObj.getClass().getMethod(methodName, INativeContext.class, JSONObject.class);
            if (method == null) {
                Logger.w(TAG, "反射类内部方法失败");
            } else {
                // Set before invoke: the module method receives only the context and param, so the
                // callback has to travel on the context to reach it.
                context.setJsCallBack(cb);
                method.invoke(invokeObj, context, param);
            }
        } catch (NoSuchMethodException e) {
            Logger.w(TAG, e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.w(TAG, e.getMessage());
        } catch (InvocationTargetException e) {
            Logger.w(TAG, "InvocationTargetException:there is something wrong in the js method you called");
            Logger.w(TAG, e.getMessage());
        }
    }

    /**
     * 获取反射实例
     *
     * @param keyName jssdk注入的Mudule Key
     * @return Object
     */
    @SuppressWarnings("javadoc")
    public static Object getInvokeObj(String keyName) {
        // A module whose entry name equals the key wins. Otherwise modules are scanned in list
        // order and the first partial match is returned. With two modules named "CookieModule"
        // and "CookieModuleEx", the key "Cookie" selects whichever comes first.
        List<IJsModule> jsModuleList = JsBridgeManager.getInstance().getJsBridge();
        // Holds the current list element during the substring scan; it is reset to null afterwards
        // so an unmatched last element is not returned.
        Object object = null;
        if (jsModuleList == null) {
            Logger.w(TAG, "js bridge list  is null");
        } else {

            for (IJsModule exactModule : jsModuleList) {
                if (exactModule != null && keyName.equals(exactModule.getEntryName())) {
                    if (exactModule instanceof AdapterJsModule) {
                        // An adapter wrapper is not returned itself; the module it registers on
                        // behalf of is returned, so reflection looks up that module's methods.
                        return ((AdapterJsModule) exactModule).getWantRegisterModule();
                    }
                    return exactModule;
                }
            }

            for (int i = 0; i < jsModuleList.size(); i++) {

                object = jsModuleList.get(i);
                // Null elements are logged and skipped rather than ending the scan.
                if (object != null && object instanceof IJsModule) {
                    IJsModule jsModule = (IJsModule) object;
                    String userModuleName = jsModule.getEntryName();
                    // contains is case-sensitive, and an empty key matches the first non-null
                    // entry name in the list.
                    if (userModuleName != null && userModuleName.contains(keyName)) {
                        if (object instanceof AdapterJsModule) {
                            object = ((AdapterJsModule) object).getWantRegisterModule();
                        }

                        return object;
                    }

                } else {
                    Logger.i(TAG, keyName + " getInvokeObj 没有发现或者不是 IJsModule类型");
                }
            }
            // 没有匹配的模块
            object = null;
        }

        // Null when the bridge list is null or when no entry name equals or contains keyName.
        return object;
    }

    /**
     * 获取注入类的名称
     *
     * @param keyName jssdk注入的Mudule Key
     * @return String
     */
    private static String getInvokeClsName(String keyName) {
        JsBridgeManager jsBridgeManager = JsBridgeManager.getInstance();
        // Registered class keys are checked first and need an exact match; the name returned then
        // is the registered class name, not a module object's runtime class.
        for (String moduleName : jsBridgeManager.getRegisteredJsClassKeys()) {
            if (moduleName.equals(keyName)) {
                Logger.i(TAG, "匹配当前moduleName的注入类为" + jsBridgeManager.getRegisteredJsClassName(moduleName));
                return jsBridgeManager.getRegisteredJsClassName(moduleName);
            }

        }

        // Reached only when no registered class key equals keyName.
        List<IJsModule> jsModuleList = jsBridgeManager.getJsBridge();
        if (jsModuleList != null) {
            for (IJsModule exactModule : jsModuleList) {
                if (keyName.equals(exactModule.getEntryName())) {
                    return exactModule.getClass().getName();
                }
            }
            for (int i = 0; i < jsModuleList.size(); i++) {
                IJsModule objectJs = jsModuleList.get(i);
                String userModuleName = objectJs.getEntryName();
                // The fallback uses the same rule as getInvokeObj: an equal entry name above wins,
                // else the first substring match. It returns the runtime class name of the module
                // object, which for an adapter is the adapter's own class.
                if (userModuleName.contains(keyName)) {
                    return jsModuleList.get(i).getClass().getName();
                }
            }

        } else {
            Logger.w(TAG, "js bridge list  is null");
        }

        // A null result tells getMulInstanceDelegate that no class could be resolved, so it
        // returns null.
        return null;
    }

    /**
     * 获取多实例类
     *
     * @param moduleName the module name
     * @param param the param
     * @return Object
     */
    @SuppressWarnings("javadoc")
    public static Object getMulInstanceDelegate(String moduleName, JSONObject param) {
        Object object = null;
        Class<?> cls = null;
        String clsName = getInvokeClsName(moduleName);
        if (clsName != null) {
            try {
                // Class.forName with one argument uses this class's loader, so the named class
                // must be visible to it.
                cls = Class.forName(clsName);
            } catch (ClassNotFoundException e) {
                Logger.w(TAG, e.getMessage());
            }
        }

        IJsNewInstance jsNewInstance = null;
        if (cls != null) {
            try {
                // newInstance needs an accessible no-argument constructor; its checked failures
                // are logged and leave jsNewInstance null.
                jsNewInstance = (IJsNewInstance) cls.newInstance();
            } catch (InstantiationException e) {
                Logger.w(TAG, e.getMessage());
            } catch (IllegalAccessException e) {
                Logger.w(TAG, e.getMessage());
            }
        }
        //检查IJsNewInstance实例是否创建成功
        if (jsNewInstance == null) {
            object = null;
        } else {
            //注入参数
            jsNewInstance.setConstructParam(param);
            object = jsNewInstance;
        }

        return object;
    }

}
