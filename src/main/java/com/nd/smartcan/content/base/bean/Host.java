package com.nd.smartcan.content.base.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 内容服务主机查询（GET ${ContentBaseUrl}hosts）的结果，缓存时带上键与时间
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Host {
    private Data data;
    private String host_key;
    private long update_at;
    private long expire_at;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getHost_key() {
        return host_key;
    }

    public void setHost_key(String host_key) {
        this.host_key = host_key;
    }

    public long getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }

    public long getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(long expire_at) {
        this.expire_at = expire_at;
    }

    /** 主机列表及其有效期（秒） */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data {
        private DataHosts hosts;
        private long expires;

        public DataHosts getHosts() {
            return hosts;
        }

        public void setHosts(DataHosts hosts) {
            this.hosts = hosts;
        }

        public long getExpires() {
            return expires;
        }

        public void setExpires(long expires) {
            this.expires = expires;
        }
    }
}
