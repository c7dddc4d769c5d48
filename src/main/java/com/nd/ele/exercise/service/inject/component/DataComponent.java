/*
 * Injection contract for ServiceManager plus a static holder for the component in use;
 * Instance.get() returns null until init is called, and each init replaces the previous component.
 */
package com.nd.ele.exercise.service.inject.component;

import com.nd.ele.exercise.service.impl.ServiceManager;
import com.nd.sdp.imapp.fix.Hack;

public interface DataComponent {

    void inject(ServiceManager manager);

    class Instance {
        private static DataComponent sComponent = null;

        public Instance() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public static void init(DataComponent component) {
            sComponent = component;
        }

        public static DataComponent get() {
            return sComponent;
        }
    }
}
