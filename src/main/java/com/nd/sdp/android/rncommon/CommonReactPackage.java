/*
 * Registers this library's native modules and view managers with React Native. Native modules are
 * declared as ModuleSpec entries whose providers build each module from the application context
 * only when get() is called, while view managers are created directly on each call. The switch
 * manager is chosen by isOldVersion, which probes the classpath for a Yoga class. No JavaScript
 * modules are contributed.
 */
package com.nd.sdp.android.rncommon;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;
import com.nd.sdp.android.rncommon.module.cmpview.CmpViewSupport;
import com.nd.sdp.android.rncommon.module.cmpview.ReactCmpViewManager;
import com.nd.sdp.android.rncommon.module.imagedl.ImageDownloadModule;
import com.nd.sdp.android.rncommon.module.imagepager.ImagePagerManager;
import com.nd.sdp.android.rncommon.module.switchview.ReactSwitchManager;
import com.nd.sdp.android.rncommon.module.toast.NDToastModule;
import com.nd.sdp.android.ele.rncommon.react.viewpager.FixReactViewPagerManager;
import com.nd.sdp.android.rncommon.module.webview.ReactX5WebViewManager;
import com.nd.sdp.android.rncommon.switchview.OldReactSwitchManager;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Provider;

/**
 * 该Package注册了一些工程中的通用native方法
 */

public class CommonReactPackage extends LazyReactPackage {

    public CommonReactPackage() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<ModuleSpec> getNativeModules(final ReactApplicationContext reactApplicationContext) {
        // Three specs are returned: toast, image download and component-view support. Each
        // anonymous provider captures the context passed to this method, so a module built later
        // is bound to that context.
        return Arrays.asList(
                new ModuleSpec(NDToastModule.class, new Provider<NativeModule>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public NativeModule get() {
                        return new NDToastModule(reactApplicationContext);
                    }
                }),
                new ModuleSpec(ImageDownloadModule.class, new Provider<NativeModule>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public NativeModule get() {
                        return new ImageDownloadModule(reactApplicationContext);
                    }
                }),
                new ModuleSpec(CmpViewSupport.class, new Provider<NativeModule>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public NativeModule get() {
                        return new CmpViewSupport(reactApplicationContext);
                    }
                })
        );
    }

    /**
     * Always returns an empty immutable list, so the package adds nothing on the JavaScript-module
     * side.
     */
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // Both lists hold the same five managers in the same order except the first:
        // OldReactSwitchManager when the Yoga class is found, ReactSwitchManager otherwise. The
        // probe runs again on every call.
        return this.isOldVersion()
                ? Arrays.<ViewManager>asList(
                new OldReactSwitchManager(),
                new FixReactViewPagerManager(),
                new ReactX5WebViewManager(),
                new ReactCmpViewManager(),
                new ImagePagerManager())

                : Arrays.<ViewManager>asList(
                new ReactSwitchManager(),
                new FixReactViewPagerManager(),
                new ReactX5WebViewManager(),
                new ReactCmpViewManager(),
                new ImagePagerManager());

    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        // Module metadata is built by reflecting over this package rather than taken from a
        // generated provider.
        return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
    }

    boolean isOldVersion(){
        // Starts as true and becomes false only if the class lookup fails. The stack trace of that
        // failure is printed each time, so a runtime without the class logs it on every call.
        boolean isOld = true;
        try {
            Class.forName("com.facebook.yoga.YogaNodeAPI");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            isOld = false;
        }
        return isOld;
    }
}
