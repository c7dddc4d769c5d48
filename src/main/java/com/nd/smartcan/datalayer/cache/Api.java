package com.nd.smartcan.datalayer.cache;

import java.util.Map;

/**
 * 一个接口在缓存中的标识：命名空间与名字；languageSensitive为true时按语言分开缓存，
 * extendInfo带缓存的附加信息（如 dbName：缓存所在的数据库）
 */
public class Api {
    public String ns;
    public String name;
    public boolean languageSensitive;
    public Map<String, Object> extendInfo;

    public Api() {
    }

    public Api(String ns, String name) {
        this(ns, name, false);
    }

    public Api(String ns, String name, boolean languageSensitive) {
        this(ns, name, languageSensitive, null);
    }

    public Api(String ns, String name, boolean languageSensitive, Map<String, Object> extendInfo) {
        this.ns = ns;
        this.name = name;
        this.languageSensitive = languageSensitive;
        this.extendInfo = extendInfo;
    }
}
