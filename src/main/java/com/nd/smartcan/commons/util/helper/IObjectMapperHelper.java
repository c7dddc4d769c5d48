package com.nd.smartcan.commons.util.helper;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Builds the Jackson ObjectMapper that the SDK uses (date format and time zone).
 */
public interface IObjectMapperHelper {

    ObjectMapper getObjectMapper();

    void buildObjectMapper(ObjectMapper mapper);
}
