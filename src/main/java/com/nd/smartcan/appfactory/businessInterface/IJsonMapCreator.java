package com.nd.smartcan.appfactory.businessInterface;

import java.util.Map;

/**
 * A generated class that builds one json object file of the configuration.
 */
public interface IJsonMapCreator {

    Map<String, Object> createMap();
}
