package com.nd.hy.e.train.certification.data.inject.component;

import com.nd.hy.e.train.certification.data.service.manager.BaseManager;

/**
 * Fills the managers' clients. Instance.get() builds the component on first use.
 */
public interface DataComponent {

    void inject(BaseManager baseManager);

    class Instance {
        private static DataComponent sComponent;

        public static void init(DataComponent component) {
            sComponent = component;
        }

        public static synchronized DataComponent get() {
            if (sComponent == null) {
                sComponent = DaggerProDataComponent.create();
            }
            return sComponent;
        }
    }
}
