package com.nd.contentService;

/**
 * 上传/下载异常回调
 */
public interface ContentServiceExceptionListener {

    /**
     * @param url        远程地址或任务id
     * @param path       本地文件路径
     * @param isDownload true 下载
     */
    void onException(String url, String path, boolean isDownload, Exception e);
}
