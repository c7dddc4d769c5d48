package com.nd.smartcan.commons.util.language;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.commons.util.helper.ObjectMapperHelper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses a JSON text into standard Java values: an object into a Map, an array into a List
 * (nested values likewise); invalid JSON gives an empty result and {@link #isValidJson()} false.
 */
public class Json2Std {

    private static final String TAG = "Json2Std";
    private static ObjectMapper sMapper;

    private Map<String, Object> mResultMap;
    private List<Object> mResultArray;
    private boolean mValid;

    @SuppressWarnings("unchecked")
    public Json2Std(String json) {
        if (json == null || json.trim().length() == 0) {
            return;
        }
        try {
            Object value = getObectMapper().readValue(json, Object.class);
            if (value instanceof Map) {
                mResultMap = (Map<String, Object>) value;
                mValid = true;
            } else if (value instanceof List) {
                mResultArray = (List<Object>) value;
                mValid = true;
            }
        } catch (Exception e) {
            Logger.w(TAG, "not a JSON object or array: " + e.getMessage());
        }
    }

    public static synchronized ObjectMapper getObectMapper() {
        if (sMapper == null) {
            sMapper = ObjectMapperHelper.getObjectMapper();
        }
        return sMapper;
    }

    public boolean isValidJson() {
        return mValid;
    }

    public boolean isMap() {
        return mResultMap != null;
    }

    public Map<String, Object> getResultMap() {
        if (mResultMap == null) {
            mResultMap = new HashMap<>();
        }
        return mResultMap;
    }

    public List<Object> getResultArray() {
        if (mResultArray == null) {
            mResultArray = new ArrayList<>();
        }
        return mResultArray;
    }
}
