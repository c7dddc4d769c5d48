package com.nd.smartcan.commons.utilsimp.language;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.commons.util.helper.ObjectMapperHelper;
import com.nd.smartcan.commons.util.language.IJsonUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * {@link IJsonUtils} on Jackson, with the SDK's ObjectMapper settings.
 */
public class JsonUtilsImp implements IJsonUtils {

    private final ObjectMapper mMapper = ObjectMapperHelper.getObjectMapper();

    @Override
    public String obj2json(Object obj) throws IOException {
        return mMapper.writeValueAsString(obj);
    }

    @Override
    public <T> T json2pojo(String json, Class<T> cls) throws IOException {
        return mMapper.readValue(json, cls);
    }

    @Override
    public <T> Map<String, T> json2map(String json) throws IOException {
        return mMapper.readValue(json, new TypeReference<Map<String, T>>() {
        });
    }

    @Override
    public List<Object> json2list(String json) throws IOException {
        return mMapper.readValue(json, new TypeReference<List<Object>>() {
        });
    }

    @Override
    public <T> List<T> json2list(String json, Class<T> cls) throws IOException {
        return mMapper.readValue(json, mMapper.getTypeFactory().constructCollectionType(List.class, cls));
    }
}
