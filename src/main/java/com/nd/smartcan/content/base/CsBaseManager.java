/*
 * Keeps the base URLs for content, upload and download requests bound as global HTTP arguments, so
 * request URLs that contain the matching ${...} placeholders resolve to a live host. Callers set
 * fallback addresses with setContentBaseUrl and setDownloadBaseUrl, which also record whether
 * HTTPS is used. initialize then fetches the host list on a network executor and registers a
 * listener that repeats the fetch whenever connectivity returns. A successful fetch rebinds the
 * keys to the first reported hosts, while offline state or a failed fetch rebinds the recorded
 * fallback addresses. The service-name lookups query hosts on demand, and onDestroy unregisters
 * the listener and clears the host cache.
 */
package com.nd.smartcan.content.base;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.base.bean.DataHosts;
import com.nd.smartcan.content.base.bean.DownloadHost;
import com.nd.smartcan.content.base.bean.Host;
import com.nd.smartcan.content.base.dao.GetDownHostDao;
import com.nd.smartcan.content.base.event.IUploadCsLog;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.NetWorkMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Content服务主机管理入口类
 */
public final class CsBaseManager {
    private static final String TAG = CsBaseManager.class.getSimpleName();

    public final static String CS_HOST_VERSION = "v0.1";

    public final static String CONTENT_BASEURL_KEY = "ContentBaseUrl";// 绑定到http请求的baseurl的内容主机地址
    public final static String CONTENT_BASEURL_REPLACE = "${" + CONTENT_BASEURL_KEY + "}";// 上面的内容主机地址在http中的占位符。

    public final static String DOWNLOAD_BASEURL_KEY = "ContentDownBaseUrl";// 绑定到http请求的baseurl的下载主机地址
    public final static String DOWNLOAD_BASEURL_REPLACE = "${" + DOWNLOAD_BASEURL_KEY + "}";// 上面的下载主机地址在http中的占位符。

    public final static String UPLOAD_BASEURL_KEY = "ContentUploadBaseUrl";
    public final static String UPLOAD_BASEURL_REPLACE = "${" + UPLOAD_BASEURL_KEY + "}";// 上面的直传主机地址在http中的占位符。

    //将获取到的主机保存下来
    private static DataHosts mDataHosts = null;
    /**
     * Non-null only between initialize and onDestroy, and it doubles as the guard that makes
     * initialize register once.
     */
    private static NetWorkMonitor.INetWorkStatusChangeListener listener;
    /**
     * Fallback content address, already in toPreHost form, recorded by setContentBaseUrl and
     * rebound whenever the host fetch fails or the network is down.
     */
    private static String FIRST_CONTENT_HOST = "";
    /**
     * Fallback download address recorded by setDownloadBaseUrl, used in the same failure and
     * offline cases as the content fallback.
     */
    private static String FIRST_DOWNLOAD_HOST = "";

    /**
     * Set by setContentBaseUrl and read by toPreHost to choose the scheme for bare host names, so
     * it also shapes hosts bound later from the fetch.
     */
    private static boolean isSSL = false;

    private CsBaseManager(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 初始化Content资源服务
     */
    public static void initialize(IUploadCsLog logUploader) {
        // Repeated calls do nothing until onDestroy clears the listener. The first call starts a
        // fetch at once instead of waiting for a network change.
        if (listener == null) {
            dealNetChange(true);

            //网络变化监听
            listener = new NetWorkMonitor.INetWorkStatusChangeListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onNetWorkChange(boolean netWorkState) {
                    try {
                        LogHandler.w(TAG, "触发网络变化 当前网络是" + netWorkState);
                        // Exceptions are logged and swallowed here, so a failure in one network
                        // change does not escape into the monitor's callback.
                        dealNetChange(netWorkState);
                    } catch (Exception e) {
                        Logger.w(TAG, "网络变化处理异常 " + e.getMessage());
                    }
                }
            };
            NetWorkMonitor.instance().registerNetWorkStatusChangeInform(listener);
        }
    }

