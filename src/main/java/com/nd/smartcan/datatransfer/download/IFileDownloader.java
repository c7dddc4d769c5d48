package com.nd.smartcan.datatransfer.download;

import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;

import java.util.Map;

/**
 * 下载器：为一个地址打开带长度的输入流
 */
public interface IFileDownloader {

    /**
     * @param downUrl                下载地址
     * @param extra                  下载器自己的附加参数
     * @param requestPropertyHashMap 请求头（如Range）
     */
    ContentLengthInputStream getStream(String downUrl, Object extra, Map<String, Object> requestPropertyHashMap) throws Exception;
}
