/*
 * Wraps an Apache HttpClient response together with the request that produced it, so callers can
 * read the body and then release the connection. toString reads the whole entity as UTF-8 text and
 * aborts the request in a finally block. getInputStream hands out the raw stream and leaves
 * release to close.
 */
package com.erp.service.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

public class ResponsedResult {
    private static final String TAG = "ResponsedResult";
    protected HttpUriRequest httpUriRequest;
    protected HttpResponse httpResponse;
    /*constructor*/
    public ResponsedResult(HttpResponse httpResponse, HttpUriRequest httpUriRequest){
        this.httpResponse = httpResponse;
        this.httpUriRequest = httpUriRequest;
    }

    public HttpResponse getHttpResponse(){
        return httpResponse;
    }

    /**
     * Aborting also cuts off any stream taken from getInputStream, so call this only after reading
     * is done.
     */
    public void close(){
        if(httpUriRequest != null)
            httpUriRequest.abort();
    }

    @Override
    public String toString(){
        try{
            return retrieveInputStream(httpResponse.getEntity());
        }finally {
            if(httpUriRequest != null)
                httpUriRequest.abort();
        }
    }

    public InputStream getInputStream() throws IllegalStateException, IOException {
        return httpResponse.getEntity().getContent();
    }

    protected String retrieveInputStream(HttpEntity httpEntity){
        int length=(int) httpEntity.getContentLength();
        // An unknown length of -1 falls back to 10000 chars for both buffers; a declared length of
        // 0 skips reading and yields an empty string.
        if(length<0) length=10000;
        StringBuffer stringBuffer=new StringBuffer(length);
        try {
            InputStreamReader inputStreamReader=new InputStreamReader(httpEntity.getContent(),"UTF-8");
            char [] buffer=new char[length];
            int count;
            if(length > 0){
                while((count = inputStreamReader.read(buffer, 0, length)) > 0)
                    stringBuffer.append(buffer, 0, count);
            }
        } catch (IllegalStateException e) {
            throw e;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return stringBuffer.toString();
    }
}
