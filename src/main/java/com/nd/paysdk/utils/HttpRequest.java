/*
 * Sends a form-encoded POST away from the main thread and reports the outcome through a callback.
 * postAsync builds the body with getRequestData, writes it, and on HTTP 200 reads the whole body
 * with dealResponseResult before calling onSuccess. A non-200 code or any IOException, including a
 * failed body read, goes to onFailed with a message from the networkError string resource. The
 * callback runs on whatever thread executed the request, not on the UI thread.
 */
package com.nd.paysdk.utils;

import android.content.Context;

import com.nd.paysdk.resources.ErrorStringIds;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpRequest {
    public static void postAsync(final Context context, final String url, final Map<String, String> params, final RequestCallback callback) {
        ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                String content = getRequestData(params);
                byte[] data = content.getBytes();
                HttpURLConnection urlConnection = null;
                try {
                    URL url1 = new URL(url);
                    urlConnection = (HttpURLConnection) url1.openConnection();
                    // Allows 3 s to connect and 30 s for each read. The streams are closed and
                    // the connection is disconnected once the request is done.
                    urlConnection.setConnectTimeout(3000);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setUseCaches(false);
                    urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    urlConnection.setRequestProperty("Content-Length", String.valueOf(data.length));
                    urlConnection.setReadTimeout(30000);
                    OutputStream outputStream = urlConnection.getOutputStream();
                    outputStream.write(data);
                    outputStream.close();
                    int responseCode = urlConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = urlConnection.getInputStream();
                        byte[] result;
                        try {
                            result = dealResponseResult(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        // A null result means the read failed mid-stream; turning it into an
                        // IOException routes it to the same onFailed path as other network errors.
                        if (result == null) {
                            throw new IOException("Incomplete response body");
                        }
                        callback.onSuccess(result);
                    } else {
                        // The numeric response code is passed as the format argument of the
                        // networkError string.
                        callback.onFailed(context.getString(ErrorStringIds.networkError, responseCode));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onFailed(context.getString(ErrorStringIds.networkError, e.getMessage()));
                } finally {
                    // disconnect runs on every path, including when openConnection, the write or
                    // the callback setup throws.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        });
    }

    /**
     * POST的数据内容
     *
     * @param params 请求的参数
     */
    static String getRequestData(Map<String, String> params) {
        StringBuilder stringBuffer = new StringBuilder(); // 存储封装好的请求体信息
        // first suppresses the leading '&', so {a=1, b=x y} becomes a=1&b=x+y in the map's
        // iteration order; only values are URL-encoded, keys are appended as they are.
        boolean first = true;
        // A null params map or any exception ends the loop; the pairs built so far are returned,
        // or an empty string if there are none.
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (first) {
                    first = false;
                } else {
                    stringBuffer.append("&");
                }
                stringBuffer.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return stringBuffer.toString();
    }

    /**
     * 处理服务器的响应结果（将输入流转化成字节数组）
     *
     * @param inputStream 服务器的响应输入流
     */
    static byte[] dealResponseResult(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Reads in 1 KB chunks; read may return fewer than 1024 bytes, so only the first len bytes
        // of each chunk are copied.
        byte[] buffer = new byte[1024];
        try {
            // A read error stops the loop and returns null, so a failed read is not taken for a
            // short but successful body.
            while (true) {
                int len = inputStream.read(buffer);
                if (len == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Receives the outcome of postAsync: onSuccess with the raw response bytes, or onFailed with a
     * localized message.
     */
    public interface RequestCallback {
        public void onSuccess(byte[] data);
        public void onFailed(String message);
    }
}
