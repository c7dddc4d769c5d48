/*
 * Parses a batch gateway reply into alias/ResponseX pairs. loadFromString first checks whether the
 * whole text is a gateway error and throws it if so. It then reads each top-level key as an alias
 * whose value is one sub-response. Any malformed reply is wrapped in a server error carrying the
 * raw text.
 */
package com.nd.sdp.android.mixgateway.gateway;

import android.support.v4.util.Pair;
import android.util.Log;

import com.nd.sdp.android.mixgateway.exeception.ExceptionsUtils;
import com.nd.sdp.android.mixgateway.exeception.GatewayException;
import com.nd.sdp.android.mixgateway.utils.ObjectMapperUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * batch response
 */
@SuppressWarnings({"WeakerAccess", "unchecked"})
public class Result {

    List<Pair<String, ResponseX>> responses = new ArrayList<>();

    /**
     * 构造方法
     */
    public Result() {

    }

    /**
     * batch responses
     *
     * @return responses
     */
    public List<Pair<String, ResponseX>> getResponses() {
        return responses;
    }

    /**
     * 解析并获取 Result（解析错误会抛出GatewayException）
     *
     * @param result Server Return String
     * @return Result or Throw Exception with GatewayException
     */
    public static Result loadFromString(final String result) throws GatewayException {

        //如果服务器直接返回 ErrorX JSON 则抛出 GatewayServerError
        try {
            // If the strict mapper reads the text as an ErrorX, the reply is an error and is
            // thrown. An IOException here means the text is not an error body, and parsing
            // continues.
            ErrorX errorX = ObjectMapperUtils.getStrictMapperInstance()
                    .readValue(result, ErrorX.class);
            if (errorX != null) {
                throw ExceptionsUtils.gatewayServerError(errorX);
            }
        } catch (IOException e) {
            // 解析 ErrorX 异常 继续解析
            Log.d("MixGateway", "request success");
        }

        Result results = new Result();

        try {
            JSONObject item = new JSONObject(result);
            Iterator<String> aliasIterator = item.keys();

            for (; aliasIterator.hasNext(); ) {
                String key = aliasIterator.next();
                // Jackson ignores the body field, so the body is copied separately below, as text
                // even when it is a nested object. For example {"a":{"status":200,"body":{"x":1}}}
                // gives the pair ("a", status 200, body "{\"x\":1}").
                ResponseX response = ObjectMapperUtils.getMapperInstance()
                        .readValue(item.getString(key), ResponseX.class);
                // isNull is true for a missing or null body, which leaves the body null.
                if (!item.getJSONObject(key).isNull("body")) {
                    response.setBody(item.getJSONObject(key).getString("body"));
                }
                Pair<String, ResponseX> element = new Pair<>(key, response);
                results.responses.add(element);
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            // One bad entry fails the whole batch, and no partial result is returned.
            throw ExceptionsUtils.gatewayServerError(result);
        }
        return results;
    }
}
