package com.nd.contentService;

import java.io.File;

/**
 * 一次上传或下载的参数
 */
public class ContentServiceUploadEntity {
    /** 本地文件 */
    public File file;
    /** 内容服务会话（UUID字符串） */
    public String session;
    /** 下载地址 */
    public String url;
    /** 内容服务中的目录 */
    public String path;
    /** 上传后的文件名 */
    public String fileName;
    /** 文件MD5，秒传用 */
    public String fileMd5;
    /** 下载的图片尺寸，0为原图 */
    public int size;
    public int scope;
    public String dentryId;
    public int uploadType;
    /** 是否带MD5上传（秒传） */
    public boolean isNeedFlashSend;
    public String metaJson;
    public String infoJson;
    public int expiredays;
}
