package com.nd.smartcan.content.obj.upload.adapter;

import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.content.base.utils.GetFileImpl;
import com.nd.smartcan.content.base.utils.IGetFile;
import com.nd.smartcan.content.s3.S3UpLoader;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import org.json.JSONObject;

import java.util.Map;

/**
 * 存储平台的上传适配器：向内容服务取得平台的上传授权，再把文件（或其分块）交给平台。
 * 文件不小于DEFAULT_MAX_UPLOAD_LENGTH时分块上传，分块大小也是它
 */
public abstract class PlatformAdapter {
    public static final int DEFAULT_MAX_UPLOAD_LENGTH = 5 * 1024 * 1024;

    protected IGetFile mIGetFile = new GetFileImpl();
    protected S3UpLoader mS3UpLoader = new S3UpLoader();
    protected SharedPreferencesUtil mSharedPreferencesUtil;

    /**
     * 向内容服务的上传地址请求授权：POST remoteUrl（带action参数），请求体为JSON参数，
     * 返回响应文本（授权，或已有内容时的目录项）
     */
    protected String requestToken(String remoteUrl, String action, JSONObject body, Map<String, Object> headers)
            throws ResourceException {
        ClientResource resource = new ClientResource(remoteUrl + (remoteUrl.contains("?") ? "&" : "?") + "action=" + action);
        if (headers != null) {
            for (Map.Entry<String, Object> e : headers.entrySet()) {
                resource.addHeader(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return resource.post(body.toString());
    }
}
