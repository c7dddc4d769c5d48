/*
 * Builds HttpMessage log records for retrofit calls. buildRequestMessage captures URL, method,
 * headers and text body before sending. buildResponseMessage adds status, duration, timestamp and
 * response body afterwards, and fills errorMessage when the body reports an error. Response bodies
 * that are not yet byte arrays are read into memory, so callers must continue with the Response
 * that buildResponseMessage returns.
 */
package com.nd.hy.android.http.log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.nd.hy.androd.cache.log.model.ErrorMessage;
import com.nd.hy.androd.cache.log.model.HttpMessage;
import com.nd.hy.android.http.log.modle.ErrorEntry;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.FormUrlEncodedTypedOutput;
import retrofit.mime.MimeUtil;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class HttpLogHelper {

    public HttpLogHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static HttpMessage buildRequestMessage(Request request) {
        HttpMessage httpMessage = new HttpMessage();
        httpMessage.url = request.getUrl();
        httpMessage.method = request.getMethod();
        // Headers are stored as the list's toString text.
        httpMessage.requestHeader = request.getHeaders().toString();
        try {
            // A failed body read leaves requestBody null, but the record is still returned.
            httpMessage.requestBody = readBodyToString(request);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return httpMessage;
    }

    public static Response buildResponseMessage(HttpMessage httpMessage, Response response, long time) {
        // time is the caller's measured duration in milliseconds, e.g. 12 becomes "12ms"; the time
        // field below holds the wall-clock finish moment in milliseconds.
        httpMessage.responseTime = String.valueOf(time) + "ms";
        httpMessage.stateCode = String.valueOf(response.getStatus());
        httpMessage.time = String.valueOf(System.currentTimeMillis());
        try {
            // On a read failure the response passed in is returned and responseBody stays unset.
            response = readBodyToString(response, httpMessage);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    public static ErrorMessage buildRequestErrorMessage(Throwable throwable) {
        // Returns null for a null throwable.
        ErrorMessage errorMessage = null;
        if (throwable != null) {
            errorMessage = new ErrorMessage();
            errorMessage.message = throwable.getMessage();
            errorMessage.strackMessage = ExceptionUtil.getAllExceptionMessage(throwable);
        }

        return errorMessage;
    }

    /**
     * Reads the request body as a string.
     */
    private static String readBodyToString(Request request) throws IOException {
        TypedOutput body = request.getBody();
        // 文件上传
        if (body instanceof MultipartTypedOutput) {
            return null;
        }

        // Form bodies are skipped as well, so requestBody is null for multipart and form posts.
        if (body instanceof FormUrlEncodedTypedOutput) {
            return null;
        }

        if (body != null) {
            if (!(body instanceof TypedByteArray)) {
                request = HttpUtils.readBodyToBytesIfNecessary(request);
                body = request.getBody();
            }
            byte[] bodyBytes = ((TypedByteArray) body).getBytes();
            String bodyMime = body.mimeType();
            // Uses the charset named in the MIME type, or UTF-8 when none is given.
            String charset = MimeUtil.parseCharset(bodyMime, "UTF-8");
            return new String(bodyBytes, charset);
        }
        return null;
    }

    private static Response readBodyToString(Response response, HttpMessage httpMessage) throws IOException {
        TypedInput responseBody = response.getBody();
        if (responseBody != null) {
            if (!(responseBody instanceof TypedByteArray)) {
                // Replace the response with a copy that includes the body read as a byte
                // array.
                response = HttpUtils.readBodyToBytesIfNecessary(response);
                responseBody = response.getBody();
            }

            byte[] responseBodyBytes = ((TypedByteArray) responseBody).getBytes();
            String responseBodyMime = responseBody.mimeType();
            String charset = MimeUtil.parseCharset(responseBodyMime, "UTF-8");
            httpMessage.responseBody = new String(responseBodyBytes, charset);
            checkException(httpMessage);
        }
        return response;
    }

    /**
     * Applies two rules. For URLs containing "accessToken", a 200 body is parsed as JSON and a
     * non-zero "Code" is an error: {"Code":5,"Message":"m"} gives code "5" and message "m". For
     * other URLs, any non-200 body is parsed as ErrorEntry. Parse failures only print the trace
     * and leave errorMessage unset.
     */
    private static void checkException(HttpMessage httpMessage) {
        if (httpMessage.url.contains("accessToken")) {
            if ("200".equals(httpMessage.stateCode)) {
                try {
                    JSONObject json = new JSONObject(httpMessage.responseBody);
                    // getInt throws JSONException when "Code" is missing, so no error is recorded
                    // in that case.
                    int code = json.getInt("Code");
                    if (code != 0) {
                        ErrorMessage errorMessage = new ErrorMessage();
                        errorMessage.message = json.getString("Message");
                        errorMessage.code = String.valueOf(code);
                        httpMessage.errorMessage = errorMessage;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else {
            if (!"200".equals(httpMessage.stateCode)) {
                Gson gson = new Gson();
                ErrorEntry entry = null;
                try {
                    // Gson returns null for an empty body, which also leaves errorMessage unset.
                    entry = gson.fromJson(httpMessage.responseBody, ErrorEntry.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                if (entry != null) {
                    ErrorMessage errorMessage = new ErrorMessage();
                    errorMessage.message = entry.getMessage();
                    errorMessage.code = String.valueOf(entry.getCode());
                    httpMessage.errorMessage = errorMessage;
                }
            }
        }

    }

}
