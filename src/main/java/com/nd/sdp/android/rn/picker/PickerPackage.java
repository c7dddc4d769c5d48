/*
 * Registers native pieces with React Native: one lazily created DatePickerDialogModule and one
 * PickerManager view manager. Module metadata is supplied by reflection over this package, and no
 * JavaScript modules are declared.
 */
package com.nd.sdp.android.rn.picker;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Provider;

public class PickerPackage extends LazyReactPackage {

    public PickerPackage() {
        // Boolean.FALSE unboxes to false, so this only names Hack.class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<ModuleSpec> getNativeModules(final ReactApplicationContext reactApplicationContext) {
        // The provider defers building the module until React Native calls get on it.
        return Arrays.asList(
                new ModuleSpec(DatePickerDialogModule.class, new Provider<NativeModule>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public NativeModule get() {
                        return new DatePickerDialogModule(reactApplicationContext);
                    }
                })
        );
    }

    public List<Class<? extends JavaScriptModule>> createJSModules() {
        // An empty list: the package declares no JavaScript modules.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // A new PickerManager is built on each call.
        return Arrays.<ViewManager>asList(
                new PickerManager()
        );
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        // Builds module info by reflection on this package instead of a hand-written provider.
        return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
    }
}
