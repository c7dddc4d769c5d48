/*
 * Supplies the settings that an upgrade-on-crash routine reads. The constructor loads a
 * configuration map from ConfigFactory, records the crash uid from CustomUncaughtExceptionHandler,
 * and then builds the interceptor list. That list comes from the component entries for the
 * environment named by the map's "env" key: each entry's grey_upgrade_interceptor property names a
 * class, which is loaded and instantiated by reflection. The map must be loaded before
 * initInterceptors runs, because getEnvironment reads it. The getters then hand out these stored
 * values, a new executor and the application context.
 */
package com.nd.smartcan.appfactory.demo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.nd.android.common.update.interfaces.IUpgradeOnCrashParam;
import com.nd.android.common.update.interfaces.internalInterceptors.UpdateInterceptor;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.ComponentEntryMgr;
import com.nd.smartcan.appfactory.CustomUncaughtExceptionHandler;
import com.nd.smartcan.appfactory.businessInterface.IJsonFactory;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.generate.ConfigFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.DefaultConfigurationFactory;
import com.nd.smartcan.appfactory.utils.Json2JavaUtil;
import com.nd.smartcan.commons.util.language.ReflectHelper;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class UpgradeOnCrashParam implements IUpgradeOnCrashParam {

    private static final String TAG = "UpgradeOnCrashParam";

    /**
     * Replaced in the constructor by the loaded configuration; getEnvironment reads its values
     * from this map.
     */
    private Map<String, Object> mParamMap = new HashMap<>();
    private IJsonFactory mConfigFactory;
    private Context mContext;
    private Long mUid = 0L;

    /**
     * Filled once, during construction, by initInterceptors, in the order the component entries
     * are listed.
     */
    List<UpdateInterceptor> mInterceptors = new ArrayList<>();

    public UpgradeOnCrashParam(@NonNull Context context) {
        mContext = context;
        //替换成自身配置工厂对象
        mConfigFactory = new ConfigFactory();

        // Must run before initInterceptors, which calls getEnvironment and so reads this map.
        mParamMap = Json2JavaUtil.getConfigJson(mConfigFactory);
        mUid = CustomUncaughtExceptionHandler.getCrashUid();

        initInterceptors();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 初始化拦截器
     */
    private void initInterceptors() {
        //拿到默认环境
        String defaultEnv = getEnvironment("env");

        // The component list depends on the environment string read just above, so a different
        // "env" value in the configuration gives a different set of interceptors.
        List<ComponentEntry> entries = ComponentEntryMgr
                .instanceWithConfigFactory(mConfigFactory)
                .getComponentEntryList(defaultEnv);

        if (entries == null) {
            Log.i(TAG, "initInterceptors: entries is null");
        } else {
            for (ComponentEntry entry : entries) {
                // An entry is passed over, while later entries are still examined, if it has no
                // property map, if its value is not a String, if the name is blank after trim, if
                // no class is found, or if the instance is not an UpdateInterceptor.
                if (entry != null && entry.mPropertyMap != null) {
                    Object interceptorObj = entry.mPropertyMap.get(GREY_UPGRADE_INTERCEPTOR);
                    if (interceptorObj instanceof String) {
                        String clsName = (String) interceptorObj;
                        if (!com.nd.smartcan.commons.util.language.StringUtils.isEmpty(clsName.trim())) {
                            Class cls = ReflectHelper.getClass(clsName);
                            if (cls != null) {
                                Log.w(TAG, "initInterceptors: " + "开始---反射组件------------" + cls);
                                Object instance = ReflectHelper.getClassInstance(cls);
                                if (instance instanceof UpdateInterceptor) {
                                    Log.d(TAG, "initInterceptors: " + "add custom interceptor ...");
                                    mInterceptors.add((UpdateInterceptor) instance);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public Executor getExecutor() {
        // Each call creates a new executor from the arguments 5 and 3 and the default task
        // processing type.
        return DefaultConfigurationFactory.createExecutor(5, 3, AppFactoryConfig.Builder.DEFAULT_TASK_PROCESSING_TYPE);
    }

    @Override
    public Context getContext() {
        // Returns the app-wide context rather than the context passed to the constructor.
        return mContext.getApplicationContext();
    }

    @Override
    public String getEnvironment(String key) {
        return Json2JavaUtil.queryString(mParamMap, key);
    }

    @Override
    public Long getUid() {
        return mUid;
    }

    @Override
    public void triggerEvent(Context context, String event, MapScriptable param) {
        // Only logs the event name; the context and param arguments are not used.
        Log.w(TAG, "triggerEvent: event=" + event);
    }

    @Override
    public List<UpdateInterceptor> getInterceptorList() {
        // Returns the list itself, not a copy, so changes a caller makes show up in later calls.
        return mInterceptors;
    }

    final static String GREY_UPGRADE_INTERCEPTOR = "grey_upgrade_interceptor";
}
