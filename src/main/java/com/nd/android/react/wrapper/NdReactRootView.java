/*
 * Hosts a React Native root view whose JS runtime is taken from NdReactInstanceManager and wired
 * to a native bridge. The constructor builds a DefJsBridge, injects the progress dialog module,
 * then the provider's modules and classes, and only then pops an NdReactInstance and binds the
 * bridge and parameters to it. load hands the bundle list to that instance, and reload does so
 * only when the list changes or a reload is forced. The lifecycle, back and menu key methods
 * forward to the same instance.
 */
package com.nd.android.react.wrapper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.nd.android.react.wrapper.core.ndbridge.DefJsBridge;
import com.nd.android.react.wrapper.core.ndbridge.ISystemProxy;
import com.nd.android.react.wrapper.core.ndmodule.ProgressDialogModule;
import com.nd.android.react.wrapper.core.shell.NdReactInstance;
import com.nd.android.react.wrapper.core.shell.NdReactInstanceManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.event.IComponentContext;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.IJsNewInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class NdReactRootView extends ReactRootView {

    protected boolean mIsDebug;

    protected IInfoProvider mInfoProvider;

    protected DefaultHardwareBackBtnHandler mDefaultHardwareBackBtnHandler;

    private DefJsBridge mDefJsBridge;

    private Context mContext;

    private NdReactInstance mNdReactInstance;
    protected NdReactInstance.BusinessBundleLoadListener mLoadListener;

    protected List<String> mBundleNames;
    /**
     * Always the last entry of mBundleNames; reload updates it together with the list.
     */
    protected String mBundleFileKey;
    protected String mJsModuleName;
    protected String mMainModuleName;
    /**
     * Copy of the caller's bound parameters, handed to the instance at bind time; reload later
     * adds "_maf_bundle_uri" to it.
     */
    private Map<String, Object> mParam = new HashMap<String, Object>();

    /**
     * 构造方法
     *
     * @param context
     * @param defaultHardwareBackBtnHandler
     * @param proxy
     * @param customProvider
     * @param bundleNames
     * @param jsModuleName
     * @param isDebug
     * @param bindedParam
     * @param mainModuleName
     * @param types
     * @param page
     * @param loadListener
     */
    NdReactRootView(Context context, DefaultHardwareBackBtnHandler defaultHardwareBackBtnHandler
            , ISystemProxy proxy, IInfoProvider customProvider, List<String> bundleNames
            , String jsModuleName, boolean isDebug, Map<String, Object> bindedParam
            , String mainModuleName, Map<String, Object> types, IComponentContext page, NdReactInstance.BusinessBundleLoadListener loadListener) {
        super(context);
        this.mContext = context;
        this.mDefaultHardwareBackBtnHandler = defaultHardwareBackBtnHandler;
        this.mInfoProvider = customProvider;
        this.mBundleNames = bundleNames;
        // bundleNames must be non-null and non-empty, or this line throws.
        this.mBundleFileKey = bundleNames.get(bundleNames.size() - 1);
        this.mJsModuleName = jsModuleName;
        this.mIsDebug = isDebug;
        this.mMainModuleName = mainModuleName;

        if (bindedParam != null) {
            mParam.putAll(bindedParam);
        }

        // The bridge must exist before the three inject calls, which all register on it.
        mDefJsBridge = new DefJsBridge(proxy, types, page);
        injectCoreModule();
        injectCustomModule();
        injectCustomClass();

        // Popped only after injection, so the bridge is fully populated when it is bound to the
        // instance.
        mNdReactInstance = NdReactInstanceManager.getInstance().popNdReactInstance();
        mNdReactInstance.bindEnvParam(mDefJsBridge, mParam);
        mNdReactInstance.setDefaultHardwareBackBtnHandler(mDefaultHardwareBackBtnHandler);
        this.mLoadListener = loadListener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 加载
     */
    public void load() {
        // Relies on the instance popped in the constructor.
        mNdReactInstance.loadBusinessScript(mContext, mBundleNames, this, mMainModuleName, mLoadListener);
    }

    /**
     * 重加载
     *
     * @param bundleNameList
     * @param isForceLoad
     * @return
     */
    public boolean reload(ArrayList<String> bundleNameList, boolean isForceLoad) {
        boolean isNeedReload = false;
        if (bundleNameList == null) {
            Log.w("NdReactNative", "reload err, bundleNameList is null");
        } else {
            Log.d("NdReactNative", "[NdReactRootView] rebuild");
            // Reloads when the sizes differ, when the current list lacks an entry of the new one,
            // or when forced. Example: [a,b] to [a,c] reloads, but [a,b] to [b,a] or [a,a] does
            // not unless forced, even though the last entry may differ.
            if (mBundleNames.size() != bundleNameList.size() || !mBundleNames.containsAll(bundleNameList) || isForceLoad) {
                // The caller's list is kept by reference, not copied.
                this.mBundleNames = bundleNameList;
                mBundleFileKey = bundleNameList.get(bundleNameList.size() - 1);
                mParam.put("_maf_bundle_uri", mBundleFileKey);
                load();
                isNeedReload = true;
            }
        }
        // True only when load was issued.
        return isNeedReload;
    }

    public boolean onKey(int keyCode, KeyEvent event) {
        // The dev options menu opens only in debug mode.
        if (keyCode == KeyEvent.KEYCODE_MENU && this.mNdReactInstance != null && this.mIsDebug) {
            this.mNdReactInstance.showDevOptionsDialog();
            // Consumes the menu key; every other key, and the menu key outside debug mode, returns
            // false.
            return true;
        }
        return false;
    }

    public void onBackPressed() {
        if (mNdReactInstance != null) {
            this.mNdReactInstance.onBackPressed();
        }
    }

    /**
     * 处理onResume
     *
     * @param activity
     */
    public void onResume(Activity activity) {
        // Passes the stored back-button handler along with the activity.
        this.mNdReactInstance.onResume(activity, this.mDefaultHardwareBackBtnHandler);
    }

    /**
     * 处理onPause
     *
     * @param activity
     */
    public void onPause(Activity activity) {
        this.mNdReactInstance.onPause(activity);
    }

    /**
     * 退出释放
     *
     * @param activity
     */
    public void onDestroy(Activity activity) {
        if (this.mNdReactInstance != null)
            mNdReactInstance.onDestroy(activity);
    }

    public void onOpenHardwareAccelerate(Window window) {
        // Using the same value as flags and mask turns hardware acceleration on for the given
        // window without touching other flags.
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    public boolean isBusinessLoaded() {
        // False while no instance exists or its business script has not loaded.
        return (this.mNdReactInstance != null)
                && (this.mNdReactInstance.isBusinessLoaded());
    }

    /**
     * 加载基础模块
     */
    protected void injectCoreModule() {
        ProgressDialogModule progressDialog = new ProgressDialogModule(mContext);
        injectBridge(progressDialog);
    }


    /**
     * 加载用户自定义模块
     */
    protected void injectCustomModule() {
        // Requires a non-null provider; a null list means no custom modules, and null entries are
        // skipped by injectBridge.
        List<IJsModule> list = mInfoProvider.getInjectObjects();

        if (list != null) {
            for (IJsModule jsModule : list) {
                injectBridge(jsModule);
            }
        }
    }

    protected void injectBridge(IJsModule jsModule) {
        if (jsModule != null) {
            // Each module is exposed to JS under the name it reports itself.
            mDefJsBridge.injectToJs(jsModule.getEntryName(), jsModule);
        }
    }

    /**
     * 加载用户自定义类
     */
    protected void injectCustomClass() {
        Map<String, Class<? extends IJsNewInstance>> injectClasses = mInfoProvider.getInjectClasses();
        if (injectClasses != null) {
            // Each class is injected on its own; a JSONException for one entry is logged and the
            // loop goes on with the rest.
            Iterator<Map.Entry<String, Class<? extends IJsNewInstance>>> iterator = injectClasses.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, Class<? extends IJsNewInstance>> next = iterator.next();

                try {
                    injectClass(next.getKey(), next.getValue());
                } catch (JSONException e) {
                    Logger.e(this.getClass(), "inject class failure:" + next.getKey());
                    e.printStackTrace();
                }
            }
        }

    }

    protected void injectClass(String entryName, Class<? extends IJsNewInstance> clazz) throws JSONException {
        // A null class is skipped without logging.
        if (clazz != null) {
            mDefJsBridge.injectClassToJs(entryName, clazz);
        }

    }

    /**
     * Last bundle name of the current list, as updated by reload.
     */
    public String getBundleFileKey() {
        return mBundleFileKey;
    }
}
