package com.nd.smartcan.content.obj.upload.adapter;

import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.INotify;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Map;
import java.util.UUID;

/**
 * 以token授权的上传适配器。各种上传授权都向内容服务的上传地址请求
 * （action：upload/cover_id/cover_path，分块时加_init/_part/_complete），请求体带文件信息
 */
public abstract class PlatformAdapterByToken extends PlatformAdapter {

    public abstract Dentry upload(String serviceName, String remoteUrl, IGetToken iGetToken, INotify iNotify, String name,
                                  String path, Map<String, Object> requestPropertyHashMap, File localFile, String md5,
                                  String taskId) throws Exception;

    public abstract Dentry multipartUpload(String serviceName, String remoteUrl, IGetToken iGetToken, INotify iNotify,
                                           IDataProcessListenerForAdapter listener, String name, String path,
                                           Map<String, Object> requestPropertyHashMap, File localFile, String md5,
                                           String taskId) throws Exception;

    public abstract Dentry uploadCoverById(String serviceName, String remoteUrl, IGetToken iGetToken, INotify iNotify,
                                           String dentryId, Map<String, Object> requestPropertyHashMap, File localFile,
                                           String md5, String taskId) throws Exception;

    public abstract Dentry multipartUploadCoverById(String serviceName, String remoteUrl, IGetToken iGetToken, INotify iNotify,
                                                    IDataProcessListenerForAdapter listener, String dentryId,
                                                    Map<String, Object> requestPropertyHashMap, File localFile,
                                                    String md5, String taskId) throws Exception;

    public abstract Dentry uploadCoverByPath(String serviceName, String remoteUrl, IGetToken iGetToken, INotify iNotify,
                                             String name, String path, Map<String, Object> requestPropertyHashMap,
                                             File localFile, String md5, String taskId) throws Exception;

    public abstract Dentry multipartUploadCoverByPath(String serviceName, String remoteUrl, IGetToken iGetToken, INotify iNotify,
                                                      IDataProcessListenerForAdapter listener, String name, String path,
                                                      Map<String, Object> requestPropertyHashMap, File localFile,
                                                      String md5, String taskId) throws Exception;

    protected String getUploadToken(String remoteUrl, String name, String path, String md5, long size, Map<String, Object> headers)
            throws ResourceException {
        return token(remoteUrl, "upload", json(null, name, path, md5, size, null), headers);
    }

    protected String getInitiateMultipartUploadToken(String remoteUrl, String name, String path, String md5, long size,
                                                     Map<String, Object> headers) throws ResourceException {
        return token(remoteUrl, "upload_init", json(null, name, path, md5, size, null), headers);
    }

    protected String getMultipartUploadPartToken(String remoteUrl, String name, String path, String partParams, Map<String, Object> headers)
            throws ResourceException {
        return token(remoteUrl, "upload_part", json(null, name, path, null, -1, partParams), headers);
    }

    protected String getCompleteMultipartUploadToken(String remoteUrl, String name, String path, String completeParams,
                                                     Map<String, Object> headers) throws ResourceException {
        return token(remoteUrl, "upload_complete", json(null, name, path, null, -1, completeParams), headers);
    }

    protected String getUploadTokenById(String remoteUrl, UUID dentryId, String md5, long size, Map<String, Object> headers)
            throws ResourceException {
        return token(remoteUrl, "cover_id", json(String.valueOf(dentryId), null, null, md5, size, null), headers);
    }

    protected String getInitiateMultipartUploadTokenById(String remoteUrl, UUID dentryId, String md5, long size,
                                                     Map<String, Object> headers) throws ResourceException {
        return token(remoteUrl, "cover_id_init", json(String.valueOf(dentryId), null, null, md5, size, null), headers);
    }

    protected String getMultipartUploadPartTokenById(String remoteUrl, UUID dentryId, String partParams, Map<String, Object> headers)
            throws ResourceException {
        return token(remoteUrl, "cover_id_part", json(String.valueOf(dentryId), null, null, null, -1, partParams), headers);
    }

    protected String getCompleteMultipartUploadTokenById(String remoteUrl, UUID dentryId, String completeParams,
                                                     Map<String, Object> headers) throws ResourceException {
        return token(remoteUrl, "cover_id_complete", json(String.valueOf(dentryId), null, null, null, -1, completeParams), headers);
    }

    protected String getUploadTokenByPath(String remoteUrl, String name, String path, String md5, long size, Map<String, Object> headers)
            throws ResourceException {
        return token(remoteUrl, "cover_path", json(null, name, path, md5, size, null), headers);
    }

    protected String getInitiateMultipartUploadTokenByPath(String remoteUrl, String name, String path, String md5, long size,
                                                     Map<String, Object> headers) throws ResourceException {
        return token(remoteUrl, "cover_path_init", json(null, name, path, md5, size, null), headers);
    }

    protected String getMultipartUploadPartTokenByPath(String remoteUrl, String name, String path, String partParams, Map<String, Object> headers)
            throws ResourceException {
        return token(remoteUrl, "cover_path_part", json(null, name, path, null, -1, partParams), headers);
    }

    protected String getCompleteMultipartUploadTokenByPath(String remoteUrl, String name, String path, String completeParams,
                                                     Map<String, Object> headers) throws ResourceException {
        return token(remoteUrl, "cover_path_complete", json(null, name, path, null, -1, completeParams), headers);
    }

    private String token(String remoteUrl, String action, JSONObject body, Map<String, Object> headers)
            throws ResourceException {
        return requestToken(remoteUrl, action, body, headers);
    }

    private static JSONObject json(String dentryId, String name, String path, String md5, long size, String extra) {
        JSONObject body = new JSONObject();
        try {
            if (extra != null) {
                body = new JSONObject(extra);
            }
            body.putOpt("dentryId", dentryId);
            body.putOpt("name", name);
            body.putOpt("path", path);
            body.putOpt("md5", md5);
            if (size >= 0) {
                body.put("size", size);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return body;
    }
}
