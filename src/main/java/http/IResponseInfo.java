package http;

import java.io.InputStream;

/**
 * Http 请求返回信息
 */
public interface IResponseInfo {
    /**
     * 返回编码
     * @return
     */
    String getEncoding();

    /**
     *
     * @return 服务器返回流
     */
    InputStream getInputStream();

    /**
     * HTTP status code of the response.
     */
    int getStatusCode();
    /**
     * Status message accompanying the code.
     */
    String getResponseMessage();
}
