/*
 * Base for JavaScript bridge classes that gives subclasses Jackson JSON conversion through one
 * ObjectMapper per instance, plus a null check that also treats the text "null" as empty. Both
 * conversions print the stack trace of any error and return null, so callers must check the
 * result.
 */
package com.nd.hy.android.webview.library;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;

public class BaseJSInterface {
    ObjectMapper mMapper = new ObjectMapper();

    public BaseJSInterface() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 通过Json创建响应对象。
     */
    protected <T> T convertJson2Data(Class<T> model, String jsonString) {
        T data = null;
        try {
            // A malformed string or a type mismatch lands in the catch, leaving data null.
            data = mMapper.readValue(jsonString, model);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }


    protected String convertData2Json(Object data) {
        String value = null;
            try {
                value = mMapper.writeValueAsString(data);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        return value;
    }

    /**
     * 判断参数是否为空(null 或字符串 "null")。
     */
    protected boolean isNull(Object data) {
        boolean valid = false;
        if (data == null) {
            valid = true;
        } else if (data instanceof String) {
            // The comparison is case-sensitive, so "NULL" counts as present.
            valid = ((String) data).equals("null");
        }
        return valid;
    }
}
