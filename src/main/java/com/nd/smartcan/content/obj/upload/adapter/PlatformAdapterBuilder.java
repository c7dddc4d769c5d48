package com.nd.smartcan.content.obj.upload.adapter;

/**
 * 按存储平台与授权方式选出上传适配器（目前的平台都是S3兼容存储）
 */
public class PlatformAdapterBuilder {

    /** 授权方式 */
    public enum Type {
        TOKEN, SESSION
    }

    public PlatformAdapter builder(String platform, Type type) {
        return type == Type.SESSION ? new S3AdapterBySession() : new S3AdapterByToken();
    }
}
