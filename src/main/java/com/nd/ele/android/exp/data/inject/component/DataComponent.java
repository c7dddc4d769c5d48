package com.nd.ele.android.exp.data.inject.component;

import com.nd.ele.android.exp.data.service.manager.BaseManager;

/**
 * Hands the exam player's managers their REST clients.
 */
public interface DataComponent {

    void inject(BaseManager baseManager);

    class Instance {

        private static DataComponent sComponent;

        public static DataComponent get() {
            if (sComponent == null) {
                sComponent = DaggerProDataComponent.builder().build();
            }
            return sComponent;
        }
    }
}
