package com.nd.smartcan.content.obj.utils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.CsBaseManager;

import java.util.List;

/**
 * 节点信息缓存（@CsBaseManager）获取HostUtils
 */
public class HostUtils {

    public HostUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取Api服务器地址
     * @param sourcetName 调用接口的sourcetName
     * @param defalutHost 默认Host
     * @return 返回Api服务器地址
     */
    public static String getApiHost(String sourcetName, String defalutHost) {
        // Only the first host of the list is used; a null or empty list falls back to defalutHost,
        // which is returned unchanged without toPreHost.
        List<String> hosts = CsBaseManager.getApiHostsByServiceName(sourcetName);
        return (hosts != null && hosts.size() > 0) ? CsBaseManager.toPreHost(hosts.get(0)) : defalutHost;
    }

    /**
     * 从缓存中获取Api服务器地址
     * @param sourcetName 调用接口的sourcetName
     * @param defalutHost 默认Host
     * @return 返回Api服务器地址
     */
    public static String getApiHostFromCache(String sourcetName, String defalutHost) {
        // Same selection rule as getApiHost, but the list comes from the cache lookup only.
        List<String> hosts = CsBaseManager.getApiHostsByServiceNameFromCache(sourcetName);
        return (hosts != null && hosts.size() > 0) ? CsBaseManager.toPreHost(hosts.get(0)) : defalutHost;
    }

    /**
     * 获取上传host
     * @param sourcetName 调用接口的sourcetName
     * @param defalutHost 默认Host
     * @return 返回上传host
     */
    public static String getUploadHost(String sourcetName, String defalutHost) {
        // The first upload host wins; with no hosts the default is returned as given.
        List<String> hosts = CsBaseManager.getUploadHostsByServiceName(sourcetName);
        return (hosts != null && hosts.size() > 0) ? CsBaseManager.toPreHost(hosts.get(0)) : defalutHost;
    }

    /**
     * 获取下载host
     * @param sourcetName 调用接口的sourcetName
     * @param isPrivate 是否获取私有host
     * @param defalutHost 默认Host
     * @return 返回下载host
     */
    public static String getDownloadHost(String sourcetName, boolean isPrivate, String defalutHost) {
        // isPrivate picks which download list is asked for; an empty or null list yields
        // defalutHost.
        List<String> hosts = CsBaseManager.getDownloadHostsByServiceName(sourcetName, isPrivate);
        return (hosts != null && hosts.size() > 0) ? CsBaseManager.toPreHost(hosts.get(0)) : defalutHost;
    }
}
