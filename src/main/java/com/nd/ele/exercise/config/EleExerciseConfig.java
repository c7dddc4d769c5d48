/*
 * Sets the gateway and API hosts first, then runs ClientApiManager.init, so the hosts are stored
 * before it starts.
 */
package com.nd.ele.exercise.config;

import com.nd.ele.exercise.service.init.ClientApiManager;

public class EleExerciseConfig {

    public static void init(String gatewayUrl, String apiUrl) {
        EleExercisePlatform.INSTANCE.setHostUrl(gatewayUrl, apiUrl);
        ClientApiManager.init();
    }
}
