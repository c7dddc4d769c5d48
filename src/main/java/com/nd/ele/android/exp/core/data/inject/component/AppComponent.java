package com.nd.ele.android.exp.core.data.inject.component;

import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;

/**
 * Hands the exam player's core its data layer.
 */
public interface AppComponent {

    void inject(ExpDataLayerHelper target);

    class Instance {

        private static AppComponent sComponent;

        public static AppComponent get() {
            if (sComponent == null) {
                sComponent = DaggerProAppComponent.builder().build();
            }
            return sComponent;
        }
    }
}
