package com.nd.contentService.interfaces;

import com.nd.contentService.ContentServiceExceptionListener;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * 上传/下载结果回调
 */
public interface ContentServiceRequestListener extends ContentServiceExceptionListener {

    void onProgressed(String path, long progress, long total);

    void onUploadSuccess(String path, Dentry dentry, String md5);

    void onDownloadSuccess(String url, String path, String md5);

    /** 会话失效或为空时，由调用方把新的会话写入entity.session */
    void onRefreshSession(ContentServiceUploadEntity entity) throws ResourceException;
}
