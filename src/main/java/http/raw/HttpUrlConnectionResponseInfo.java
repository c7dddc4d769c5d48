/*
 * Carries an HttpURLConnection that the client has already connected and written to. Callers of
 * send and sendAsync reach the live connection through getHttpURLConnection and disconnect it
 * themselves.
 */
package http.raw;

import http.IResponseInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class HttpUrlConnectionResponseInfo implements IResponseInfo {
    private String responseMessage;
    private int statusCode;
    private String encoding;
    private InputStream inputStream;
    private HttpURLConnection conn;

    @Override
    public String getEncoding() {
        return encoding;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String getResponseMessage() {
        return responseMessage;
    }

    @Override
    public InputStream getInputStream() {
        return inputStream;
    }
    
    public HttpURLConnection getHttpURLConnection() {
        return conn;
    }

    /**
     * Stores the given connection without reading it, so constructing this does not touch the
     * network.
     */
    public HttpUrlConnectionResponseInfo(HttpURLConnection conn) {
        this.conn = conn;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
