package com.nd.smartcan.content.s3.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 内容服务签发的S3上传授权：请求要带的Date、Authorization、Host以及目标Url和对象名，和上传后目录项的路径、inode与dentry id
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class S3UpLoadToken {
    @JsonProperty("params")
    public UpLoadParams mUpLoadParams;
    @JsonProperty("path")
    public String mPath;
    @JsonProperty("inode_id")
    public String mINodeId;
    @JsonProperty("dentry_id")
    public String mDentryId;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UpLoadParams {
        @JsonProperty("date")
        private String mUploadDate;
        @JsonProperty("token")
        private String mUploadToken;
        @JsonProperty("url")
        private String mUploadUrl;
        @JsonProperty("host")
        private String mUploadHost;
        @JsonProperty("object_name")
        private String mObjectName;

        public String getmUploadDate() {
            return mUploadDate;
        }

        public String getmUploadToken() {
            return mUploadToken;
        }

        public String getmUploadUrl() {
            return mUploadUrl;
        }

        public String getmUploadHost() {
            return mUploadHost;
        }

        public String getmObjectName() {
            return mObjectName;
        }
    }
}
