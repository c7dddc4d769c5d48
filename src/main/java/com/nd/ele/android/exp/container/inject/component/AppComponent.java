/*
 * Declares the injection entry points for the container's base activity, dialog fragment and
 * fragment. Instance keeps one process-wide component in a static field that both init and get
 * use.
 */
package com.nd.ele.android.exp.container.inject.component;

import android.support.annotation.NonNull;

import com.nd.ele.android.exp.container.vp.base.ContainerBaseCompatActivity;
import com.nd.ele.android.exp.container.vp.base.ContainerBaseDialogFragment;
import com.nd.ele.android.exp.container.vp.base.ContainerBaseFragment;
import com.nd.sdp.imapp.fix.Hack;

public interface AppComponent {

    void inject(ContainerBaseCompatActivity target);

    void inject(ContainerBaseDialogFragment target);

    void inject(ContainerBaseFragment target);

    class Instance {

        private static AppComponent sComponent;

        public Instance() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Replaces any component already stored. Calling this before the first get lets a caller
         * supply its own component.
         */
        public static void init(@NonNull AppComponent component) {
            sComponent = component;
        }

        /**
         * If init was never called, builds and caches a DaggerProAppComponent that uses a default
         * DataLayerModule. Later calls return that same object.
         */
        public static AppComponent get() {
            if (sComponent == null) {
                sComponent = DaggerProAppComponent.builder()
                        .build();
            }
            return sComponent;
        }
    }
}
