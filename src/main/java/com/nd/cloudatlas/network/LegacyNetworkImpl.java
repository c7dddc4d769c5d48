/*
 * Uploads collected analytics data and fetches the tracking-switch configuration over
 * HttpURLConnection. sendCollectedData converts the data with LegacyConvertor and skips the upload
 * when the result is null. Otherwise httpPost sends the JSON gzipped, and the upload counts as
 * successful only when httpPost returns "Success". getServeConfig calls doGet on the config host,
 * parses the body into a ServeConfig and returns null when the request throws. httpPost reports
 * every failure through its returned string, while doGet throws IOException for any non-2xx
 * status.
 */
package com.nd.cloudatlas.network;

import android.util.Log;

import com.nd.cloudatlas.data.CollectedData;
import com.nd.cloudatlas.data.ServeConfig;
import com.nd.cloudatlas.log.LogProxy;
import com.nd.cloudatlas.utils.AppInfoResolver;
import com.nd.cloudatlas.utils.Constant;
import com.nd.cloudatlas.utils.LegacyConvertor;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public final class LegacyNetworkImpl implements INetwork {

    private static final boolean USE_NATIVE_NETWORK = false;

    /**
     * Returns true only for a "Success" result. Any exception thrown while converting, building
     * the URL or posting is logged and gives false.
     */
    @Override
    public boolean sendCollectedData(final CollectedData collectedData) {
        boolean isSucceed = false;
        try {
            String postStr = LegacyConvertor.convert(collectedData);

            if (postStr == null) {
                LogProxy.d("No need to upload");
            } else {
                LogProxy.d("Upload" + postStr);
                // With app key "k", the target is Constant.HOST followed by
                // "v0.1/k/action/collect".
                String result = httpPost(Constant.HOST + "v0.1/" + AppInfoResolver.getAppKey() + "/action/collect", postStr);
                LogProxy.d("Result = " + result);
                // httpPost returns the response body, "Success" or error text. Any 200 body other
                // than the literal "Success" therefore counts as a failed upload.
                if ("Success".equals(result)) {
                    isSucceed = true;
                }
            }
        } catch (Exception e) {
            LogProxy.e("UploadData Error:" + Log.getStackTraceString(e));
        }
        return isSucceed;
    }

    /*
     ** 拉取采集开关配置的网络层实现
     */
    @Override
    public ServeConfig getServeConfig() {
        String serveConfigStr;
        try {
            // Only IOException is caught here. Failures from doGet for non-2xx statuses arrive
            // this way and turn into null.
            serveConfigStr = doGet(Constant.CONFIG_HOST + "v0.1/config/tracking/" + AppInfoResolver.getAppKey());
        } catch (IOException e) {
            e.printStackTrace();
            LogProxy.d("ServeConfig request result =fail");
            return null;
        }
        LogProxy.d("ServeConfig request result = success :" + serveConfigStr);
        return ServeConfig.createFromString(serveConfigStr);
    }

    /**
     * 发送POST请求
     *
     * @param urlStr
     *            发送地址
     * @param data
     *            参数字符串
     * @return 返回结果
     */
    private static String httpPost(String urlStr, String data) {
        // result starts empty, so after a caught exception the returned string is just the stack
        // trace.
        String result = "";
        URL url;
        HttpURLConnection connection = null;
        DataOutputStream out = null;
        ByteArrayOutputStream originalByteStream = null;
        GZIPOutputStream gzipOutputStream = null;
        try {
            url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Charset", "UTF-8");
            // A failure to encode as UTF-8 here lands in the UnsupportedEncodingException handler
            // below.
            byte[] postDataByte = data.getBytes("UTF-8");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
            // The Content-Encoding header declares gzip, and the body sent is the data gzipped
            // into compressedByteStream.
            connection.setRequestProperty("Content-Encoding", "gzip");
            // The raw bytes are copied through a GZIPOutputStream. finish() writes the gzip
            // trailer into compressedByteStream, so toByteArray below must come after it or the
            // body would be incomplete.
            originalByteStream = new ByteArrayOutputStream();
            originalByteStream.write(postDataByte);
            ByteArrayOutputStream compressedByteStream = new ByteArrayOutputStream();
            gzipOutputStream = new GZIPOutputStream(compressedByteStream);
            originalByteStream.writeTo(gzipOutputStream);
            gzipOutputStream.finish();

            byte[] zippeArray = compressedByteStream.toByteArray();
            // ----------compress the data end
            connection.setRequestProperty("Content-Length", String.valueOf(zippeArray.length));
            out = new DataOutputStream(connection.getOutputStream());
            out.write(zippeArray);
            out.flush();
            // Only 200 is treated as a response to read. Any other code, including other 2xx codes
            // such as 204, takes the failure branch.
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                is.close();
                baos.close();
                // The body is decoded with the platform default charset.
                result = new String(baos.toByteArray());
                // An empty or whitespace-only 200 body is mapped to "Success", which is the value
                // sendCollectedData checks for.
                if ("".equals(result) || result.trim().length() == 0){
                    result = "Success";
                }
            } else {
                connection.disconnect();
                LogProxy.w("Upload failed, error code = " + responseCode);
                // Example: a 500 response gives "Upload failed, error code = 500;" followed by the
                // status message.
                result = "Upload failed, error code = " + responseCode + ";"
                        + connection.getResponseMessage();
            }
        } catch (MalformedURLException e) {
            LogProxy.e("UploadData MalformedURLException:"
                    + Log.getStackTraceString(e));
            result += Log.getStackTraceString(e);
        } catch (UnsupportedEncodingException e) {
            LogProxy.e("UploadData UnsupportedEncodingException:"
                    + Log.getStackTraceString(e));
            result += Log.getStackTraceString(e);
        } catch (ProtocolException e) {
            LogProxy.e("UploadData ProtocolException:"
                    + Log.getStackTraceString(e));
            result += Log.getStackTraceString(e);
        } catch (IOException e) {
            LogProxy.e("UploadData IOException:"
                    + Log.getStackTraceString(e));
            result += Log.getStackTraceString(e);
        } finally {
            // Each stream is closed separately, and a failed close is only logged. The connection
            // is disconnected on every path.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogProxy.e("UploadData MalformedURLException:"
                            + Log.getStackTraceString(e));
                }
            }
            if (gzipOutputStream != null) {
                try {
                    gzipOutputStream.close();
                } catch (IOException e) {
                    LogProxy.e("UploadData MalformedURLException:"
                            + Log.getStackTraceString(e));

                }
            }
            if (originalByteStream != null) {
                try {
                    originalByteStream.close();
                } catch (IOException e) {
                    LogProxy.e("UploadData MalformedURLException:"
                            + Log.getStackTraceString(e));
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * 发送Get请求
     *
     * @param url
     *            链接
     * @return 响应内容
     */
    public static String doGet(String url) throws IOException {
        HttpURLConnection con = null;
        try {

            System.currentTimeMillis();
            // The scheme check ignores case. HTTPS connections are given the default SSL socket
            // factory.
            if (url.toLowerCase().startsWith("https://")) {
                HttpsURLConnection httpsCon = (HttpsURLConnection) new URL(url).openConnection();

                // 使用系统默认的 SSL 套接字工厂
                httpsCon.setSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
                con = httpsCon;
            } else {
                con = (HttpURLConnection) new URL(url).openConnection();
            }
            con.setRequestMethod("GET");
            con.setUseCaches(false);
            con.setDoInput(true);
            int code = con.getResponseCode();
            LogProxy.w("request config, request code = " + code);
            if (code >= 200 && code < 300) {
                // The buffer is sized from Content-Length, or 1024 when the length is unknown
                // (-1).
                StringBuilder sb = new StringBuilder(
                        con.getContentLength() == -1 ? 1024 : con
                                .getContentLength());
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        con.getInputStream()));
                // readLine strips line breaks, so a multi-line body is joined with no separators.
                String l = br.readLine();
                while (l != null) {
                    sb.append(l);
                    l = br.readLine();
                }
                return sb.toString();
            } else {
                // For 400, a non-empty trimmed error body becomes the exception message. Other
                // codes, or an empty 400 body, give "code message", e.g. "404 Not Found".
                if (code == HttpURLConnection.HTTP_BAD_REQUEST) {
                    StringBuilder sb = new StringBuilder(1024);
                    BufferedReader br = new BufferedReader(new InputStreamReader(con.getErrorStream()));
                    String l = br.readLine();
                    while (l != null) {
                        sb.append(l);
                        l = br.readLine();
                    }
                    String emsg = sb.toString().trim();
                    if (emsg.length() > 0) {
                        throw new IOException(emsg);
                    }
                }
                throw new IOException(code + " " + con.getResponseMessage());
            }
        } finally {
            // Runs whether the method returned a body or threw, so the connection is always
            // released.
            if (null != con) {
                con.disconnect();
            }
        }
    }

}
