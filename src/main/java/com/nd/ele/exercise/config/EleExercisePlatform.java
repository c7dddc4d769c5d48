/*
 * Enum singleton holding the gateway and API host URLs; both start from built-in defaults and can
 * be replaced at runtime.
 */
package com.nd.ele.exercise.config;

import android.text.TextUtils;

public enum EleExercisePlatform {

    INSTANCE;

    private static final String FORMER_GATEWAY_HOST = "https://elearning-course-exercise-gateway.example";

    private static final String FORMER_API_HOST = "https://elearning-course-exercise-api.example";

    private String mGatewayHostUrl;

    private String mApiHostUrl;

    EleExercisePlatform() {
        mGatewayHostUrl = FORMER_GATEWAY_HOST;
        mApiHostUrl = FORMER_API_HOST;
    }

    /**
     * Each argument applies only when non-empty; a null or empty value keeps the current host, so
     * init(null, "") leaves both defaults in place.
     */
    public void setHostUrl(String gatewayHostUrl, String apiHostUrl) {
        if (!TextUtils.isEmpty(gatewayHostUrl)) {
            this.mGatewayHostUrl = gatewayHostUrl;
        }
        if (!TextUtils.isEmpty(apiHostUrl)) {
            this.mApiHostUrl = apiHostUrl;
        }
    }

    public String getGatewayUrl() {
        return mGatewayHostUrl;
    }

    public String getApiUrl() {
        return mApiHostUrl;
    }
}
