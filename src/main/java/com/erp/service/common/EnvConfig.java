/*
 * Holds the current environment type in one static field, which is null until setCurEnvType is
 * called; getCurEnvType returns it unchanged.
 */
package com.erp.service.common;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public class EnvConfig {
    private static ProtocolConstant.ENV_TYPE curEnvType;

    public static void setCurEnvType(ProtocolConstant.ENV_TYPE envType) {
        curEnvType = envType;
    }

    public static ProtocolConstant.ENV_TYPE getCurEnvType() {
        return curEnvType;
    }

}
