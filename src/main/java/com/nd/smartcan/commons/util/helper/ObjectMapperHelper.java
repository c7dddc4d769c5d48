package com.nd.smartcan.commons.util.helper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.commons.utilsimp.jackson.ObjectMapperHelperImp;

/**
 * Entry to the SDK's {@link IObjectMapperHelper} (by default {@link ObjectMapperHelperImp}).
 */
public final class ObjectMapperHelper {

    private static volatile IObjectMapperHelper sHelper = new ObjectMapperHelperImp();

    private ObjectMapperHelper() {
    }

    public static void setObjectMapperHelper(IObjectMapperHelper helper) {
        if (helper != null) {
            sHelper = helper;
        }
    }

    public static ObjectMapper getObjectMapper() {
        ObjectMapper mapper = sHelper.getObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper;
    }

    public static void buildObjectMapper(ObjectMapper mapper) {
        sHelper.buildObjectMapper(mapper);
    }
}
