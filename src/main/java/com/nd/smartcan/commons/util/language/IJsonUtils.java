package com.nd.smartcan.commons.util.language;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * The JSON conversions behind {@link JsonUtils}; the app installs one through
 * {@link JsonUtils#setJsonUtils(IJsonUtils)}.
 */
public interface IJsonUtils {

    String obj2json(Object obj) throws IOException;

    <T> T json2pojo(String json, Class<T> cls) throws IOException;

    <T> Map<String, T> json2map(String json) throws IOException;

    List<Object> json2list(String json) throws IOException;

    <T> List<T> json2list(String json, Class<T> cls) throws IOException;
}
