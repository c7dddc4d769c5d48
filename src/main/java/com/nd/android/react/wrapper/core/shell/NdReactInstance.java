package com.nd.android.react.wrapper.core.shell;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ViewManager;
import com.nd.android.react.wrapper.ReactViewManagerCreator;
import com.nd.android.react.wrapper.core.ndbridge.IBridge;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.inject.Provider;

/**
 * One React Native instance serving one page: it loads the page's bundles (the first one as the
 * base, the rest after it, in order; "assets://" names are read from the APK's assets, others are
 * files), starts the page's main module in its root view, and follows the hosting activity's life.
 * The page's bridge reaches JS through the NdDefaultModule and NdDefaultClassModule modules; the
 * React packages and view manager creators that components registered with AppFactory come too.
 */
public class NdReactInstance {

    private static final String TAG = "NdReactNative";

    /** Hears when a page's bundles have been loaded and its main module started, or failed to. */
    public interface BusinessBundleLoadListener {

        void onLoadSuccess();

        void onLoadFail(Exception e);
    }

    private final Application mApplication;
    private final boolean mUseDeveloperSupport;
    private final EnvParam mEnvParam = new EnvParam();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private ReactInstanceManager mReactInstanceManager;
    private DefaultHardwareBackBtnHandler mBackBtnHandler;
    private List<String> mLoadedBundles;
    private volatile boolean mBusinessLoaded;
    private Activity mResumedActivity;

    NdReactInstance(Application application, boolean useDeveloperSupport) {
        mApplication = application;
        mUseDeveloperSupport = useDeveloperSupport;
    }

    public void bindEnvParam(IBridge bridge, Map<String, Object> params) {
        mEnvParam.bridge = bridge;
        mEnvParam.params.clear();
        if (params != null) {
            mEnvParam.params.putAll(params);
        }
    }

    public void setDefaultHardwareBackBtnHandler(DefaultHardwareBackBtnHandler handler) {
        mBackBtnHandler = handler;
    }

    /**
     * Loads the bundles and starts mainModuleName in rootView. Loading the same bundles again
     * (a reload) builds a new instance of them.
     */
    public void loadBusinessScript(Context context, List<String> bundleNames, final ReactRootView rootView,
                                   final String mainModuleName, final BusinessBundleLoadListener listener) {
        if (bundleNames == null || bundleNames.isEmpty()) {
            if (listener != null) {
                listener.onLoadFail(new IllegalArgumentException("no bundle to load"));
            }
            return;
        }
        if (mReactInstanceManager != null) {
            rootView.unmountReactApplication();
            mReactInstanceManager.destroy();
        }
        mBusinessLoaded = false;
        mLoadedBundles = new ArrayList<>(bundleNames);
        mReactInstanceManager = ReactInstanceManager.builder()
                .setApplication(mApplication)
                .setJSBundleLoader(new BundlesLoader(context.getApplicationContext(), mLoadedBundles))
                .addPackage(new MainReactPackage())
                .addPackage(new NdReactPackage(mEnvParam))
                .addPackages(registeredPackages())
                .setUseDeveloperSupport(mUseDeveloperSupport)
                .setDefaultHardwareBackBtnHandler(mBackBtnHandler)
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                .build();
        if (mResumedActivity != null) {
            mReactInstanceManager.onHostResume(mResumedActivity, mBackBtnHandler);
        }
        mReactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized(ReactContext reactContext) {
                mBusinessLoaded = true;
                if (listener != null) {
                    listener.onLoadSuccess();
                }
            }
        });
        try {
            rootView.startReactApplication(mReactInstanceManager, mainModuleName, toBundle(mEnvParam.params));
        } catch (RuntimeException e) {
            Log.e(TAG, "start " + mainModuleName + " failed", e);
            if (listener != null) {
                listener.onLoadFail(e);
            }
        }
    }

    /**
     * The packages the components registered with AppFactory, and one holding the view managers
     * of the registered ReactViewManagerCreators.
     */
    private static List<ReactPackage> registeredPackages() {
        List<ReactPackage> packages = new ArrayList<>();
        AppFactoryConfig config = AppFactory.instance().getApfConfig();
        if (config != null) {
            packages.addAll(config.rnForApf.getReactPackages());
            final List<ReactViewManagerCreator> creators = config.rnForApf.getReactViewManagerCreators();
            if (!creators.isEmpty()) {
                packages.add(new ReactPackage() {
                    @Override
                    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
                        return new ArrayList<>();
                    }

                    @Override
                    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
                        List<ViewManager> managers = new ArrayList<>();
                        for (ReactViewManagerCreator creator : creators) {
                            managers.addAll(creator.createViewManagers(reactContext));
                        }
                        return managers;
                    }
                });
            }
        }
        return packages;
    }

    public boolean isBusinessLoaded() {
        return mBusinessLoaded;
    }

    public void showDevOptionsDialog() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.showDevOptionsDialog();
        }
    }

    public void onBackPressed() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
        } else if (mBackBtnHandler != null) {
            mBackBtnHandler.invokeDefaultOnBackPressed();
        }
    }

    public void onResume(Activity activity, DefaultHardwareBackBtnHandler handler) {
        mBackBtnHandler = handler;
        mResumedActivity = activity;
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(activity, handler);
        }
    }

    public void onPause(Activity activity) {
        mResumedActivity = null;
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(activity);
            mReactInstanceManager.destroy();
            mReactInstanceManager = null;
        }
        mBusinessLoaded = false;
    }

    private static Bundle toBundle(Map<String, Object> params) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) {
                bundle.putString(entry.getKey(), (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                bundle.putDouble(entry.getKey(), (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(entry.getKey(), (Double) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Bundle) {
                bundle.putBundle(entry.getKey(), (Bundle) value);
            } else if (value instanceof Serializable) {
                bundle.putString(entry.getKey(), String.valueOf(value));
            }
        }
        return bundle;
    }

    /** Loads each bundle of the page into the instance, in order. */
    private static final class BundlesLoader extends JSBundleLoader {
        private final Context mContext;
        private final List<String> mBundles;

        BundlesLoader(Context context, List<String> bundles) {
            mContext = context;
            mBundles = bundles;
        }

        @Override
        public String loadScript(CatalystInstanceImpl instance) {
            String sourceUrl = null;
            for (String bundle : mBundles) {
                JSBundleLoader loader = bundle.startsWith(ReactHackUtils.ASSETS_PATH_HEADER)
                        ? JSBundleLoader.createAssetLoader(mContext, bundle, true)
                        : JSBundleLoader.createFileLoader(bundle);
                sourceUrl = loader.loadScript(instance);
            }
            return sourceUrl;
        }
    }

    /** The modules through which the page's JS calls into the page's bridge. */
    static final class NdReactPackage extends LazyReactPackage {
        private final EnvParam mEnvParam;

        NdReactPackage(EnvParam envParam) {
            mEnvParam = envParam;
        }

        @Override
        public List<ModuleSpec> getNativeModules(final ReactApplicationContext reactContext) {
            return Arrays.asList(
                    new ModuleSpec(NdReactModule.class, new Provider<NativeModule>() {
                        @Override
                        public NativeModule get() {
                            return new NdReactModule(reactContext, mEnvParam);
                        }
                    }),
                    new ModuleSpec(NdReactClassBridgeModule.class, new Provider<NativeModule>() {
                        @Override
                        public NativeModule get() {
                            return new NdReactClassBridgeModule(reactContext, mEnvParam);
                        }
                    }));
        }

        @Override
        public ReactModuleInfoProvider getReactModuleInfoProvider() {
            return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
        }
    }
}