    private static void dealNetChange(boolean netWorkState) {
        // When the network is available, the fetch runs on the network executor and not on the
        // calling thread; when it is unavailable, the fallbacks are bound right away on the
        // caller's thread.
        if (netWorkState) {

            // 获取下载主机
            ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    try {
                        Host host = new GetDownHostDao().getHost();
                        if(host != null && host.getData() != null) {
                            if (host.getData().getHosts() != null) {
                                // The fetched hosts are stored before any binding, so
                                // getDownloadHost sees them even if a later step throws.
                                mDataHosts = host.getData().getHosts();
                                List<String> apiHostList = mDataHosts.getApi();
                                // Only the first entry of each list is used. An empty list leaves
                                // the existing binding for that key unchanged, while a null list
                                // throws and drops to the catch below.
                                if (!apiHostList.isEmpty()) {
                                    String contentHost = apiHostList.get(0).toString();
                                    GlobalHttpConfig.bindArgument(CONTENT_BASEURL_KEY, toPreHost(contentHost));
                                }
                                List<String> uploadHostList = mDataHosts.getUpload();
                                if (!uploadHostList.isEmpty()) {
                                    String contentHost = uploadHostList.get(0).toString();
                                    GlobalHttpConfig.bindArgument(UPLOAD_BASEURL_KEY, toPreHost(contentHost));
                                }


                                DownloadHost downHost = mDataHosts.getDownload();
                                // Only private download hosts are bound; public ones stay
                                // reachable only through getDownloadHost(false).
                                if (downHost.getPrivate() != null && !downHost.getPrivate().isEmpty()) {
                                    String downloadHost = downHost.getPrivate().get(0);
                                    GlobalHttpConfig.bindArgument(DOWNLOAD_BASEURL_KEY, toPreHost(downloadHost));
                                }
                            }

                        } else {
                            // Reached when the response or its data is missing. Only the download
                            // and content keys are rebound here, so the upload key keeps its
                            // current value. If the data is present but holds no hosts, nothing is
                            // rebound at all.
                            LogHandler.e(TAG, "HOST获取异常，绑定原始下载地址：" + FIRST_DOWNLOAD_HOST);
                            GlobalHttpConfig.bindArgument(DOWNLOAD_BASEURL_KEY, FIRST_DOWNLOAD_HOST);
                            LogHandler.e(TAG, "HOST获取异常，绑定原始上传地址：" + FIRST_CONTENT_HOST);
                            GlobalHttpConfig.bindArgument(CONTENT_BASEURL_KEY, FIRST_CONTENT_HOST);
                        }
                    } catch (Exception e) {
                        // Any failure in the request or in the bindings above ends here and
                        // restores the same two fallback bindings.
                        LogHandler.e(TAG, "initialize() 注册网络监听变化 exception" + e.toString());
                        //异常处理
                        LogHandler.e(TAG, "initialize() 注册网络监听变化异常，绑定原始下载地址：" + FIRST_DOWNLOAD_HOST);
                        GlobalHttpConfig.bindArgument(DOWNLOAD_BASEURL_KEY, FIRST_DOWNLOAD_HOST);
                        LogHandler.e(TAG, "initialize() 注册网络监听变化异常，绑定原始上传地址：" + FIRST_CONTENT_HOST);
                        GlobalHttpConfig.bindArgument(CONTENT_BASEURL_KEY, FIRST_CONTENT_HOST);
                    }

                }
            });
        } else {
            // Offline state restores the two fallbacks immediately, so requests made while offline
            // use the addresses that were set by hand.
            LogHandler.e(TAG, "网络监听返回网络不可用，绑定原始下载地址：" + FIRST_DOWNLOAD_HOST);
            GlobalHttpConfig.bindArgument(DOWNLOAD_BASEURL_KEY, FIRST_DOWNLOAD_HOST);
            LogHandler.e(TAG, "网络监听返回网络不可用，绑定原始上传地址：" + FIRST_CONTENT_HOST);
            GlobalHttpConfig.bindArgument(CONTENT_BASEURL_KEY, FIRST_CONTENT_HOST);
        }
    }

    /**
     * 获取已保存的下载主机
     *
     * @param isPrivate 是否取私有主机
     * @return List<String>
     */
    public static List<String> getDownloadHost(boolean isPrivate) {

        // Returns null until a fetch has stored hosts that include a download section.
        if (mDataHosts != null && mDataHosts.getDownload() != null) {
            return isPrivate ? mDataHosts.getDownload().getPrivate() : mDataHosts.getDownload().getPublic();
        }
        return null;
    }

    /**
     * 通过ServiceName获取下载主机，需要进网络请求
     *
     * @param isPrivate 是否取私有主机
     * @return List<String>
     */
    public static List<String> getDownloadHostsByServiceName(String serviceName, boolean isPrivate) {

        // The host request runs on the caller's thread. A missing response, data, hosts or
        // download section at any level yields a new empty list rather than null.
        Host host = new GetDownHostDao(serviceName).getHostByServiceName();
        if (host != null && host.getData() != null && host.getData().getHosts() != null && host.getData().getHosts().getDownload() != null) {
            return isPrivate ? host.getData().getHosts().getDownload().getPrivate() : host.getData().getHosts().getDownload().getPublic();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 通过ServiceName获取上传主机，需要进网络请求
     *
     * @return List<String>
     */
    public static List<String> getUploadHostsByServiceName(String serviceName) {

        Host host = new GetDownHostDao(serviceName).getHostByServiceName();
        // Same null-safe chain as the download lookup, but without the download-section check,
        // because the upload list hangs directly off the hosts.
        if (host != null && host.getData() != null && host.getData().getHosts() != null) {
            return host.getData().getHosts().getUpload();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 通过ServiceName获取Api主机，需要进网络请求
     *
     * @return List<String>
     */
    public static List<String> getApiHostsByServiceName(String serviceName) {

        Host host = new GetDownHostDao(serviceName).getHostByServiceName();
        if (host != null && host.getData() != null && host.getData().getHosts() != null) {
            return host.getData().getHosts().getApi();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 通过ServiceName从缓存(无网络请求，从Lru缓存中获取)获取Api主机
     *
     * @param serviceName
     * @return List<String>
     */
    public static List<String> getApiHostsByServiceNameFromCache(String serviceName) {
        // Follows the same checks as getApiHostsByServiceName but reads through the DAO's cache
        // path; a cached entry without host data yields an empty list.
        Host host = new GetDownHostDao(serviceName).getHostByServiceNameFromCache();
        if (host != null && host.getData() != null && host.getData().getHosts() != null) {
            return host.getData().getHosts().getApi();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 设置客户的内容SDK基本地址.如  http://content.example/v0.1
     *
     * @return boolean true表示成功
     */
    public static boolean setContentBaseUrl(String baseUrl) {
        boolean isSuccess = false;
        if (baseUrl != null) {
            baseUrl = baseUrl.trim();
            if (!TextUtils.isEmpty(baseUrl)) {
                if (baseUrl.contains("https://")) {
                    isSSL = true;
                } else {
                    isSSL = false;
                }
                try {

                    // The content and upload keys both start from the same address; a later fetch
                    // may rebind them to different hosts.
                    GlobalHttpConfig.bindArgument(CONTENT_BASEURL_KEY, toPreHost(baseUrl));
                    GlobalHttpConfig.bindArgument(UPLOAD_BASEURL_KEY, toPreHost(baseUrl));
                    // Saved as the fallback that dealNetChange rebinds on failure or when offline.
                    FIRST_CONTENT_HOST = toPreHost(baseUrl);
                    Logger.i(TAG, "绑定内容服务SDK基本地址 " + toPreHost(baseUrl));
                    isSuccess = true;

                } catch (Exception e) {
                    // A failed bind leaves isSuccess false, even though isSSL has already been
                    // changed above.
                    Logger.e(TAG, "setContentBaseUrl error " + e.getMessage());
                }

            }
        }
        return isSuccess;

    }

    /**
     * 设置客户的内容下载基本地址.如：http://download.example
     *
     * @return boolean true表示成功
     */
    public static boolean setDownloadBaseUrl(String baseUrl) {
        boolean isSuccess = false;
        if (baseUrl != null) {
            baseUrl = baseUrl.trim();
            if (!TextUtils.isEmpty(baseUrl)) {
                try {
                    // Uses whatever isSSL currently holds, so calling setContentBaseUrl first
                    // decides the scheme for a bare download host.
                    GlobalHttpConfig.bindArgument(DOWNLOAD_BASEURL_KEY, toPreHost(baseUrl));
                    FIRST_DOWNLOAD_HOST = toPreHost(baseUrl);
                    Logger.i(TAG, "绑定原始下载地址：" + toPreHost(baseUrl));
                    isSuccess = true;
                } catch (Exception e) {
                    Logger.e(TAG, "setDownloadBaseUrl error：" + e.getMessage());
                }

            }
        }

        return isSuccess;
    }

    /**
     * 为主机添加协议头和版本号
     *
     * @return String
     */
    public static String toPreHost(String oldHost) {

        String newHost = oldHost;

        if (!TextUtils.isEmpty(newHost)) {
            // Any value that starts with http, including https, keeps its own scheme; only bare
            // hosts get one prepended, chosen by isSSL.
            if (!newHost.startsWith("http")) {
                if (isSSL) {
                    newHost = "https://" + newHost;
                } else {
                    newHost = "http://" + newHost;
                }
            }
            // The suffix test includes both slashes, so the input must end in /v0.1/ to be left as
            // it is.
            if (!newHost.endsWith("/" + CS_HOST_VERSION + "/")) {
                newHost += ("/" + CS_HOST_VERSION + "/");
            }
        }

        return newHost;
    }

    public static void onDestroy() {
        // Unregistering and nulling the listener lets a later initialize register again and start
        // a fresh fetch.
        if (listener != null) {
            NetWorkMonitor.instance().unRegisterNetWorkStatusChangeInform(listener);
            listener = null;
        }
        if (GetDownHostDao.LRU_HOST_CACHE != null) {
            // Emptying the LRU host cache means cached service-name lookups start clean after
            // teardown.
            GetDownHostDao.LRU_HOST_CACHE.evictAll();
        }

    }

}
