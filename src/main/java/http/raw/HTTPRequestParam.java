package http.raw;

import http.HTTPMethod;

import java.util.Map;

/**
 * What HttpRequest sends: method, url, query parameters, body and headers.
 */
public class HTTPRequestParam {

    private final HTTPMethod method;
    private final String url;
    private Map<String, String> params;
    private String bodyData;
    private Map<String, String> headers;

    public HTTPRequestParam(HTTPMethod method, String url) {
        this.method = method;
        this.url = url;
    }

    public HTTPMethod getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getBodyData() {
        return bodyData;
    }

    public void setBodyData(String bodyData) {
        this.bodyData = bodyData;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
