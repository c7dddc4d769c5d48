package com.nd.smartcan.content.base.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 下载主机：私有文件与公开文件各自的主机
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DownloadHost {
    @JsonProperty("private")
    private List<String> privateHosts;
    @JsonProperty("public")
    private List<String> publicHosts;

    public List<String> getPrivate() {
        return privateHosts;
    }

    public List<String> getPublic() {
        return publicHosts;
    }
}
