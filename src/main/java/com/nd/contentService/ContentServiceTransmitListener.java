package com.nd.contentService;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * 上传/下载结果回调（旧接口）
 */
public interface ContentServiceTransmitListener {

    /**
     * @param path 本地文件路径（上传）或下载地址（下载）
     * @param id   上传得到的dentryId；下载时为本地文件路径
     * @param md5  文件MD5
     */
    void onSuccess(String path, String id, String md5);

    void onFail(String path, String message, int code);

    /** 调用方是否已取消该文件的传输 */
    boolean isCancelled(String path);

    void onProgressed(String path, long progress, long total);

    /** 会话失效或为空时，由调用方把新的会话写入entity.session */
    void onRefreshSession(ContentServiceUploadEntity entity) throws ResourceException;
}
