package com.nd.smartcan.datatransfer.assist.keying;

/**
 * 为一个传输任务生成唯一的键
 */
public interface IKeyGenerator {

    /**
     * @param remoteUrl 远程地址
     * @param localPath 本地路径
     * @param isDownFile true 下载任务，false 上传任务
     * @return 同样的参数总是得到同样的键
     */
    String generate(String remoteUrl, String localPath, boolean isDownFile);
}
