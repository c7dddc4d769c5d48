package com.nd.smartcan.appfactory.Config.dao;

/**
 * Where an h5 component is served from: its namespace and name, host and version (an entry of
 * announce.json's "local-h5"/"online-h5" lists, or of components.json).
 */
public class AnnounceJsonBean {

    private String namespace;

    private String name;

    private String host;

    private String version;

    public AnnounceJsonBean() {
    }

    public AnnounceJsonBean(String namespace, String name, String host, String version) {
        this.namespace = namespace;
        this.name = name;
        this.host = host;
        this.version = version;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
