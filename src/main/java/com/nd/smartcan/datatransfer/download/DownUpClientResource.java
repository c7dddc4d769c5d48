/*
 * Subclasses ClientResource so a file download can get the raw Apache HttpResponse for the
 * resource's URI template. Callers build it from a template, then call getDownFileHttpResponse,
 * which reads the URI and delegates to the inherited handleRequest, letting ResourceException
 * propagate.
 */
package com.nd.smartcan.datatransfer.download;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import org.apache.http.HttpResponse;

/**
 * @description 用于获取下载文件的HttpResponse
 * 
 */
public class DownUpClientResource extends ClientResource {
    private static final String TAG = "DownUpClientResource";

    /**
     * 构造函数
     * @param uriTemplate 服务地址模板
     */
    public DownUpClientResource(String uriTemplate) {
        super(uriTemplate);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public   HttpResponse  getDownFileHttpResponse() throws ResourceException {
        this.getURI();

        return handleRequest(0, false);
    }
}
