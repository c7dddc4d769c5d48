package com.nd.smartcan.appfactory.businessInterface;

import java.util.List;
import java.util.Map;

/**
 * The generated configuration: the json file at a path (e.g. "/app/app.json"), as a map or list.
 */
public interface IJsonFactory {

    Map<String, Object> getMapByPath(String path);

    List<Object> getListByPath(String path);
}
