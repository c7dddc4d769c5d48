package com.nd.smartcan.content.obj.upload.adapter;

import com.nd.smartcan.content.s3.model.S3UpLoadToken;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * 分块上传的进度（保存在本地以便续传）：初始化授权、uploadId与已上传片段的ETag
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class S3UploadStatus {
    private S3UpLoadToken init_token;
    private String upload_id;
    private ArrayList<String> etags;

    public S3UpLoadToken getInit_token() {
        return init_token;
    }

    public void setInit_token(S3UpLoadToken init_token) {
        this.init_token = init_token;
    }

    public String getUpload_id() {
        return upload_id;
    }

    public void setUpload_id(String upload_id) {
        this.upload_id = upload_id;
    }

    public ArrayList<String> getEtags() {
        return etags;
    }

    public void setEtags(ArrayList<String> etags) {
        this.etags = etags;
    }
}
