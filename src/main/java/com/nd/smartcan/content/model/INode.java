package com.nd.smartcan.content.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 内容服务中文件的实体（一个文件内容可被多个Dentry引用）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class INode {
    @JsonProperty("md5")
    private String md5;
    @JsonProperty("size")
    private long size;
    @JsonProperty("mime")
    private String mime;
    @JsonProperty("ext")
    private String ext;
    @JsonProperty("links")
    private int links;
    @JsonProperty("ip")
    private String ip;
    @JsonProperty("create_at")
    private Long createAt;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getSize() {
        return size;
    }

    public String getMIME() {
        return mime;
    }

    public String getExt() {
        return ext;
    }

    public int getLinks() {
        return links;
    }

    public String getIP() {
        return ip;
    }

    public Long getCreateAt() {
        return createAt;
    }

    @Override
    public String toString() {
        return "INode{md5=" + md5 + ", size=" + size + ", mime=" + mime + "}";
    }
}
