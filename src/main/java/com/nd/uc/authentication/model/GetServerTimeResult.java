/*
 * Reads a server-time JSON reply with Jackson's streaming parser and returns the server_time value
 * as a Date. The nested converter creates a GetServerTimeResult and fills its private serverTime
 * field directly while it walks the object's fields. It then returns only that Date, not the
 * result object. Any parsing problem is logged as a warning and ends in null.
 */
package com.nd.uc.authentication.model;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.IJsonConverter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 获取服务器时间的返回结果
 */
public final class GetServerTimeResult {

    private static final String TAG = "GetServerTimeResult";

    /**
     * 当前UC服务器时间
     */
    private Date serverTime;

    public GetServerTimeResult() {
        // Boolean.FALSE unboxes to false, so this block never runs; it only refers to the Hack
        // class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /************************************************************
     * getter 区域
     ***********************************************************/
    public Date getServerTime() {
        return serverTime;
    }

    /************************************************************
     * 内部类 区域
     ***********************************************************/
    public final static class GetServerTimeConverter implements IJsonConverter {

        public GetServerTimeConverter() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String toJson(Object obj) {
            // Only the reading direction is supported here, and writing always yields null.
            return null;
        }

        @Override
        public Object toObject(String json) {
            if (json == null || json.isEmpty()) {
                return null;
            }
            JsonFactory factory = new JsonFactory();
            Date date = null;
            try {
                JsonParser p = factory.createJsonParser(json);
                JsonToken token = p.nextToken();
                // A body that does not start with an object, such as a bare array, is closed and
                // rejected with null.
                if (token != JsonToken.START_OBJECT) {
                    p.close();
                    return null;
                }
                GetServerTimeResult result = new GetServerTimeResult();
                while (p.nextToken() != JsonToken.END_OBJECT) {
                    String filedName = p.getCurrentName();
                    token = p.nextToken(); // 移动到值
                    // Only server_time is read; the values of all other fields are passed over
                    // unread.
                    if (filedName.equals("server_time")) {
                        // The pattern needs milliseconds and then a numeric offset such as +0800
                        // after the seconds, and text without them throws ParseException.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                        result.serverTime = dateFormat.parse(p.getText());
                    }
                }
                p.close();
                // If server_time was absent, the result is null without any warning.
                date = result.serverTime;
            } catch (JsonParseException e) {
                Logger.w(TAG, e.getMessage());
            } catch (IOException e) {
                Logger.w(TAG, e.getMessage());
            } catch (ParseException e) {
                Logger.w(TAG, e.getMessage());
            }
            return date;
        }
    }
}
