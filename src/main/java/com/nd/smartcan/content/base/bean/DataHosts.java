package com.nd.smartcan.content.base.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * 内容服务的接口、上传与下载主机
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataHosts {
    private List<String> api;
    private List<String> upload;
    private DownloadHost download;

    public List<String> getApi() {
        return api;
    }

    public void setApi(List<String> api) {
        this.api = api;
    }

    public List<String> getUpload() {
        return upload;
    }

    public void setUpload(List<String> upload) {
        this.upload = upload;
    }

    public DownloadHost getDownload() {
        return download;
    }

    public void setDownload(DownloadHost download) {
        this.download = download;
    }
}
