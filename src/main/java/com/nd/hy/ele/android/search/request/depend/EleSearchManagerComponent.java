package com.nd.hy.ele.android.search.request.depend;

import com.nd.hy.ele.android.search.request.EleSearchServiceManager;

public interface EleSearchManagerComponent {

    void inject(EleSearchServiceManager eleSearchServiceManager);

    /**
     * Process-wide holder of the component; get() returns null until init has been called.
     */
    class Instance {

        private static EleSearchManagerComponent sComponent;

        public synchronized static void init(EleSearchManagerComponent component) {
            sComponent = component;
        }

        public static EleSearchManagerComponent get() {
            return sComponent;
        }
    }
}
