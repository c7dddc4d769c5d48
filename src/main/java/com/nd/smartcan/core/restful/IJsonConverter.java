package com.nd.smartcan.core.restful;

/**
 * A caller's own conversion between JSON text and its objects.
 */
public interface IJsonConverter {

    String toJson(Object object);

    Object toObject(String json);
}
