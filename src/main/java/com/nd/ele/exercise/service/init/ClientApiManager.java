/*
 * Builds the production component and registers it as the global DataComponent; init() must run
 * before ServiceManager.INSTANCE is first touched, and calling it again replaces the registered
 * component.
 */
package com.nd.ele.exercise.service.init;

import com.nd.ele.exercise.service.inject.component.DaggerProDataComponent;
import com.nd.ele.exercise.service.inject.component.DataComponent;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 管理ClientApi的事例化
 */
public class ClientApiManager {

    public ClientApiManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void init() {
        DataComponent component = DaggerProDataComponent.builder().build();

        DataComponent.Instance.init(component);
    }
}
