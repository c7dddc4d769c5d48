/*
 * Keeps an HttpResponse with the request that produced it and turns the response body into text.
 * The toString methods decode the entity with the charset from Content-Type, or one the caller
 * gives. They log the text at debug level and then abort the request whether or not reading
 * succeeded. getInputStream hands out the raw stream instead and leaves the request open until
 * close.
 */
package com.erp.service.util.net;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

public class ResponsedResult {
    private static final String TAG = "ResponsedResult";
    protected HttpResponse httpResponse;
    protected HttpUriRequest httpUriRequest;

    public ResponsedResult(HttpResponse httpResponse, HttpUriRequest httpUriRequest) 
    {
        this.httpResponse = httpResponse;
        this.httpUriRequest = httpUriRequest;
    }

    public HttpResponse getHttpResponse() {
        return httpResponse;
    }

    /**
     * Aborts the request to drop the connection without reading the rest of the body; does nothing
     * when no request was held.
     */
    public void close() {
        if (this.httpUriRequest != null)
            this.httpUriRequest.abort();
    }
    
    @Override
    public String toString() {
        String message = "";
        try {
            message = retrieveInputStream(httpResponse.getEntity());
            Log.d(TAG, "response:" + message);
        } finally {
            if (this.httpUriRequest != null)
                this.httpUriRequest.abort();
        }
        return message;
    }

    public String toString(String encode) {
        String message = "";
        try {
            message = retrieveInputStream(httpResponse.getEntity(),encode);
            Log.d(TAG, "response:" + message);
        } finally {
            if (this.httpUriRequest != null)
                this.httpUriRequest.abort();
        }
        return message;
    }
    
    /**
     * Nothing here aborts the request, so close should be called after reading this stream.
     */
    public InputStream getInputStream() throws IllegalStateException, IOException {
        return this.httpResponse.getEntity().getContent();
    }

    protected String retrieveInputStream(HttpEntity httpEntity) {
    	String encode=getEncoding(httpEntity);
    	return retrieveInputStream(httpEntity,encode);
    }
    
    protected String retrieveInputStream(HttpEntity httpEntity,String encode) {
        // An unknown length (-1) falls back to a 10000-char buffer, and a length of 0 skips the
        // read loop and returns an empty string. For example, Content-Length 512 gives a 512-char
        // buffer that is refilled until read returns -1.
        int length = (int) httpEntity.getContentLength();
        length = length < 0 ? 10000 : length;
        StringBuffer stringBuffer = new StringBuffer(length);
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(
                    httpEntity.getContent(), encode);
            char[] buffer = new char[length];
            int count;
            while (length > 0 && (count = inputStreamReader.read(buffer, 0, length)) > 0) {
                stringBuffer.append(buffer, 0, count);
            }
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage());
        } catch (IllegalStateException e) {
            Log.e(TAG, e.getMessage());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return stringBuffer.toString();
    }
    
    String getEncoding(HttpEntity httpEntity)
    {
        String charset = "UTF-8";
        // A response without a Content-Type header keeps the default charset.
        Header contentType = httpEntity.getContentType();
        String type = contentType == null ? null : contentType.getValue();
        if (!TextUtils.isEmpty(type)) {
            // The search is case-insensitive but the value is cut from the original string, so its
            // case is kept. For example, "text/html; Charset=GBK; q=1" gives "GBK", and a type
            // with no charset keeps UTF-8.
            int index = type.toLowerCase().indexOf("charset=");
            if (-1 != index) {
                index += "charset=".length();
                int endIndex = type.toLowerCase().indexOf(";", index);
                if (-1 == endIndex)
                    endIndex = type.length();

                String parsedCharset = type.substring(index, endIndex);
                if (!TextUtils.isEmpty(parsedCharset)) {
                    charset = parsedCharset.trim();
                }
            }
        }
		return charset;
    	
    }

}
