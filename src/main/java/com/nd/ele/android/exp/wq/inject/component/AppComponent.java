package com.nd.ele.android.exp.wq.inject.component;

import com.nd.ele.android.exp.wq.base.BaseWqCompatActivity;
import com.nd.ele.android.exp.wq.base.BaseWqFragment;
import com.nd.ele.android.exp.wq.base.BaseWqDialogFragment;

/**
 * Hands the wrong-question book pages their data layer.
 */
public interface AppComponent {

    void inject(BaseWqCompatActivity target);

    void inject(BaseWqFragment target);

    void inject(BaseWqDialogFragment target);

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
